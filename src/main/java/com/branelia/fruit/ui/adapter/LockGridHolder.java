package com.branelia.fruit.ui.adapter;

import android.view.View;

/**
 * Child views of one lock grid cell, cached on its root tag.
 */
final class LockGridHolder {
	View itemName;
	View itemIcon;
	View itemCount;
	View lock;
	View quality;
}
