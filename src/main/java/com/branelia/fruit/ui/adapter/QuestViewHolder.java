/*
 * Caches one quest row's name, level, summary, finish button, status icons and progress text.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class QuestViewHolder {
	TextView questName;
	TextView questLevel;
	TextView questSummary;
	Button finishButton;
	View okIcon;
	View newIcon;
	TextView progressDesc;
}
