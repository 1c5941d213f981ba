/*
 * Sends a quest-finish request through QuestTask with the panel's callback; after the base success
 * handling, it makes the detail panel's activity go back one screen.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.image.Callback;
import com.branelia.fruit.task.QuestTask;
import com.branelia.fruit.model.PlantSlot;

final class QuestFinishAction extends QuestTask {

	public QuestFinishAction(QuestDetailPanel ui, PlantSlot quest,
			Callback callback) {
		super(quest, callback);
		this.ui = ui;
	}

	@Override
	protected final void onSuccess() {
		super.onSuccess();
		ui.activity.goBack();
	}

	final QuestDetailPanel ui;
}
