/*
 * Shows friends as ranked rows with an avatar, a name colored by gender, the level and the
 * distance to the player. One row at a time can expand to show a shared button line with poke,
 * info and delete buttons. That line is inflated once and moved between rows. Its tag holds the
 * expanded friend's UserInfo, openedLine holds the row it sits in, and getView re-attaches it to
 * the row whose friend matches on each rebind. Row clicks in onClick update both fields and call
 * notifyDataSetChanged, while button clicks read the friend from the open row's chat button tag.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.guide.UIChecker;
import com.branelia.fruit.util.GeoUtil;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class FriendListAdapter2 extends ObjectAdapter implements
		View.OnClickListener {
	/**
	 * The row ViewGroup that currently holds lineView, or null when no row is expanded.
	 */
	private ViewGroup openedLine = null;
	private ViewGroup lineView = (ViewGroup) GameContext.getInstance().getViewAt(
			R.layout.friend_bt_line);
	private Button pokeBt, infoBt, deleteBt;
	Callback callback;

	public FriendListAdapter2(Callback callback) {
		super();

		// A null tag means no row is expanded; getView checks for this before casting the tag.
		this.lineView.setTag(null);
		this.callback = callback;
		pokeBt = (Button) lineView.findViewById(R.id.poke);
		pokeBt.setOnClickListener(this);

		infoBt = (Button) lineView.findViewById(R.id.info);
		infoBt.setOnClickListener(this);

		deleteBt = (Button) lineView.findViewById(R.id.delete);
		deleteBt.setOnClickListener(this);
	}

	public int getLayoutId() {
		return R.layout.friend_list_item;
	}

	public void bindView(View view, Object item) {

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FriendHolder holder;
		if (convertView == null) {
			convertView = GameContext.getInstance().getViewAt(
					R.layout.friend_list_item);

			holder = new FriendHolder();
			holder.rankView = (TextView) convertView
					.findViewById(R.id.userRank);
			holder.iconView = convertView.findViewById(R.id.userIcon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.userName);
			holder.levelView = (TextView) convertView
					.findViewById(R.id.userLevel);
			holder.distanceView = convertView.findViewById(R.id.userDistance);
			holder.chatBt = (Button) convertView.findViewById(R.id.chat);
			convertView.setTag(holder);
		} else {
			holder = (FriendHolder) convertView.getTag();
		}

		UserInfo item = (UserInfo) getItem(position);

		// The rank is the 1-based position of the item; because indexOf finds the first equal
		// entry, duplicate entries would share the first one's rank.
		ViewUtil.setRichText((View) holder.rankView, TextFormatter
				.buildNumberIcons(this.getItems().indexOf(item) + 1));

		new AvatarIconLoader(item, holder.iconView);

		ViewUtil.setText((View) holder.nameView, (Object) item.getNickname());
		ViewUtil.setText((View) holder.levelView, (Object) ("LV." + (int) item.getLevel()));
		// Gender 1 uses the girl color, and any other value uses the boy color.
		if (item.getGender() == 1) {
			holder.nameView.setTextColor(GameContext.getInstance()
					.getResources().getColor(R.color.girl));
		} else {
			holder.nameView.setTextColor(GameContext.getInstance()
					.getResources().getColor(R.color.boy));
		}
		ViewUtil.setText(holder.distanceView, (Object) GeoUtil.formatDistance(item
				.getLocationCode(), GameData.player.getLocationCode()));

		convertView.setOnClickListener(this);

		// The chat button's tag is where both the chat action and the expand logic find this row's
		// friend.
		holder.chatBt.setTag(item);
		holder.chatBt.setOnClickListener(this);

		// Matching is by id, so a different UserInfo object with the same id still gets the
		// expanded line.
		if ((this.lineView.getTag() != null)
				&& (((UserInfo) lineView.getTag()).getId() == item
						.getId())) {
			((ViewGroup) convertView).removeView(this.lineView);
			// A view can have only one parent, so lineView is detached from this row and from the
			// previously open row before addView; adding it while it is still attached would
			// throw.
			if (openedLine != null)
				openedLine.removeView(this.lineView);
			((ViewGroup) convertView).addView(this.lineView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			ViewUtil.setBackgroundById(convertView, R.id.listLine,
					Integer.valueOf(R.drawable.list_bg2_check));
			// Records this row as the open one, so that the button clicks and the next move of the
			// line find it.
			openedLine = (ViewGroup) convertView;
		} else {
			// Rows that don't match get the plain background and lose lineView, which matters when
			// a recycled row was the open one.
			ViewUtil.setBackgroundById(convertView, R.id.listLine,
					Integer.valueOf(R.drawable.list_bg2));
			((ViewGroup) convertView).removeView(this.lineView);
		}

		return convertView;
	}

	public void onClick(View v) {
		// Only buttons take this branch: chat uses its own tag, while poke, info and delete act on
		// the friend of the open row.
		if (v instanceof Button || v instanceof ImageButton) {
			if (v.getId() == R.id.chat) {
				GameContext.getInstance().openChat((UserInfo) v.getTag());
			} else {
				Button btn = (Button) v;
				if (openedLine != null) {
					UserInfo player = (UserInfo) ((FriendHolder) (openedLine
							.getTag())).chatBt.getTag();
					if (btn == pokeBt) {
						GameContext.getInstance().showPokeList(player);
					} else if (btn == infoBt) {
						GameContext.getInstance().showUserInfo(player);
					} else if (btn == deleteBt) {
						// Delete first asks for confirmation; the FriendDeleteCallback starts the
						// deletion when it is invoked.
						GameContext.getInstance().showStringWith(
								"确认删除好友:<br/>" + player.getNickname(),
								new FriendDeleteCallback(this, player));
					}
				}
			}
		} else {
			
			// The poke button is hidden while the player's level is below UIChecker.LV3_STEP_CODE.
			if (GameData.player.getLevel() < UIChecker.LV3_STEP_CODE) {
				ViewUtil.hide(lineView.findViewById(R.id.poke));
			}else{
				ViewUtil.show(lineView.findViewById(R.id.poke));
			}
			FriendHolder holder = null;
			// This is a toggle: tapping the open row closes it, tapping another row moves the line
			// there, and with no open row the tapped row opens.
			if (openedLine != null) {
				openedLine.removeView(lineView);
				if (openedLine == v) {
					openedLine = null;
					lineView.setTag(null);
				} else {
					openedLine = (ViewGroup) v;
					holder = ((FriendHolder) v.getTag()); 
					lineView.setTag(holder.chatBt.getTag());
				}
			} else {
				openedLine = (ViewGroup) v;
				holder = ((FriendHolder) v.getTag()); 
				lineView.setTag(holder.chatBt.getTag());
			}
			// Rebinding lets getView attach lineView to the row whose friend matches the new tag.
			notifyDataSetChanged();
		}
	}

}
