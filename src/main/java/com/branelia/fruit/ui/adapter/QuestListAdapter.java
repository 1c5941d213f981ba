/*
 * Lists PlantSlot entries as quest rows built from each slot's crop: name, bracketed level and
 * description. A withered slot shows the ok icon and a finish button wired to QuestFinishListener.
 * Otherwise the new icon marks slots whose id GameData.readFlags has not recorded as read, and
 * progress is shown as the value in red over the crop cost. Every row opens the detail through
 * QuestClickListener, and the constructor's callback reaches both listeners.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.PlantSlot;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class QuestListAdapter extends ObjectAdapter {

	/**
	 * Callback handed to QuestTask and to the detail view by the two listeners.
	 */
	Callback data;

	public QuestListAdapter(Callback data) {
		this.data = data;
	}

	@Override
	public int getLayoutId() {
		return R.layout.quest_list_item;
	}

	@Override
	public void bindView(View view, Object obj) {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		QuestViewHolder holder;
		if (convertView == null) {
			view = GameContext.getInstance().getViewAt(R.layout.quest_list_item);
			holder = new QuestViewHolder();
			holder.questName = (TextView) view.findViewById(R.id.questName);
			holder.questLevel = (TextView) view.findViewById(R.id.questLv);
			holder.questSummary = (TextView) view.findViewById(R.id.questSummary);
			holder.finishButton = (Button) view.findViewById(R.id.finishBt);
			holder.progressDesc = (TextView)view.findViewById(R.id.progressDesc);
			holder.okIcon = view.findViewById(R.id.qusetOk);
			holder.newIcon = view.findViewById(R.id.qusetNew);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (QuestViewHolder) view.getTag();
		}

		PlantSlot info = (PlantSlot) getItem(position);

		ViewUtil.setText((View) holder.questName, info.getCrop().getName());
		ViewUtil.setText(holder.questLevel, "【lv" + info.getCrop().getLevel()+"】");
		ViewUtil.setText(holder.questSummary, info.getCrop().getDescription());
		
			if(info.isWithered()){
				ViewUtil.hide(holder.progressDesc);
				ViewUtil.show(holder.finishButton);
				ViewUtil.show(holder.okIcon);
				ViewUtil.hide(holder.newIcon);
	
				holder.finishButton.setOnClickListener(new QuestFinishListener(this,info));
			}else{
				// Unread slot ids show the new icon; read ones hide both icons, so recycled rows
				// never keep a stale marker.
				if(!GameData.readFlags.hasRead(info.getSlotId())){
					ViewUtil.hide(holder.okIcon);
					ViewUtil.show(holder. newIcon);
				}else{
					ViewUtil.hide(holder.okIcon);
					ViewUtil.hide(holder. newIcon);
				}
				ViewUtil.hide(holder.finishButton);
				ViewUtil.show(holder.progressDesc);
				// Example: value 3 and cost 10 give a red-coloured "3" followed by "/10".
				ViewUtil.setRichText((View)holder.progressDesc, TextFormatter.colorText(String.valueOf(info.getValue()), "red")+"/"+info.getCrop().getCost());
				// Visibility is decided again after the show above: the progress text stays
				// visible only when isEmpty is true.
				if(info.isEmpty()){
					ViewUtil.show(holder.progressDesc);
				}else{
					ViewUtil.hide(holder.progressDesc);
				}
			}
		
		// Attached on every bind, so each row's listener holds the slot currently shown.
		view.setOnClickListener(new QuestClickListener(this, info));

		return view;
	}

}
