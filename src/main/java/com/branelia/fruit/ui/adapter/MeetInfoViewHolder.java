/*
 * Caches an encounter row's avatar, text fields and new badge so a recycled row needs no
 * findViewById calls.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MeetInfoViewHolder {
	ImageView icon;
	TextView name;
	TextView sex;
	TextView age;
	TextView lastMeetTime;
	TextView lastMeetAddr;
	TextView meetType;
	TextView meetCount;
	View newBadge;
}
