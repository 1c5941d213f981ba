/*
 * Shows the player's skills in a grid, picking each icon by skill category and marking each cell
 * by GameData.checkAvailability. Result 1 hides the study marker, 2 greys the icon and hides the
 * marker, and any other result shows the marker. A tapped cell's skill, stored on its icon view,
 * is passed with a fresh availability result to one SkillLearnDialog that holds this adapter.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.ui.dialog.SkillLearnDialog;
import com.branelia.fruit.util.ImageEffects;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class SkillGridAdapter extends ObjectAdapter implements
		OnClickListener {

	/**
	 * Built once with this adapter when the adapter is created.
	 */
	private SkillLearnDialog skillPanel = new SkillLearnDialog(this);

	@Override
	public final int getLayoutId() {
		return R.layout.user_skill_grid;
	}

	@Override
	public final void bindView(View view, Object data) {
		// nothing
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		SkillViewHolder2 holder;
		View view;
		if (convertView == null) {
			view = GameContext.getInstance().getViewAt(R.layout.user_skill_grid);
			holder = new SkillViewHolder2();
			holder.iconView = view.findViewById(R.id.skillIcon);
			holder.studyView = view.findViewById(R.id.skillStudy);
			holder.nameText = (TextView) view.findViewById(R.id.skillName);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SkillViewHolder2) convertView.getTag();
		}

		Skill skill = (Skill) getItem(pos);
		// Category 4 skills use their icon image; all others use their cover image.
		if (4 == skill.getCategory())
			new ViewIconLoader(skill.getIcon(), holder.iconView, (byte) 0);
		else
			new ViewIconLoader(skill.getCoverImage(), holder.iconView, (byte) 0);

		// Availability may be computed twice per bind, once for each comparison.
		if (GameData.checkAvailability(skill) == 1) {
			ViewUtil.hide(holder.studyView);
		} else if (GameData.checkAvailability(skill) == 2) {
			ImageEffects.applyGrayscale(holder.iconView);
			ViewUtil.hide(holder.studyView);
		} else {
			ViewUtil.show(holder.studyView);
		}

		ViewUtil.setText(holder.nameText, TextFormatter.truncate(skill.getName(), 6));
		// The icon view carries the skill so onClick can recover it from the tapped cell.
		holder.iconView.setTag(skill);

		view.setOnClickListener(this);
		return view;
	}

	@Override
	public final void onClick(View view) {
		Skill skill = (Skill) view.findViewById(R.id.skillIcon).getTag();
		// Availability is computed again at tap time rather than taken from the last bind.
		skillPanel.show(skill, GameData.checkAvailability(skill));
	}
}
