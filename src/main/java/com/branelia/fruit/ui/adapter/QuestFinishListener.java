/*
 * Finish-button handler that starts a QuestTask for the PlantSlot captured at construction,
 * together with the owning adapter's callback.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.model.PlantSlot;
import com.branelia.fruit.task.QuestTask;

final class QuestFinishListener implements OnClickListener{

	final QuestListAdapter owner;

	private PlantSlot quest;
	
	public QuestFinishListener(QuestListAdapter adapter,PlantSlot quest){
		owner = adapter;
		this.quest = quest;
	}
	
	public final void onClick(View v) {
		new QuestTask(quest,owner.data).start();
		
	}
	

}
