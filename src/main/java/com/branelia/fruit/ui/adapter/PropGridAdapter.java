/*
 * Grid of ItemTemplate props, padded with blank templates. Each filled cell shows a name truncated
 * to 6, an icon and a price. The price comes from sortOrder with the "rmb" icon when sortOrder is
 * nonzero, and from level with the "money" icon otherwise. The adapter itself is the click
 * listener for every cell: it recovers the template from the name view's tag and passes non-blank
 * ones to a PropDialog built from the constructor's callback.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;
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

public final class PropGridAdapter extends ObjectAdapter implements OnClickListener{

	/**
	 * Dialog created once per adapter and rebound to whichever prop is clicked.
	 */
	private PropDialog clickHandler;

	public PropGridAdapter(Callback callback){
		this.clickHandler = new PropDialog(callback);
	}
	
	
	@Override
	public int getLayoutId() {
		return R.layout.props_grid;
	}

	@Override
	public void bindView(View view, Object obj) {
		
	}

	/**
	 * Pads to at least 12 cells and then to a multiple of 3. Example: 5 items add 7 blanks to
	 * reach 12; 13 items leave remainder 1 and add 2 to reach 15; 15 items add none. Blanks are
	 * appended, so call this after the real items are added.
	 */
	public final void fillEmptySlots() {
		int count = 0;
		if(items.size() < 12){
			count = 12-items.size();
		}else {
			int remainder = items.size() % 3;
			count = remainder == 0 ? 0 : 3 - remainder;
		}
		
		for(int i = 0;i < count;i++){
			addItem(new ItemTemplate());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		PropViewHolder holder;
		if(convertView == null){
			view = GameContext.getInstance().getViewAt(R.layout.props_grid);
			holder = new PropViewHolder(this);
			holder.name = view.findViewById(R.id.itemName);
			holder.itemIcon = view.findViewById(R.id.itemIcon);
			holder.priceText = view.findViewById(R.id.itemPrice);
			holder.priceLayout = view.findViewById(R.id.price);
			holder.moneyIcon = (ImageView) view.findViewById(R.id.moneyIcon);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (PropViewHolder)view.getTag();
		}
		
		ItemTemplate info = (ItemTemplate) getItem(position);
		// Null occurs only when the list is empty; templateId 0 marks the blank padding cells
		// added by fillEmptySlots.
		if(info != null && info.getTemplateId() != 0 ){
			ViewUtil.show(holder.itemIcon);
			ViewUtil.show(holder.priceText);
			ViewUtil.show(holder.moneyIcon);
			ViewUtil.setText(holder.name,TextFormatter.truncate(info.getName(), 6));
			if(info.getSortOrder() != 0){
				//sortOrder作为rmb价格
				ViewUtil.setText(holder.priceText, info.getSortOrder());
				holder.moneyIcon.setBackgroundDrawable(GameContext.getInstance().loadDrawable("rmb"));
			}else{
				//level作为金币价格
				ViewUtil.setText(holder.priceText, info.getLevel());;
				holder.moneyIcon.setBackgroundDrawable(GameContext.getInstance().loadDrawable("money"));
			}
			new ViewIconLoader(info.getDescription(), holder.itemIcon, (byte) 0);
		}else{
			// Blank cells clear the name and hide the icon and price, so a recycled cell shows
			// nothing from its previous prop.
			ViewUtil.setText(holder.name, "");
			ViewUtil.hide(holder.itemIcon);
			ViewUtil.hide(holder.priceText);
			ViewUtil.hide(holder.moneyIcon);
		}
		// Stored on the name view because onClick receives the row root and finds the template
		// through this child.
		holder.name.setTag(info);
		view.setOnClickListener(this);

		
		return view;
	}


	@Override
	public void onClick(View v) {
		View root = v;
		View name = root.findViewById(R.id.itemName);
		ItemTemplate info = (ItemTemplate) name.getTag();
		// Blank cells, null or with template id 0, ignore clicks.
		if (info != null && info.getTemplateId() != 0){
			clickHandler.bind(info);
		}
	}
	
}
