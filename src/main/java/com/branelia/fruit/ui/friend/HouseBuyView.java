/*
 * Shows the purchase details of one building and lets the player buy it. onOpen inflates the
 * detail layout, fills in the name, icon, level and description, and paints each requirement red
 * when the player falls short of it. onClick repeats the same three checks before passing the
 * building to the activity. house.getLevel() acts as the price: it is shown in the price field and
 * compared with the player's money.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class HouseBuyView  extends MapPanel implements OnClickListener{
	private Building house;
	private ViewGroup rootView;
	private TextView nameText;
	private ImageView iconView;
	private TextView levelText;
	private TextView descText;
	private TextView priceText;
	private TextView reqLevelText;
	private TextView regardsText;
	private Button buyButton;
	public HouseBuyView(Building house) {
		this.house = house;
	}
	@Override
	protected void initViews() {

	}

	@Override
	protected void onClose() {
		activity.bindView(rootView);
	}

	@Override
	protected View getRootView() {
		return rootView;
	}

	@Override
	protected void onOpen() {
		// The layout is inflated and its fields looked up on every open, so refresh() rebuilds the
		// whole panel from the current player state.
		rootView = (ViewGroup) activity
				.getViewAt(R.layout.house_buy_detail);
		activity.addView(rootView);
		nameText = (TextView) rootView.findViewById(R.id.houseName);
		iconView = (ImageView) rootView.findViewById(R.id.houseIcon);
		levelText = (TextView) rootView.findViewById(R.id.houseLv);
		descText = (TextView) rootView.findViewById(R.id.houseDesc);
		priceText = (TextView) rootView.findViewById(R.id.housePrice);
		buyButton =  (Button) rootView.findViewById(R.id.buyHouseBt);
		reqLevelText = (TextView) rootView.findViewById(R.id.reqLv);
		regardsText = (TextView) rootView.findViewById(R.id.regards);
		buyButton.setOnClickListener(this);
		ViewUtil.setText((View) nameText, (Object) house.getName());
		new ViewIconLoader(house.getIcon(), iconView, (byte) 0);
		ViewUtil.setText(levelText, Byte.valueOf(house.getLevel2()));
		ViewUtil.setText((View) descText, (Object) house.getIconName());
		// Each requirement shows as a plain number when met and as red rich text when the player
		// is below it. Example: player level 5 against grade 8 gives a red "8".
		if(GameData.player.getLevel() < house.getGrade()){
			ViewUtil.setRichText(reqLevelText, TextFormatter.colorText(
					String.valueOf(house.getGrade()), "red"));
		}else{
			ViewUtil.setText(reqLevelText, Byte.valueOf(house.getGrade()));
		}
		if(GameData.player.getRegards() < house.getRegard()){
			ViewUtil.setRichText(regardsText, TextFormatter.colorText(
					String.valueOf(house.getRegard()), "red"));
		}else{
			ViewUtil.setText(regardsText, Integer.valueOf(house.getRegard()));
		}
		if(GameData.player.getMoney() >= house.getLevel()){
			ViewUtil.setText(priceText, Integer.valueOf(house.getLevel()));
		}else{
			ViewUtil.setRichText(priceText, TextFormatter.colorText(
					String.valueOf(house.getLevel()), "red"));
		}
		
	}

	@Override
	public void onClick(View v) {
		// The checks run in the order level, money, regards, and only the first failing one is
		// reported. A player short on both level and money sees only the level message.
		if (GameData.player.getLevel() < house.getGrade()) {
			activity.setStringFlag("等级不足", false);
		} else if (GameData.player.getMoney() < house.getLevel()){
			activity.setStringFlag("金钱不足", false);
		} else if(GameData.player.getRegards() < house.getRegard()){
			activity.setStringFlag("关注度不足", false);
		}else{
			// The panel goes back and hands the building to activity.addListener only when all
			// three checks pass.
			activity.goBack();
			activity.addListener(house);
		}
	}
	/**
	 * Re-runs open(), which re-inflates the layout and re-reads the player's level, regards and
	 * money.
	 */
	public void refresh(){
		open();
	}

}
