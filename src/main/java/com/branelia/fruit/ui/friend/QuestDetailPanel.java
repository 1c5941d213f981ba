/*
 * Shows one quest: title, summary, grouped rewards, progress and buttons chosen by the quest's
 * state. onOpen() inflates the layout and wires the finish button and the two forum buttons.
 * show() fills the texts from the quest's crop, marks the quest read in GameData.readFlags, then
 * calls MapPanel.show(). The finish button starts a QuestFinishAction with the stored callback;
 * the other two buttons set the activity title from dictionary entries, depending on whether the
 * quest is growing or mature.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.task.QuestTask;
import com.branelia.fruit.model.Entry;
import com.branelia.fruit.model.PlantSlot;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class QuestDetailPanel extends MapPanel implements
		View.OnClickListener {

	private ViewGroup root;
	private PlantSlot quest;
	private TextView titleText, summaryText, rewardsText, progressText;
	private View scheduleView;
	private Callback callback;
	private Button finishButton, bbsButton, bbsTxButton;

	public QuestDetailPanel(PlantSlot quest, Callback callback) {
		this.quest = quest;
		this.callback = callback;
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onClose() {
		activity.bindView(root);
	}

	@Override
	protected View getRootView() {
		return root;
	}

	@Override
	protected void onOpen() {
		root = (ViewGroup) activity.getViewAt(R.layout.quest_detail);
		activity.addView(root);
		titleText = (TextView) root.findViewById(R.id.questDetail);
		summaryText = (TextView) root.findViewById(R.id.questSummary);
		rewardsText = (TextView) root.findViewById(R.id.questRewards);
		progressText = (TextView) root.findViewById(R.id.questProgress);
		scheduleView = root.findViewById(R.id.schedule);
		finishButton = (Button) root.findViewById(R.id.finishBt);
		finishButton.setOnClickListener(this);
		bbsButton = (Button) root.findViewById(R.id.bbsBt);
		bbsButton.setOnClickListener(this);
		bbsTxButton = (Button) root.findViewById(R.id.bbsBtTX);
		bbsTxButton.setOnClickListener(this);
	}

	@Override
	public void show() {
		// The title comes from the crop's description and the summary from its icon name.
		ViewUtil.setRichText(titleText, quest.getCrop().getDescription());
		ViewUtil.setText(summaryText, quest.getCrop().getIconName());

		// Rewards go into one buffer per kind and are joined afterwards, so the output is always
		// ordered money, exp, regards, rmb, items, whatever order the entries arrive in. Kinds 1,
		// 2, 3, 16 and 7 map to those buffers, and any other kind is dropped. For example, entries
		// [item x2, money 100] render the money line before the item line.
		StringBuffer moneyBuffer = new StringBuffer();
		StringBuffer expBuffer = new StringBuffer();
		StringBuffer regardsBuffer = new StringBuffer();
		StringBuffer rmbBuffer = new StringBuffer();
		StringBuffer itemBuffer = new StringBuffer();
		for (Entry e : (List<Entry>) quest.getCrop().getEntries()) {
			if (e.getKind() == 1) {
				moneyBuffer.append("#money#  +").append(e.getCount()).append("<br>");
			} else if (e.getKind() == 2) {
				expBuffer.append("#exp#").append("+").append(e.getCount()).append(
						"<br>");
			}

			else if (e.getKind() == 3) {
				regardsBuffer.append("#regards#").append(e.getCount()).append("<br>");
			}

			else if (e.getKind() == 16) {
				rmbBuffer.append("#rmb#").append(e.getCount()).append("<br>");
			}

			else if (e.getKind() == 7) {
				// Item rewards with a count of zero or less are left out.
				if (e.getCount() > 0) {
					itemBuffer.append("#").append(e.getTemplate().getDescription()).append("#  ")
							.append(e.getTemplate().getName()).append("  x").append(e.getCount())
							.append("<br>");
				}
			}
		}

		ViewUtil
				.setRichText(rewardsText, moneyBuffer.append(expBuffer).append(
						regardsBuffer).append(rmbBuffer).append(itemBuffer)
						.toString());

		// Progress is shown as current/needed against the crop cost: idle shows a red 0, planted
		// shows the current value in red, and withered shows cost/cost and reveals the finish
		// button. For example, cost 10 and value 4 gives a red 4 followed by /10. In any other
		// state the progress text and finish button keep what they had.
		if (quest.isIdle()) {
			ViewUtil.setRichText(progressText, TextFormatter.colorText("0", "red") + "/"
					+ quest.getCrop().getCost());
			ViewUtil.hide(finishButton);
		} else if (quest.isPlanted()) {
			ViewUtil.setRichText(progressText,
					TextFormatter.colorText(String.valueOf(quest.getValue()),
							"red")
							+ "/" + quest.getCrop().getCost());
			ViewUtil.hide(finishButton);
		} else if (quest.isWithered()) {
			ViewUtil.setText(progressText, quest.getCrop().getCost() + "/"
					+ quest.getCrop().getCost());
			ViewUtil.show(finishButton);
		}

		// A second, separate state check picks the schedule area and forum buttons. Empty shows
		// only the schedule, growing shows one button, and mature shows both buttons with their
		// labels changed.
		if (quest.isEmpty()) {
			ViewUtil.show(scheduleView);
			ViewUtil.hide(bbsButton);
			ViewUtil.hide(bbsTxButton);
		} else if (quest.isGrowing()) {
			ViewUtil.hide(scheduleView);
			ViewUtil.show(bbsButton);
			ViewUtil.hide(bbsTxButton);
			bbsButton.setText("访问论坛");
		} else if (quest.isMature()) {
			ViewUtil.hide(scheduleView);
			ViewUtil.show(bbsButton);
			ViewUtil.show(bbsTxButton);
			bbsButton.setText("访问新浪微博");
			bbsTxButton.setText("访问腾讯微博");
 
		}

		// The quest is marked read every time show() runs, before super.show() makes the panel
		// visible.
		GameData.readFlags.markRead(quest.getSlotId());
		super.show();
	}

	/**
	 * Reruns open(), which inflates a new layout and then shows it.
	 */
	public final void refresh() {
		open();
	}

	/**
	 * The checks are separate ifs, but a view matches at most one button. bbsButton does nothing
	 * when the quest is neither growing nor mature.
	 */
	@Override
	public final void onClick(View v) {
		if (v == finishButton) {
			QuestTask task = new QuestFinishAction(this, quest, callback);
			task.start();
		}
		if (v == bbsButton) {
			if (quest.isGrowing()) {
				activity.setTitleText(CacheManager.dictCache.getNameByKey(1001, 3));
			} else if (quest.isMature()) {
				activity.setTitleText(CacheManager.dictCache.getNameByKey(1001, 5));
			}
		}
		if (v == bbsTxButton) {
			activity.setTitleText(CacheManager.dictCache.getNameByKey(1001, 4));
		}
	}
}
