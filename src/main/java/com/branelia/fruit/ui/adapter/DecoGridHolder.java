package com.branelia.fruit.ui.adapter;

import android.view.View;

/**
 * Child views of one deco cell, cached on its root tag.
 */
final class DecoGridHolder {
	View itemName;
	View itemIcon;
	View itemCheck;
}
