/*
 * Shows the rewards for a number of meetings. The constructor stores the count and the Reward and
 * inflates the layout, and showRewards builds the rich-text list and shows the view.
 * onContentReady sets a string flag on the activity, and the button only closes the dialog.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import com.branelia.fruit.R;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.util.ViewUtil;

public final class MeetRewardsDialog extends BaseDialog implements
		View.OnClickListener {

	private View view;

	private int meetCount;
	private Reward rewardData;

	private TextView countView;
	private TextView itemView;
	private Button rewardButton;

	public MeetRewardsDialog(int meetCount, Reward rewardData) {
		this.meetCount = meetCount;
		this.rewardData = rewardData;
		view = activity.getViewAt(R.layout.alert_meet_rewards);

		countView = (TextView) view.findViewById(R.id.meetCountDesc);
		itemView = (TextView) view.findViewById(R.id.itemList);
		rewardButton = (Button) view.findViewById(R.id.rewards);
	}

	@Override
	protected void onContentReady() {
		activity.setStringFlag("\u5956\u54c1\u5df2\u7ecf\u53d1\u5230\u4e86\u60a8\u7684\u4ed3\u5e93\u4e2d\uff0c\u8bf7\u6ce8\u610f\u67e5\u770b\uff01", true);
	}

	public void showRewards() {
		ViewUtil.setText(countView, "\u4f60\u548cTA\u4eec\u6709" + meetCount + "\u6b21\u64e6\u80a9\u800c\u8fc7\uff0c\u5956\u52b1\u4f60\u4ee5\u4e0b\u7269\u54c1\uff1a");
		StringBuffer sb = new StringBuffer();
		// Each bonus line is a #tag# marker followed by its value, and bonuses of zero or less are
		// skipped; for example, money 50, exp 0 and regards 3 give "#money#50<br>#regards#3<br/>".
		if (rewardData.getMoneyBonus() > 0) {
			sb.append("#money#").append(rewardData.getMoneyBonus() + "<br>");
		}
		if (rewardData.getExpBonus() > 0) {
			sb.append("#exp#").append(rewardData.getExpBonus() + "<br/>");
		}
		if (rewardData.getRegardsBonus() > 0) {
			sb.append("#regards#").append(rewardData.getRegardsBonus()+"<br/>");
		}
		// A null or empty item list adds nothing, and items with a count of zero or less are
		// skipped; each line puts the template description between # marks, then the name and "X"
		// with the count, such as "X2" for 2.
		if (rewardData.getItems() != null && rewardData.getItems().size() > 0) {
			for (PlantInstance plant : (List<PlantInstance>) rewardData.getItems()) {
				if (plant.getCount() > 0) 
				{
					sb.append("#"+plant.getTemplate().getDescription()+"#"+plant.getTemplate().getName()+" X"+plant.getCount()+"<br/>");
				}
			}

		}
		ViewUtil.setRichText(itemView, sb.toString());
		// The listener is attached here, so the button does nothing until showRewards has run.
		rewardButton.setOnClickListener(this);

		showView(view);
	}

	@Override
	public void onClick(View v) {
		this.cancel();
	}
}
