package com.branelia.fruit.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one product row's icon, name, label, limit text and buy button.
 */
final class ProductViewHolder {
	ImageView icon;
	TextView name;
	TextView desc;
	TextView limitDesc;
	Button button;
}
