/*
 * Shows the poke, gift and quest indicators in the action grid and makes them blink through one
 * shared ActionBlinkTask. showData marks an indicator active, and it posts the task only when no
 * indicator was active before; a later indicator just raises its flag and joins the running cycle.
 * Tapping a button opens what the indicator points at and clears the matching flags, and the task
 * stops once all three flags are false.
 */
package com.branelia.fruit.ui;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.model.PlantSlot;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.util.ViewUtil;

public final class ActionPanel extends PageView implements View.OnClickListener {
	View actionGrid;
	View pokeBox;
	private View pokeBt;
	View questView;
	View giftView;
	private View pokeBtn;
	private View giftBtn;
	private View questBtn;

	private PlantSlot currentQuest;
	private boolean enabled = true;

	/**
	 * ActionBlinkTask reads these flags on each tick and reposts itself only while at least one is
	 * true.
	 */
	boolean pokeActive = false;
	boolean questActive = false;
	boolean giftActive = false;
	Runnable refreshTask = new ActionBlinkTask(this);
	int refreshDelay = 1000;

	@Override
	protected void initViews() {
		actionGrid = activity.findViewById(R.id.actionGrid);
		pokeBox = actionGrid.findViewById(R.id.pokebox);
		pokeBt = actionGrid.findViewById(R.id.pokeBt);
		questView = actionGrid.findViewById(R.id.quest);
		giftView = actionGrid.findViewById(R.id.gift);
		pokeBtn = actionGrid.findViewById(R.id.pokeBtn);
		pokeBtn.setOnClickListener(this);
		questBtn = actionGrid.findViewById(R.id.questBtn);
		questBtn.setOnClickListener(this);
		giftBtn = actionGrid.findViewById(R.id.giftBtn);
		giftBtn.setOnClickListener(this);
		ViewUtil.hide(pokeBox);
		ViewUtil.hide(questView);
		ViewUtil.hide(giftView);
	}

	public void showData(Object data) {
		SoundPlayer.playSound(R.raw.sfx_play);
		if (!enabled)
			return;
		// 已有闪烁任务在运行时只标记状态，不重复投递
		if (data instanceof UserInfo) {
			// A custom avatar is loaded only when the icon setting is "OPEN"; otherwise gender 2
			// picks defaultIcons[0] and any other gender picks defaultIcons[1].
			if (((UserInfo) data).hasCustomIcon()
					&& "OPEN".equals(GameSettings.iconSetting)) {
				new AvatarIconLoader((UserInfo) data, pokeBt);
			} else {
				if (((UserInfo) data).getGender() == 2) {
					ViewUtil.setBackground(pokeBt,
							activity.getDrawableById(GameContext.defaultIcons[0]));
				} else {
					ViewUtil.setBackground(pokeBt,
							activity.getDrawableById(GameContext.defaultIcons[1]));
				}
			}
			ViewUtil.show(pokeBox);
			if (pokeActive || giftActive || questActive) {
				pokeActive = true;
				return;
			}
			pokeActive = true;
		} else if (data instanceof Byte) {
			byte t = ((Byte) data).byteValue();
			// Only bytes 12 and 13 show giftView, but any byte value still sets giftActive.
			if (t == 12 || t == 13) {
				ViewUtil.show(giftView);
			}
			if (pokeActive || giftActive || questActive) {
				giftActive = true;
				return;
			}
			giftActive = true;
		} else if (data instanceof PlantSlot) {
			currentQuest = (PlantSlot) data;
			if (currentQuest.isWithered()) {
				questView.setBackgroundResource(R.drawable.quest_tpis_ok);
			} else {
				questView.setBackgroundResource(R.drawable.quest_tpis_add);
			}
			ViewUtil.show(questView);
			if (pokeActive || giftActive || questActive) {
				questActive = true;
				return;
			}
			questActive = true;
		}
		// This is reached only when no flag was set before this call, or for a data type that
		// matches none of the branches; removing the callback first keeps a single pending chain.
		// For example, the first UserInfo with all flags false sets pokeActive and posts the task
		// after refreshDelay.
		actionGrid.removeCallbacks(refreshTask);
		actionGrid.postDelayed(refreshTask, refreshDelay);
	}

	public void hidePokeAndGift() {
		pokeActive = false;
		giftActive = false;
		ViewUtil.hide(pokeBox);
		ViewUtil.hide(giftView);
	}

	public void hideQuest() {
		questActive = false;
		currentQuest = null;
		ViewUtil.hide(questView);
	}

	@Override
	public void onClick(View v) {
		// Opening what an indicator points at stops its blinking.
		if (v == pokeBtn || v == giftBtn) {
			// Both buttons switch the activity to mode 3 and clear both indicators together.
			activity
					.setMode(
							(byte) 3);
			hidePokeAndGift();
		}
		// hideQuest nulls currentQuest, so further quest taps do nothing until showData delivers a
		// new PlantSlot.
		if (v == questBtn && currentQuest != null) {
			activity.showQuest(currentQuest);
			hideQuest();
		}
	}
}
