/*
 * Fills a grid of item templates where each cell shows a shortened name, an icon and a price with
 * a currency icon, and a tap on a filled cell opens a PropDialog for that item. getView keeps each
 * cell's DecorationHolder on the cell's tag. It also puts the bound item on the icon view's tag,
 * which is where onClick reads it back. Templates with id 0 act as blank cells: fillEmptySlots
 * adds them, getView hides their icon and price, and onClick ignores them.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.ui.dialog.PropDialog;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class DecorationGridAdapter extends ObjectAdapter implements View.OnClickListener {
	private PropDialog clickHandler = null;

	public DecorationGridAdapter(Callback callback) {
		super();
		// One dialog is built per adapter and reused for every click, receiving the callback given
		// to the constructor.
		clickHandler = new PropDialog(callback);
	}

	public int getLayoutId() {
		return R.layout.decoration_grid;
	}

	/**
	 * Left empty because getView does all of the binding itself.
	 */
	public void bindView(View view, Object item) {

	}

	// Pads the grid with empty cells: at least 12 cells, and always full rows of 3
	public void fillEmptySlots() {
		int emptyCount = 0;
		if (items.size() < 12) {
			// Short lists are padded to exactly 12, which is already four full rows; for example,
			// 5 items get 7 blanks.
			emptyCount = 12 - items.size();
		} else {
			// For 12 or more items only the last row is completed; for example, 14 items leave 14
			// % 3 = 2, so 1 blank is added, giving 15.
			int lineItem = items.size() % 3;
			if (lineItem != 0) {
				emptyCount = 3 - lineItem;
			}
		}
		for (int i = 0; i < emptyCount; i++) {
			addItem(new ItemTemplate());
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DecorationHolder holder;
		if (convertView == null) {
			convertView = GameContext.getInstance().getViewAt(
					R.layout.decoration_grid);

			holder = new DecorationHolder();
			holder.itemName = convertView.findViewById(R.id.itemName);
			holder.itemIcon = convertView.findViewById(R.id.itemIcon);
			holder.itemPrice = convertView.findViewById(R.id.itemPrice);
			holder.price = convertView.findViewById(R.id.price);
			holder.moneyIcon = (ImageView) convertView
					.findViewById(R.id.moneyIcon);

			convertView.setTag(holder);
		} else {
			holder = (DecorationHolder) convertView.getTag();
		}

		ItemTemplate item = (ItemTemplate) getItem(position);
		// A null item or a template id of 0 is drawn as a blank cell.
		if (item != null && item.getTemplateId() != 0) {
			ViewUtil.show(holder.itemIcon);
			ViewUtil.show(holder.itemPrice);
			ViewUtil.show(holder.moneyIcon);
			ViewUtil.setText(holder.itemName, (Object) TextFormatter.truncate(
					item.getName(), 6));
			// A nonzero sort order is shown as the price with the "rmb" drawable; otherwise the
			// level is shown with the "money" drawable.
			if (item.getSortOrder() != 0) {
				ViewUtil.setText(holder.itemPrice, item.getSortOrder());
				holder.moneyIcon.setBackgroundDrawable(GameContext
						.getInstance().loadDrawable("rmb"));
			} else {
				ViewUtil.setText(holder.itemPrice, item.getLevel());
				holder.moneyIcon.setBackgroundDrawable(GameContext
						.getInstance().loadDrawable("money"));
			}
			// The loader is not kept; it is handed the icon view as its target.
			new ViewIconLoader(item.getDescription(), holder.itemIcon, (byte) 0);
			ViewUtil.setSize(holder.itemIcon, (int) (104 * GameContext.density),
					(int) (116 * GameContext.density));
		} else {
			ViewUtil.setText(holder.itemName, (Object) "");
			ViewUtil.hide(holder.itemIcon);
			ViewUtil.hide(holder.itemPrice);
			ViewUtil.hide(holder.moneyIcon);
		}

		// Set in both branches so a recycled cell never keeps the previous item, since onClick
		// trusts this tag.
		holder.itemIcon.setTag(item);
		convertView.setOnClickListener(this);

		return convertView;
	}

	public void onClick(View v) {
		DecorationHolder holder = (DecorationHolder) v.getTag();
		ItemTemplate p = (ItemTemplate) holder.itemIcon.getTag();
		if (p.getTemplateId() != 0)
			clickHandler.bind(p);
	}
}
