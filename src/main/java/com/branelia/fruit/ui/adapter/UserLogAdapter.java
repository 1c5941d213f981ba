/*
 * Binds each Notice to a log row with avatar, rich-text description and an optional poke view,
 * each view tagged with the object its shared listener reads.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Notice;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.ui.guide.UIChecker;
import com.branelia.fruit.util.ViewUtil;

public final class UserLogAdapter extends ObjectAdapter {
	
	// 0 - 默认；非0 - 只读模式
	private int mode = 0;
	
	/**
	 * pokeClick, set on the poke view, shows the poke list; iconClick below, set on the avatar,
	 * shows user info.
	 */
	private UserIconClickListener pokeClick = new UserIconClickListener(this);
	
	private PokeClickListener iconClick = new PokeClickListener(this);
	
	private LogDescClickListener descClick = new LogDescClickListener(this);
	

	@Override
	public final int getLayoutId() {
		return R.layout.user_log_line;
	}
	
	public final void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public final void bindView(View view, Object obj) {
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rootView;
		UserLogHolder holder;
		if (convertView == null) {
			rootView = GameContext.getInstance().getViewAt(getLayoutId());
			holder = new UserLogHolder();
			holder.userIcon = rootView.findViewById(R.id.userIcon);
			holder.logDesc = rootView.findViewById(R.id.logDesc);
			holder.poke = rootView.findViewById(R.id.poke);
			rootView.setTag(holder);
		} else {
			rootView = convertView;
			holder = (UserLogHolder) rootView.getTag();
		}
		
		Notice notice = (Notice) getItem(position);
		// Merely binding a row marks its notice read, whether or not the user taps it.
		notice.markRead();
		// Poke shows only in mode 0, at player level UIChecker.LV3_STEP_CODE or above, and for
		// notice types other than 12 and 13.
		if (mode == 0) {
			// 非只读模式下才能捅好友
			if (GameData.player.getLevel() >= UIChecker.LV3_STEP_CODE &&
					notice.getType() != 13 &&
					notice.getType() != 12) {
				ViewUtil.show(holder.poke);
				holder.poke.setTag(notice);
				holder.poke.setOnClickListener(pokeClick);
			} else {
				ViewUtil.hide(holder.poke);
			}
		} else {
			ViewUtil.hide(holder.poke);
		}
		AvatarIconLoader loader = new AvatarIconLoader(notice.getPerson(), holder.userIcon);
		holder.userIcon.setTag(notice.getPerson());
		holder.userIcon.setOnClickListener(iconClick);
		// Types 12 and 13 get no description tap; the listener is cleared so a recycled row
		// doesn't keep one.
		holder.logDesc.setTag(notice);
		if (notice.getType() != 13 &&
				notice.getType() != 12) {
			holder.logDesc.setOnClickListener(descClick);
		} else {
			holder.logDesc.setOnClickListener(null);
		}
		ViewUtil.setRichText(holder.logDesc, notice.buildText());
		return rootView;
	}

}
