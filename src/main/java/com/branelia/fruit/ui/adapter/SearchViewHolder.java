/*
 * Holds one search row's child views so SearchListAdapter looks them up only once per inflated
 * row.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class SearchViewHolder {
	View userIconView;
	View selfOrFriendView;
	TextView userNameText;
	TextView userSexText;
	TextView userAgeText;
	TextView userLocalText;
	Button addFriendButton;
	TextView userDistanceText;
}
