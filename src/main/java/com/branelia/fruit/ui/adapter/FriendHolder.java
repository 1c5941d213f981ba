/*
 * Holds one friend row's looked-up views, kept on the row's tag for reuse.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class FriendHolder {
	TextView rankView;
	View iconView;
	TextView nameView;
	TextView levelView;
	View distanceView;
	Button chatBt;
}
