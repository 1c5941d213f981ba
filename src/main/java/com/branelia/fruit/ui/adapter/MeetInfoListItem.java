/*
 * Builds encounter-list rows in getView rather than through bindView, which stays empty. A fresh
 * row is inflated once and its child views are cached in a MeetInfoViewHolder kept as the row's
 * tag; recycled rows reuse that holder. Each row shows the other participant of a Progress entry,
 * the last time and place, the count as number icons, and a new badge until the entry is finished.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Progress;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.image.NearbyAddressLoader;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.Date;

public final class MeetInfoListItem extends ObjectAdapter {

	@Override
	public final int getLayoutId() {
		return R.layout.meet_info_list_item;
	}

	@Override
	public final void bindView(View view, Object item) {

	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final View getView(int index, View convertView, ViewGroup vg) {
		View view;
		MeetInfoViewHolder holder;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// lookups are done once here.
		if (convertView == null) {
			view = GameContext.getInstance().getViewAt(R.layout.meet_info_list_item);
			holder = new MeetInfoViewHolder();
			holder.icon = (ImageView)view.findViewById(R.id.userIcon);
			holder.name = (TextView)view.findViewById(R.id.userName);
			holder.sex = (TextView)view.findViewById(R.id.userSex);
			holder.age = (TextView)view.findViewById(R.id.userAge);
			holder.lastMeetTime = (TextView)view.findViewById(R.id.lastMeetTime);
			holder.lastMeetAddr = (TextView)view.findViewById(R.id.lastMeetAddr);
			holder.meetType = (TextView)view.findViewById(R.id.meetType);
			holder.meetCount = (TextView)view.findViewById(R.id.meetCount);
			holder.newBadge = view.findViewById(R.id.meetInfoNew);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MeetInfoViewHolder)convertView.getTag();
		}
		Progress item = (Progress) this.getItem(index);
		// Picks the participant who is not the current player: if the active plot's id equals the
		// player's id, the pending plot is the other user, otherwise the active plot is.
		UserInfo info = item.getActivePlot().getId() == GameData.player.getId() ? item.getPendingPlot() : item.getActivePlot();
		new AvatarIconLoader(info, holder.icon);
		ViewUtil.setText(holder.name, info.getNickname());
		ViewUtil.setText(holder.sex, info.getSexText());
		ViewUtil.setText(holder.age, info.getAge() + "岁");
		// The score is treated as seconds and scaled to milliseconds for Date; the long literal
		// makes the product long, e.g. 1700000000 becomes 1700000000000.
		ViewUtil.setText(holder.lastMeetTime, "最近时间：" + DateUtils.formatChineseDate(new Date(item.getScore() * 1000l)));
		new NearbyAddressLoader(holder.lastMeetAddr, item.getStartTime());
		ViewUtil.setText(holder.meetType, "擦肩次数");
		ViewUtil.setRichText(holder.meetCount, TextFormatter.buildNumberIcons(item.getProgress()) + "次");
		if (item.isFinished()) {
			ViewUtil.hide(holder.newBadge);
		} else {
			ViewUtil.show(holder.newBadge);
		}
		// A new listener is attached on every bind, so a recycled row always opens the entry it
		// currently shows.
		view.setOnClickListener(new MeetInfoClickListener(this, item, info));
		return view;
	}
}
