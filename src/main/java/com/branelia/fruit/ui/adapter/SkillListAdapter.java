/*
 * Lists Skill items for use on the given friend. Learned skills, those in GameData.availableItems,
 * hide the learn button and show one of three notes: the required prop with how many are held, the
 * use count from getRate, or unlimited when the rate is not positive. Unlearned skills show a red
 * not-learned note and a learn button that opens the skill list. Every row click goes to
 * SkillClickListener, which repeats the learned check.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class SkillListAdapter extends ObjectAdapter {
	/**
	 * Target user passed on to the detail view by SkillClickListener.
	 */
	UserInfo friend;

	public SkillListAdapter(UserInfo friend) {
		this.friend = friend;
	}

	@Override
	public int getLayoutId() {
		return R.layout.poke_list_item;
	}

	@Override
	public void bindView(View view, Object obj) {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		SkillViewHolder holder;
		if (convertView == null) {
			view = GameContext.getInstance().getViewAt(R.layout.poke_list_item);
			holder = new SkillViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.skillIcon);
			holder.name = (TextView) view.findViewById(R.id.skillName);
			holder.desc = (TextView) view.findViewById(R.id.skillDesc);
			holder.limitDesc = (TextView) view.findViewById(R.id.limitDesc);
			holder.learnButton = (Button) view.findViewById(R.id.learnSkill);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SkillViewHolder) view.getTag();
		}

		Skill info = (Skill) getItem(position);

		new ViewIconLoader(info.getCoverImage(), holder.icon, (byte) 0);
		ViewUtil.setText((View) holder.name, info.getName());
		ViewUtil.setRichText(holder.desc, info.getEffect());

		if (GameData.availableItems.contains(info)) {
			ViewUtil.hide(holder.learnButton);
			// A nonzero unlock level is matched here against prop template ids, and the skill then
			// needs one such prop.
			if (info.getUnlockLevel() != 0) {
				int count = 0;
				// Scans effectTable entries of the target's type and keeps the count of the last
				// entry whose template id matches; with none it stays 0. Example: ids 5 (count 2)
				// and 7 (count 4) with unlock level 7 give 4.
				for (PlantInstance ins : (List<PlantInstance>) GameData.effectTable.getItemsOfKind(info.getTarget()
						.getType())) {
					count = ins.getTemplate().getTemplateId() == info
							.getUnlockLevel() ? ins.getCount() : count;
				}
				// A positive count lists the prop as needed with the held amount; zero shows it in
				// red as missing.
				if (count > 0) {
					ViewUtil.setRichText(
							holder.limitDesc,
							"需要道具："
									+ "<br>"
									+ info.getTarget().getName() + "x1"
									+ " (" + count + ")");
				} else {
					ViewUtil.setRichText(
							holder.limitDesc,
							TextFormatter.colorText("缺少道具："+ "<br>" + info.getTarget().getName(),"red"));
				}
			} else {
				// A positive rate is shown as the remaining use count; zero or negative shows
				// unlimited use.
				if (info.getRate() > 0) {
					ViewUtil.setRichText(holder.limitDesc, "使用次数："
							+ "<br>" + info.getRate());
				} else {
					ViewUtil.setRichText(holder.limitDesc, "使用次数："
							+ "<br>无限制");
				}
			}
		} else {
			ViewUtil.setRichText(holder.limitDesc, TextFormatter.colorText("技能未学会","red"));
			// The learn button is shown only in this branch and hidden in the learned branch, so
			// recycled rows stay consistent.
			ViewUtil.show(holder.learnButton);
			holder.learnButton.setOnClickListener(new LearnSkillListener(this));
		}

		view.setOnClickListener(new SkillClickListener(this, info));
		return view;
	}

}
