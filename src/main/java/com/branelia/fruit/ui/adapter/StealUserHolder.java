package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Child views of one steal list row, cached on its root tag; the text fields are TextViews.
 */
final class StealUserHolder {
	View userRank;
	View userIcon;
	TextView selfOrFriend;
	TextView userName;
	TextView userLevel;
	TextView distance;
	View userState;
	View stealStateIcon;
}
