package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Caches one friend row's avatar, name, level and info button views.
 */
final class FriendViewHolder {
	View icon;
	TextView name;
	View level;
	Button infoButton;
}
