/*
 * Fills rank list rows from ItemData entries. Each entry's fields are repacked into a UserInfo so
 * the avatar loader and the name colour can use them. setDisplay picks the layout mode and the
 * rank type, and these decide which badge, icon and value a row shows. It should be called before
 * rows are drawn, because getView reads both fields on every bind. Rows are recycled through
 * RankViewHolder, so every bind must reset the friend badge and the distance text.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.ItemData;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.util.GeoUtil;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class RankListAdapter extends ObjectAdapter {
	
	/**
	 * Layout mode: 0 shows the per-type ranking value, 1 or 2 shows getMinLevel with a friend or
	 * self badge; defaults to 1.
	 */
	private int layoutMode = 1;
	/**
	 * Rank type 0 to 3 selects the icon and, in mode 0, which item getter fills the value text;
	 * defaults to 0.
	 */
	private int rankType = 0;

	@Override
	public final int getLayoutId() {
		return R.layout.rank_list_item;
	}
	
	/**
	 * Only stores both values, so list views must be redrawn afterwards for rows already on screen
	 * to change.
	 */
	public final void setDisplay(int layout, int rank){
		layoutMode = layout;
		rankType = rank;		
	}

	/**
	 * Left empty because getView fills every row itself.
	 */
	@Override
	public final void bindView(View view, Object data) {
	}
	
	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		RankViewHolder holder;
		View view;
		// A new row is inflated and its child views are cached in the tag; a recycled row reuses
		// that cached holder.
		if (convertView == null) {
			view = GameContext.getInstance().getViewAt(R.layout.rank_list_item);
			holder = new RankViewHolder();
			holder.rankText = (TextView) view.findViewById(R.id.userRank);
			holder.userIconView = view.findViewById(R.id.userIcon);
			holder.userNameText = (TextView) view.findViewById(R.id.userName);
			holder.rankIconView = view.findViewById(R.id.rankIcon);
			holder.rankValueText = (TextView) view.findViewById(R.id.rankValue);
			holder.distanceText = (TextView) view.findViewById(R.id.distance);
			holder.friendImgView = view.findViewById(R.id.friendImg);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (RankViewHolder) convertView.getTag();
		}

		ItemData item = (ItemData) getItem(pos);
		// The rank number comes from the item's position in the full item list plus one, so the
		// third entry shows 3; indexOf returns the first match, so duplicate entries share the
		// first one's number.
		ViewUtil.setRichText(holder.rankText, TextFormatter.buildNumberIcons(getItems().indexOf(item) + 1));
		    	   
		// A throwaway UserInfo is built from item id, name and type so the avatar loader and the
		// gender colour below can work from ItemData.
		UserInfo user =  new UserInfo();
		user.setId(item.getItemId());
		user.setNickname(item.getName());
		user.setGender(item.getType());
		
		new AvatarIconLoader(user, holder.userIconView);
		ViewUtil.setText(holder.userNameText, item.getName());
		if( rankType == 0 ){
			holder.rankIconView.setBackgroundResource(R.drawable.lv_big);
	    }else if(rankType == 1){
	    	holder.rankIconView.setBackgroundResource(R.drawable.money);
	    }else if( rankType == 2 ){
	    	holder.rankIconView.setBackgroundResource(R.drawable.cj);	    	
	    }else if( rankType == 3 ){
	    	holder.rankIconView.setBackgroundResource(R.drawable.regards);
	    }
		// The badge is hidden first because a recycled row may still show the previous user's self
		// or friend badge.
		ViewUtil.makeInvisible(holder.friendImgView);
		
		// The item's timestamp field is passed as the other party's location code; zero or below
		// hides the distance text.
		if(item.getTimestamp() > 0){
			ViewUtil.show(holder.distanceText);
			ViewUtil.setText(holder.distanceText, GeoUtil.formatDistance(item.getTimestamp(), GameData.player.getLocationCode()));
		}
		else
			ViewUtil.hide(holder.distanceText);
		
		// In mode 0 only the player's own row gets the self badge, and the value text uses
		// getQuality, getLevel, getCount or getMaxCount for rank types 0 to 3.
		if( layoutMode == 0 ){
			if(item.getItemId() == GameData.player.getId()){
	    		ViewUtil.show(holder.friendImgView);
	    		holder.friendImgView.setBackgroundResource(R.drawable.self);
	    	}
			
			if(rankType == 0){	
		    	holder.rankIconView.setBackgroundResource(R.drawable.lv_big);
		    	ViewUtil.setText(holder.rankValueText, item.getQuality());
		    }else if(rankType == 1){
		    	holder.rankIconView.setBackgroundResource(R.drawable.money);
		    	ViewUtil.setText(holder.rankValueText, item.getLevel());
		    }else if(rankType == 2){	
		    	holder.rankIconView.setBackgroundResource(R.drawable.cj);
		    	ViewUtil.setText(holder.rankValueText, item.getCount());
		    }else if(rankType == 3){	
		    	holder.rankIconView.setBackgroundResource(R.drawable.regards);
		    	ViewUtil.setText(holder.rankValueText, item.getMaxCount());
		    }
		}
		else if(layoutMode == 1 || layoutMode == 2){
			ViewUtil.setText(holder.rankValueText, item.getMinLevel());
		    if(GameData.unlockedIds.contains(item.getItemId())){
		    	ViewUtil.show(holder.friendImgView);
		    	holder.friendImgView.setBackgroundResource(R.drawable.friends);
		    }else if(item.getItemId() == GameData.player.getId()){
		    	ViewUtil.show(holder.friendImgView);
		    	holder.friendImgView.setBackgroundResource(R.drawable.self);
		    }
		}
		// Gender 1 (set from the item's type) picks the girl colour; any other value picks the boy
		// colour.
		int color = (user.getGender() == 1 ? GameContext.getInstance().getResources().getColor(R.color.girl):GameContext.getInstance().getResources().getColor(R.color.boy));
		
		holder.userNameText.setTextColor(color);
		
		return view;
	}
}
