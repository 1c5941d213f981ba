/*
 * Row click handler that opens the detail for the PlantSlot captured at construction, passing the
 * owning adapter's callback along.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.PlantSlot;

final class QuestClickListener implements OnClickListener{

	final QuestListAdapter owner;

	private PlantSlot quest;
	
	public QuestClickListener(QuestListAdapter adapter,PlantSlot quest){
		owner = adapter;
		this.quest = quest;
	}
	
	public final void onClick(View v) {
		GameContext.getInstance().showQuestDetail(quest,owner.data);
		
	}
	

}
