/*
 * Guide step that highlights the task button and, when finished, seeds local game state for the
 * quest steps that follow. It adds a plant slot carrying a hand-built crop detail to
 * GameData.entries. It also registers a QuestListPanel under "questListWindow", which Step602 and
 * Step603 later read, reset and remove.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.model.Detail;
import com.branelia.fruit.model.Entry;
import com.branelia.fruit.model.PlantSlot;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.ui.friend.QuestListPanel;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class Step601 extends BaseStep {
	private ImageView taskButton;
	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
	}

	@Override
	protected final void runStep() {
		taskButton = captureView(gameScreen.findViewById(R.id.taskBt));
		placeAfterDelay(taskButton, 0, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return taskButton;
	}

	@Override
	protected final void finishStep() {
		// Slot 10001 starts with state 0 and value 0. Its crop Detail below carries two entries,
		// of kinds 1 and 2, each with count 100, plus kind 1, cost 1 and tier 1.
		PlantSlot slot = new PlantSlot();
		slot.setSlotId((short)10001);
		slot.setState((byte)0);
		slot.setValue(0);
		
		Detail detail = new Detail();
		List<Entry> crops = new ArrayList<Entry>();
		Entry e = new Entry();
		Entry e2 = new Entry();
		e.setCount(100);
		e.setKind((byte)1);
		e2.setCount(100);
		e2.setKind((byte)2);
		crops.add(e);
		crops.add(e2);
		detail.setEntries(crops);
		detail.setName("辛勤的农夫");
		detail.setIconName(gameScreen.getResources().getString(R.string.DESC601));
		detail.setDescription("流自己的汗，吃自己的饭，自己的事情自己干！<br><br>点击土地图标→【种植】→选择“魔法柑橘种子”，即可播种。");
		detail.setKind((byte)1);
		detail.setCost(1);
		detail.setTier((byte)1);
		
		slot.setCrop(detail);
		GameData.entries.add(slot);
		
		// The panel opens on tab 1 and is marked initialized before it is put into sharedWindows.
		QuestListPanel questPanel = new QuestListPanel();
		questPanel.selectTab((byte)1);
		questPanel.initialized = true;
		sharedWindows.put("questListWindow", questPanel);
	}
}
