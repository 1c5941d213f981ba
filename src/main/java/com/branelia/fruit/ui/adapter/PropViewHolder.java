package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * Caches one prop cell's icon, name, price text, price layout and money icon, plus its adapter.
 */
final class PropViewHolder {
	final PropGridAdapter owner;
	View itemIcon;
	View name;
	View priceText;
	ImageView moneyIcon;
	View priceLayout;
	
	PropViewHolder(PropGridAdapter adapter){
		this.owner = adapter;
	}
}
