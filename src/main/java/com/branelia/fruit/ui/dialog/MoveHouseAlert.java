/*
 * Asks the player to confirm moving a house and shows a tool item, fetched by a fixed id, with how
 * many of it the player holds. bind looks up that count among effect-table entries of the tool's
 * kind, colours a count of zero or less red, and records in canMove whether the move may go ahead.
 * Pressing OK cancels the dialog, then either hands the house to the activity for placement or
 * shows a flag message. Cancel only closes the dialog. bind must run before OK so that house is
 * set.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class MoveHouseAlert extends BaseDialog implements
		View.OnClickListener {
	private View alertView;
	private Button okButton;
	private Button cancelButton;
	private Building house;
	private boolean canMove = true;

	public MoveHouseAlert() {
		alertView = activity.getViewAt(R.layout.alert_move_house);
		okButton = (Button) alertView.findViewById(R.id.okBt);
		okButton.setOnClickListener(this);
		cancelButton = (Button) alertView.findViewById(R.id.cancelBt);
		cancelButton.setOnClickListener(this);
		ViewUtil.setTextById(alertView, R.id.notice,"移动你的房屋，并在当前位置放置");
	}

	public void bind(UserBuilding ub) {
		house = ub.getBuilding(); 
		// Reset on every bind, so a blocked move from an earlier bind does not carry over.
		canMove = true;
		ItemTemplate item = CacheManager.getItem((short)1012);
		new ViewIconLoader(item.getDescription(), alertView.findViewById(R.id.toolImg), (byte) 0);
		ViewUtil.setText(alertView.findViewById(R.id.toolName), (Object)item.getName());
		// Stays 0 when no entry's order equals the item's template id. For example, a matching
		// entry with count 3 gives 3, and the first match wins.
		int count = 0;
		//get the count from gameData
		List<PlantInstance> pls=GameData.effectTable.getItemsOfKind(item.getType());
		if(!pls.isEmpty())
			for(PlantInstance p:pls){
				if(p.getOrder() == item.getTemplateId()){
					count = p.getCount();
					break;
				}
			}
		// A count of 0 or less is wrapped in red colour markup; a positive count is shown as plain
		// digits.
		String requireStr = count>0?String.valueOf(count):TextFormatter.colorText(String.valueOf(count), "red");
		ViewUtil.setText(alertView.findViewById(R.id.toolHas), requireStr);
		//without the tool the house cannot be moved
		if (count <= 0 && canMove) {
			canMove = false;
		}
		showView(alertView);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			cancel();
			if(canMove){
				activity.placeBuilding(house);
			}else{
				activity.setStringFlag("缺少道具", false);
			}
		} else if (v == cancelButton) {
			cancel();
		}
	}

}
