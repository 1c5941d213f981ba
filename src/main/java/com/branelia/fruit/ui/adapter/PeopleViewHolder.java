/*
 * Caches one people row's avatar, name and time views.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.widget.TextView;

final class PeopleViewHolder {
	View icon;
	TextView name;
	TextView time;
}
