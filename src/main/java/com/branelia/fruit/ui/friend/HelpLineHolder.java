/*
 * Holds one help row's title view and its owning panel. HelpLineAdapter keeps it as the row tag.
 */
package com.branelia.fruit.ui.friend;

import android.widget.TextView;

final class ViewHolder{
	final HelpListPanel owner;
	TextView titleView;
	ViewHolder(HelpListPanel owner){
		this.owner = owner;
	}	
}
