/*
 * Holds one shop cell's child views, plus the adapter that created it, for reuse.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ShopViewHolder {
	final ShopGridAdapter owner;
	View nameView;
	View priceRow;
	ImageView moneyIconView;
	TextView priceText;
	View iconView;
	View levelView;
	
	ShopViewHolder(ShopGridAdapter owner){
		this.owner = owner;
	}
}
