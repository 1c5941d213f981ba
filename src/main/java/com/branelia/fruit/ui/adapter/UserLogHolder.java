package com.branelia.fruit.ui.adapter;

import android.view.View;

/**
 * Child views of one log row, cached on its root tag.
 */
final class UserLogHolder {
	View userIcon;
	View logDesc;
	View poke;
}
