/*
 * Shows one product recipe for a building: name, icon, type and descriptions from the item
 * template, the production time, the price against the player's money, and every required
 * ingredient with the count the player owns. onOpen() inflates the layout and builds all of this.
 * The buy button appears only when every listed ingredient is owned in sufficient quantity, and
 * clicking it starts a ProductBuyAction for the entry and building. refresh() reruns open(),
 * rebuilding the whole view from current GameData.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.task.ProduceInvoker;
import com.branelia.fruit.model.ItemInfo;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class ProductDetailPanel extends MapPanel implements
		View.OnClickListener {

	private ViewGroup root;
	private TextView nameText, typeText, useDescText, descText, periodText,
			costText, limitText;
	private ImageView iconView;
	private Button buyButton;
	private ViewGroup itemGroup;
	private UserBuilding product;
	private ItemInfo entry;

	/**
	 * entry supplies everything that is displayed; product is only passed on to the buy action.
	 */
	public ProductDetailPanel(UserBuilding product, ItemInfo entry) {
		this.product = product;
		this.entry = entry;
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onClose() {
		// When the panel is dismissed, the inflated root is handed to activity.bindView.
		activity.bindView(root);
	}

	@Override
	protected View getRootView() {
		return root;
	}

	@Override
	protected void onOpen() {
		// A fresh layout is inflated and attached on every open, so the fields below always refer
		// to the newest copy.
		root = (ViewGroup) activity.getViewAt(R.layout.product_detail);
		activity.addView(root);
		nameText = (TextView) root.findViewById(R.id.itemName);
		iconView = (ImageView) root.findViewById(R.id.itemIcon);
		typeText = (TextView) root.findViewById(R.id.itemType);
		useDescText = (TextView) root.findViewById(R.id.itemUseDesc);
		descText = (TextView) root.findViewById(R.id.itemDesc);
		periodText = (TextView) root.findViewById(R.id.period);
		costText = (TextView) root.findViewById(R.id.cost);
		itemGroup = (ViewGroup) root.findViewById(R.id.itemGroup1);
		limitText = (TextView) root.findViewById(R.id.limitDesc);
		buyButton = (Button) root.findViewById(R.id.productBt);
		buyButton.setOnClickListener(this);

		ItemTemplate t = entry.getTemplate();
		ViewUtil.setText(nameText, t.getName());
		// ViewIconLoader takes the template's description value as the key for the icon.
		new ViewIconLoader(t.getDescription(), iconView, (byte) 0);
		ViewUtil.setText(typeText, t.getDisplayName());
		ViewUtil.setRichText(useDescText, t.getUnit());
		ViewUtil.setRichText(descText, t.getIconName());

		// The duration text is formatted from entry.getAmount(); when the formatter returns an
		// empty string, the period line is hidden.
		String period = DateUtils.formatDurationFull(entry.getAmount());
		if ("".equals(period)) {
			ViewUtil.hide(periodText);
		} else {
			ViewUtil.show(periodText);
			ViewUtil.setText(periodText, period);
		}
		StringBuffer buffer = new StringBuffer();
		// The cost line reads price(money). With price 500 and money 320 it gives 500(320), with
		// 320 wrapped in red by colorText; with money 800 it gives a plain 500(800).
		buffer.append(entry.getPrice())
				.append("(")
				.append(
						GameData.player.getMoney() < entry.getPrice() ? TextFormatter
								.colorText(String.valueOf(GameData.player.getMoney()),
										"red") : GameData.player.getMoney()).append(
						")");
		ViewUtil.setRichText(costText, buffer.toString());
		// The slot templates and getSlotCounts() are parallel arrays, so index i pairs a template
		// with its required count. A null template is skipped and adds no line.
		ItemTemplate[] rs = entry.getSlotTemplates();
		itemGroup.removeAllViews();
		// false once any required item is missing or short
		boolean enough = true;
		for (int i = 0; i < rs.length; i++) {
			if (rs[i] == null) {
				continue;
			}
			View itemLine = activity.getViewAt(R.layout.require_item_line);
			new ViewIconLoader(rs[i].getDescription(), itemLine
					.findViewById(R.id.rqItemIcon), (byte) 0);

			ViewUtil.setText(itemLine.findViewById(R.id.rqItemName), rs[i].getName());
			ViewUtil.setText(itemLine.findViewById(R.id.rqCount), entry.getSlotCounts()[i]);
			// The owned count is looked up in GameData.effectTable by template; a missing entry
			// shows a red 0 and blocks buying.
			PlantInstance item = GameData.effectTable.findEntry(rs[i]);
			if (item == null) {
				ViewUtil.setRichText(itemLine.findViewById(R.id.hasCount),
						TextFormatter.colorText("0", "red"));
				if (enough) {
					enough = false;
				}
			} else if (item.getCount() >= entry.getSlotCounts()[i]) {
				ViewUtil.setRichText(itemLine.findViewById(R.id.hasCount), String
						.valueOf(item.getCount()));
			} else {
				ViewUtil.setRichText(itemLine.findViewById(R.id.hasCount),
						TextFormatter.colorText(String.valueOf(item.getCount()),
								"red"));
				if (enough) {
					enough = false;
				}
			}
			itemGroup.addView(itemLine);
		}
		// When the template array is empty or holds only nulls, enough stays true and the buy
		// button is shown.
		if (enough) {
			ViewUtil.hide(limitText);
			ViewUtil.show(buyButton);
			buyButton.setOnClickListener(this);
		} else {
			ViewUtil.show(limitText);
			ViewUtil.hide(buyButton);
		}
	}

	public final void refresh() {
		open();
	}

	@Override
	public final void onClick(View v) {
		// Only buyButton registers this listener, so each click creates and starts a new
		// ProductBuyAction.
		ProduceInvoker task = new ProductBuyAction(this, entry, product);
		task.start();
	}
}
