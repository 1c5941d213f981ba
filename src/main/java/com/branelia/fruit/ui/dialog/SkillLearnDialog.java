/*
 * Dialog that describes one Skill and, when allowed, offers a button to learn it. show() fills the
 * name, icon, category, description, cost and level, then uses its mode argument to choose which
 * status, error and button views are visible. The learn button starts a SkillLearnTask, which
 * reads the skill field and refreshes the adapter given at construction.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.util.ImageEffects;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.image.ViewIconLoader;

public final class SkillLearnDialog extends BaseDialog implements
        View.OnClickListener {
	
	private View rootView = activity
            .getViewAt(R.layout.alert_skill);
	ObjectAdapter adapter;
	private Button learnButton;

	public SkillLearnDialog(ObjectAdapter skillAdapter) {
		this.adapter = skillAdapter;
		this.learnButton = (Button) rootView.findViewById(R.id.learn);
		this.learnButton.setOnClickListener(this);
	}
	
	/**
	 * Set by show() and read by SkillLearnTask, so show() must run before the learn button is
	 * clicked.
	 */
	Skill skill;

	/**
	 * Mode 2 grays the icon and hides status and error; 0 shows status and hides error; 1 hides
	 * status and shows the learn button only if cost ≤ money, e.g. cost 500 with 300 money hides
	 * the button and shows an error. Any mode but 1 hides the button, and modes outside 0–2 leave
	 * status and error as before.
	 */
	public final void show(Skill skill, int show) {
		
		this.skill = skill;
		ViewUtil.setTextById(rootView, R.id.skillName, skill.getName());
        new ViewIconLoader(skill.getCoverImage(), rootView
                .findViewById(R.id.skillIcon), (byte) 0);
        ViewUtil.setTextById(rootView, R.id.skillType, skill.getCategoryName());
        ViewUtil.setText(rootView.findViewById(R.id.skillDesc),
                "说明:" + skill.getDescription());
        ViewUtil.setTextById(rootView, R.id.skillPrice, Integer.valueOf(skill.getUnlockCost()));
        ViewUtil.setTextById(rootView, R.id.skillLevel, Byte.valueOf(skill.getLevel()));
        // The dig icon is hidden whatever the mode.
        ViewUtil.hideById(rootView, R.id.digIcon);
        if (show == 2) {
        	ViewUtil.hideById(rootView, R.id.skillStatus);
        	ImageEffects.applyGrayscale(rootView.findViewById(R.id.skillIcon));
        	ViewUtil.hideById(rootView, R.id.error);
        }
        if (show == 0) {
        	ViewUtil.showById(rootView, R.id.skillStatus);
        	ViewUtil.hideById(rootView, R.id.error);
        }
        if (show == 1) {
        	ViewUtil.hideById(rootView, R.id.skillStatus);
        	if (skill.getUnlockCost() <= GameData.player.getMoney()) {
        		ViewUtil.hideById(rootView, R.id.error);
        		ViewUtil.show(this.learnButton);
        	} else {
        		ViewUtil.hide(this.learnButton);
        		ViewUtil.showById(rootView, R.id.error);
        		ViewUtil.setTextById(rootView, R.id.error, "金钱不足");
        	}
        } else {
            ViewUtil.hide(this.learnButton);
        }
		showView(rootView);
	}

	@Override
	public final void onClick(View v) {
		if (v == this.learnButton) {
			new SkillLearnTask(this).start();
		}
	}
}
