/*
 * Compares a user's house with the building it would upgrade to. It lists the target's level,
 * money, regard and item requirements beside what the player holds, in red where short. onOpen
 * inflates the layout anew on each call and recomputes canUpgrade. The upgrade button reads that
 * flag and either leaves the page and starts HouseUpgradeTask or shows a not-enough message.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class HouseUpgradePage extends MapPanel implements View.OnClickListener {
	private ViewGroup detailLayer;
	private TextView leftName;
	private TextView rightName;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private TextView leftLevel;
	private TextView rightLevel;
	private boolean canUpgrade = true;
	private ViewGroup itemGroup;
	private Button upgradeButton;
	private TextView moneyView;
	private TextView regardsView;
	private TextView reqLevelView;
	private TextView rightDesc;
	/**
	 * Taken once from the user building in the constructor; the left column shows this building.
	 */
	private Building houseCurrent;

	private UserBuilding houseLeft;
	private Building houseRight;
	/**
	 * Called by HouseUpgradeTask after a successful upgrade.
	 */
	Callback upgradeListener;

	public HouseUpgradePage(UserBuilding left, Building level,
			Callback upgradeListener) {
		houseLeft = left;
		houseRight = level;
		houseCurrent=houseLeft.getBuilding();
		this.upgradeListener = upgradeListener;
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onClose() {
		activity.bindView(detailLayer);
	}

	@Override
	protected View getRootView() {
		return detailLayer;
	}

	@Override
	protected void onOpen() {
		
		// A new layout is inflated and added on each open, so the view fields below point at that
		// newest copy.
		detailLayer = (ViewGroup) activity.getViewAt(R.layout.house_upgrade_detail);
		activity.addView(detailLayer);

		leftName = (TextView) detailLayer.findViewById(R.id.houseLName);
		leftIcon = (ImageView) detailLayer.findViewById(R.id.houseLIcon);
		leftLevel = (TextView) detailLayer.findViewById(R.id.houseLLv);
		rightName = (TextView) detailLayer.findViewById(R.id.houseRName);
		rightIcon = (ImageView) detailLayer.findViewById(R.id.houseRIcon);
		rightLevel = (TextView) detailLayer.findViewById(R.id.houseRLv);
		moneyView = (TextView) detailLayer.findViewById(R.id.money);
		regardsView = (TextView) detailLayer.findViewById(R.id.regards);
		reqLevelView = (TextView) detailLayer.findViewById(R.id.reqLv);
		rightDesc = (TextView) detailLayer.findViewById(R.id.houseRDesc);
		itemGroup = (ViewGroup) detailLayer.findViewById(R.id.itemGroup1);
		upgradeButton = (Button) detailLayer.findViewById(R.id.upgradeHouseBt);
		upgradeButton.setOnClickListener(this);
		
		// Reset before the checks so an earlier failed open does not block this one; each check
		// below can only clear it.
		canUpgrade = true;
		
		ViewUtil.setText(leftName, houseCurrent.getName());
		new ViewIconLoader(houseCurrent.getDescription(), leftIcon);
		ViewUtil.setText(leftLevel, houseCurrent.getLevel2());
		ViewUtil.setText(rightName, houseRight.getName());
		new ViewIconLoader(houseRight.getDescription(), rightIcon);
		ViewUtil.setText(rightLevel, houseRight.getLevel2());
		ViewUtil.setText(rightDesc, houseRight.getIconName());

		// getGrade is checked against player level, getLevel against money and getRegard against
		// regards, and a required value the player falls short of is drawn red. A target needing
		// 500 money with 300 held shows 500 in red and sets canUpgrade to false.
		if (GameData.player.getLevel() < houseRight.getGrade()) {
			ViewUtil.setRichText(reqLevelView, TextFormatter.colorText(houseRight
					.getGrade()
					+ "", "red"));
			if (canUpgrade)
				canUpgrade = false;
		} else {
			ViewUtil.setText(reqLevelView, houseRight.getGrade());
		}
		if (GameData.player.getMoney() < houseRight.getLevel()) {
			ViewUtil.setRichText(moneyView, TextFormatter.colorText(houseRight
					.getLevel()
					+ "", "red"));
			if (canUpgrade)
				canUpgrade = false;
		} else {
			ViewUtil.setText(moneyView, houseRight.getLevel());
		}
		if (GameData.player.getRegards() < houseRight.getRegard()) {
			ViewUtil.setRichText(regardsView, TextFormatter.colorText(houseRight
					.getRegard()
					+ "", "red"));
			if (canUpgrade)
				canUpgrade = false;
		} else {
			ViewUtil.setText(regardsView, houseRight.getRegard());
		}

		itemGroup.removeAllViews();
		// Requirements and getRequirementCounts are parallel arrays indexed by i; null entries are
		// skipped but still use up their index.
		ItemTemplate[] items = houseRight.getRequirements();
		for (int i = 0; i < items.length; i++) {

			ItemTemplate item = items[i];
			if (item != null) {
				View itemView = activity.getViewAt(R.layout.require_item_line);
				new ViewIconLoader(item.getDescription(), itemView
						.findViewById(R.id.rqItemIcon));
				ViewUtil.setText(itemView.findViewById(R.id.rqItemName), item
						.getName());
				PlantInstance pa = GameData.effectTable.findEntry(item);
				// An item missing from effectTable counts as 0 held. Needing 3 with 1 held shows a
				// red 1 and blocks the upgrade.
				int hasCount = pa != null ? pa.getCount() : 0;
				int rqCount = houseRight.getRequirementCounts()[i];
				if (hasCount < rqCount) {
					ViewUtil.setRichText(itemView.findViewById(R.id.hasCount),
							TextFormatter.colorText(hasCount + "", "red"));
					if (canUpgrade)
						canUpgrade = false;
				} else {
					ViewUtil.setText(itemView.findViewById(R.id.hasCount),
							hasCount);
				}
				ViewUtil.setText(itemView.findViewById(R.id.rqCount), rqCount);
				itemGroup.addView(itemView);
			}

		}

	}

	@Override
	public void onClick(View v) {
		// goBack runs before the task starts, so the page is left while the upgrade call is under
		// way.
		if (canUpgrade) {
			activity.goBack();
			new HouseUpgradeTask(this, houseLeft, houseRight).start();
		} else {
			activity.setStringFlag("条件不足", false);
		}

	}

	public void refresh() {
		open();
	}
}
