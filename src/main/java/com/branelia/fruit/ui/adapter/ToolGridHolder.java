package com.branelia.fruit.ui.adapter;

import android.view.View;

/**
 * Child views of one tool grid cell, cached on its root tag.
 */
final class ToolGridHolder {
	View itemName;
	View itemIcon;
	View itemCount;
}
