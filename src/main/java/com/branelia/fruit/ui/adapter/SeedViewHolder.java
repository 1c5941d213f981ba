/*
 * Holds one seed row's child views so SeedPropListAdapter looks them up only once per inflated
 * row.
 */
package com.branelia.fruit.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SeedViewHolder {
	ImageView iconView;
	TextView levelText;
	ImageView qualityIconView;
	TextView nameText;
	TextView cateText;
	TextView incomeText;
	TextView costTimeText;
	TextView countText;
	TextView expText;
	ImageView suitIconView;
}
