/*
 * Holds one skill cell's icon, study marker and name views.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.widget.TextView;

final class SkillViewHolder2 {
	View iconView;
	View studyView;
	TextView nameText;
}
