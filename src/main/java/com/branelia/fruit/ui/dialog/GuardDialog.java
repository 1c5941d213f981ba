/*
 * Shows a dialog describing a user's guard: its icon, name, level, working state, and per-level
 * figures read from the guard cache row for that level. The constructor inflates the layout and
 * wires the buy-food button once. bindGuard then fills the view for a given user and shows it, so
 * it must be called for anything to appear. Food time and the buy button appear only when the
 * bound user equals GameData.player. A click closes the dialog and asks the activity to redraw.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.Attributes;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class GuardDialog extends BaseDialog implements View.OnClickListener {

	private UserInfo user;
	private View view;
	private Button buyFoodButton;

	/**
	 * Static, so the template from the most recent bind is shared by every instance of this
	 * dialog.
	 */
	private static ItemTemplate pet;
	private byte level;
	private Attributes petConfig;

	/**
	 * Static and assigned only for guard states 0 and 1, so any other state keeps the label from
	 * the previous bind.
	 */
	private static String state = "";

	public GuardDialog() {
		view = activity.getViewAt(R.layout.alert_guard);
		buyFoodButton = (Button) view.findViewById(R.id.guardBuyDogFood);
		buyFoodButton.setOnClickListener(this);
	}

	// Remaining dog food time: extra days, then hours left in the current day
	private static String getRemainTime() {
		StringBuffer sb = new StringBuffer("\u5269\u4f59");
		List<PlantInstance> pList = GameData.effectTable
				.getItemsOfKind(10);
		// Only effects with order 1011 among kind-10 items add text; if none match, only the fixed
		// prefix is returned, and if several match, each appends its own days and hours.
		for (PlantInstance effect : pList) {
			if (effect.getOrder() == 1011) {
				if (effect.getCount() > 1) {
					sb.append(effect.getCount() - 1).append("\u5929");
				}
				// Elapsed whole hours come from server seconds minus the plant time divided by
				// 3600, truncated; for example, count 3 and 5.9 hours elapsed appends 2 days, then
				// 24 - 5 = 19 hours.
				long leftTime = 24
						- (GameContext.getServerTimeMillis() / 1000 - effect.getPlantTime()) / 3600;
				sb.append(leftTime).append("\u5c0f\u65f6");
			}
		}
		return sb.toString();
	}

	public void bindGuard(UserInfo user) {
		this.user = user;
		try {
			pet = this.user.getGuard().getTemplate();
			level = this.user.getGuardLevel();
			// The row is looked up by guard level and cast to Attributes; the bonus, total, max
			// and base values shown below all come from it.
			petConfig = (Attributes) CacheManager.guardCache.getRow(level);
			// 0: idle, 1: working
			switch (user.getGuardState()) {
			case 0:
				state = "\u5077\u61d2";
				break;
			case 1:
				state = "\u5de5\u4f5c\u4e2d";
				break;
			default:
				break;
			}

			// The loader is created only to fill the icon view from the template description; the
			// instance is not kept.
			new ViewIconLoader(pet.getDescription(), view.findViewById(R.id.guardIcon), (byte) 0);
			ViewUtil.setTextById(view, R.id.guardName, pet.getName());
			ViewUtil.setTextById(view, R.id.guardState, state);
			ViewUtil.setTextById(view, R.id.guardLevel, "Lv:" + level);
			// For the local player, a working guard shows the remaining food time and hides the
			// buy button, and an idle one does the reverse; other users see neither.
			if (this.user.equals(GameData.player)) {
				if (1 == this.user.getGuardState()) {
					ViewUtil.show(view.findViewById(R.id.guardDogFood));
					ViewUtil.setTextById(view, R.id.guardDogFood, getRemainTime());
					ViewUtil.hide(view.findViewById(R.id.guardBuyDogFood));
				} else {
					ViewUtil.hide(view.findViewById(R.id.guardDogFood));
					ViewUtil.show(view.findViewById(R.id.guardBuyDogFood));
				}
			} else {
				ViewUtil.hide(view.findViewById(R.id.guardDogFood));
				ViewUtil.hide(view.findViewById(R.id.guardBuyDogFood));
			}
			ViewUtil.setTextById(view, R.id.guardMoney, Integer.valueOf(petConfig.getBonus()));
			ViewUtil.setTextById(view, R.id.guardExp, Integer.valueOf(petConfig.getTotal()));
			ViewUtil.setTextById(view, R.id.guardCatchRateF, petConfig.getMaxValue() + "%");
			ViewUtil.setTextById(view, R.id.guardCatchRateO,
					petConfig.getBaseValue() + "%");
			ViewUtil.show(view);
			showView(view);
		} catch (GameException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The only registered listener is the buy-food button, so any click here closes the dialog
		// and then calls activity.onDraw.
		this.cancel();
		activity.onDraw();
	}

}
