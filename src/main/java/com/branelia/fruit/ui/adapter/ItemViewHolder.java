/*
 * Holds a house row's progress background and its action and state views.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

final class ItemViewHolder {
	ViewGroup prodProgressBg;
	View detailBt;
	View stopBt;
	View houseUnbuy;
	View prodStateDesc;
	View houseDirty;
	View prodBt;
	View recvBt;
	View buyBt;

}
