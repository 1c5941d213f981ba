/*
 * Holds one rank row's child views so RankListAdapter looks them up only once per inflated row.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.widget.TextView;

final class RankViewHolder {
	TextView rankText;
	View userIconView;
	TextView userNameText;
	View rankIconView;
	TextView rankValueText;
	TextView distanceText;
	View friendImgView;
}
