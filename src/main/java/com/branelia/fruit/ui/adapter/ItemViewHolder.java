package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the looked-up child views of one list row.
 */
final class ItemViewHolder {
	ViewGroup container;
	View detailView;
	View extraView;
	View titleView;
	View subtitleView;
	View iconView;
	View actionView;
	View badgeView;
	View dividerView;

}
