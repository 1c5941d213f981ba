/*
 * Runs the chat screen: a row of friend icons, the selected friend's message history and an input
 * box. friendList and the children of friendListLayout are kept in the same order, so one index
 * picks both the user and the icon. selectedIndex points into both and is -1 when nothing is
 * selected. Incoming senders arrive through addFriend. selectFriend rebuilds the history from
 * GameData.messageLog, and sending starts a SendMessageTask and logs the message locally.
 */
package com.branelia.fruit.ui.friend;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.model.Record;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.IconPicker;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public final class ChatPanel extends MapPanel implements View.OnClickListener {
	private ViewGroup root;

	private ViewGroup friendListLayout;

	private ViewGroup chatContentLayout;

	private Button closeButton;

	private Button sendButton;

	private EditText inputText;

	private TextView friendNameView;

	private TextView userSignView;

	private int selectedIndex = -1;

	private List friendList = new ArrayList();


	@Override
	protected void initViews() {
		root = (ViewGroup) activity.getViewAt(R.layout.chat);
		activity.addView(root);

		closeButton = (Button) root.findViewById(R.id.chatCloseBt);
		closeButton.setOnClickListener(this);
		sendButton = (Button) root.findViewById(R.id.sendBt);
		sendButton.setOnClickListener(this);

		friendListLayout = (ViewGroup) root.findViewById(R.id.freindScrollLine);
		chatContentLayout = (ViewGroup) root
				.findViewById(R.id.chatContentScroll);
		inputText = (EditText) root.findViewById(R.id.chatInputText);
		friendNameView = (TextView) root.findViewById(R.id.freindName);
		userSignView = (TextView) root.findViewById(R.id.userSign);

		View smile = root.findViewById(R.id.smile);
		new IconPicker(smile, inputText, root.findViewById(R.id.chatFace));
	}


	/**
	 * Adding first keeps the icon row and list in step, so indexOf gives the child to select;
	 * passing false selects without the user info view.
	 */
	public void openChat(final UserInfo user) {
		open();
		if (!friendList.contains(user)) {
			addFriend(user);
		}
		final int index = friendList.indexOf(user);
		selectFriend(friendListLayout.getChildAt(index), false);
		activity.getNoticePanel().resetNotice();
	}

	/**
	 * 把发来消息的用户加入好友列表，并提示新消息
	 * 
	 * @param users
	 */
	public void onMessagesReceived(List users) {
		if (users == null || users.size() == 0) {
			return;
		}
		UserInfo user = null;
		// After the loop, user holds the last sender, so any notice names only the latest one.
		for (int i = 0; i < users.size(); i++) {
			user = (UserInfo) users.get(i);
			addFriend(user);
		}

        // 播放消息提示音
    	SoundPlayer.playSound(R.raw.sfx_chat);
        // The sound plays for every batch, but the notice appears only while the chat panel is
        // hidden.
        if (!isVisible()) {
            if (user != null) {
                activity.getNoticePanel().showNotice(user);
            }
        }
	}


	/**
	 * Messages whose sender id equals the player's are right-aligned under a "我" label, others
	 * left-aligned under the sender's nickname. Each bubble is inserted at position 0, so the last
	 * record of a history ends at the top.
	 */
	private void addMessageBubble(Record record, UserInfo user) {
		if (record.getFromId() == GameData.player.getId()) {
			ViewGroup messageBubble = (ViewGroup) activity.getViewAt(R.layout.chat_to);

			ViewUtil.setRichText(messageBubble.findViewById(R.id.title), "我&nbsp;"
					+ DateUtils.dateTimeDash.format(record.getDate()));
			ViewUtil.setRichText(messageBubble.findViewById(R.id.content), record.getText());

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin = 3;
			layoutParams.gravity = Gravity.RIGHT;
			chatContentLayout.addView(messageBubble, 0, layoutParams);
		} else {
			ViewGroup messageBubble = (ViewGroup) activity
					.getViewAt(R.layout.chat_from);

			// The nickname is HTML-encoded before it is joined with the date markup, so its
			// characters show as plain text.
			ViewUtil.setRichText(messageBubble.findViewById(R.id.title), TextUtils.htmlEncode(String.valueOf(user.getNickname()))
					+ "&nbsp;" + DateUtils.dateTimeDash.format(record.getDate()));
			ViewUtil.setRichText(messageBubble.findViewById(R.id.content), record.getText());

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin = 3;
			layoutParams.gravity = Gravity.LEFT;
			chatContentLayout.addView(messageBubble, 0, layoutParams);
		}

	}

	private void addFriend(UserInfo u) {
		if (friendList.contains(u)) {
			// 已在列表中且正被选中时，刷新聊天内容
			if (selectedIndex == friendList.indexOf(u)) {
				selectFriend(friendListLayout.getChildAt(selectedIndex),
						false);
			}
		} else {
			friendList.add(u);

			final View layout = activity.getViewAt(R.layout.chat_icon);
			new AvatarIconLoader(u, layout.findViewById(R.id.icon));
			// Icon size is 70 by 68 density-independent units, e.g. 140 by 136 pixels at density
			// 2.0.
			ViewUtil.setSize(layout.findViewById(R.id.icon), (int) (70.0F
					* GameContext.density),
					(int) (68.0F * GameContext.density));
			layout.setOnClickListener(this);
			friendListLayout.addView(layout);
		}
	}

	/**
	 * Precondition: selectedIndex is a valid index. Clears the history view and re-adds every
	 * stored message for the selected user.
	 */
	private void refreshFriendHeader() {
		final UserInfo user = (UserInfo) friendList.get(selectedIndex);
		ViewUtil.setText(friendNameView, user.getNickname());
		ViewUtil.setText(userSignView, "(" + user.getSignature() + ")");

		final List messages = GameData.messageLog.getMessages(
				user.getId());
		chatContentLayout.removeAllViews();
		for (int i = 0; i < messages.size(); i++) {
			final Record m = (Record) messages
					.get(i);
			addMessageBubble(m, user);
		}
	}


	@Override
	protected void onClose() {
	}


	@Override
	protected View getRootView() {
		return root;
	}


	@Override
	protected void onOpen() {
	}

	/**
	 * The heartbeat uses its fast interval while chat is on screen; onHide restores the slow one.
	 */
	@Override
	public void show() {
		super.show();
		activity.getHeartBeat().useFastInterval();
	}

	@Override
	public void onHide() {
		super.onHide();
		activity.getHeartBeat().useSlowInterval();
	}

	public void showFirstChat() {
		open();
		if (friendList.size() > 0) {
			final View viewAt = friendListLayout.getChildAt(0);
			selectFriend(viewAt, false);
		}
		activity.getNoticePanel().resetNotice();
	}

	/**
	 * If v is already the selection, the highlight is redrawn and the history refreshed. The user
	 * info view then opens only when showDialog is true and the user's id is not 10000. Otherwise
	 * the old highlight is hidden and v becomes the selection.
	 */
	private void selectFriend(View v, final boolean showDialog) {
		final int index = friendListLayout.indexOfChild(v);
		if (selectedIndex != -1) {
			final View selectedView = friendListLayout.getChildAt(selectedIndex);
			ViewUtil.hideById(selectedView, R.id.userCheck);
            ViewUtil.hideById(selectedView, R.id.space);
		}
		if (selectedIndex == index) {
			ViewUtil.showById(v, R.id.userCheck);
            ViewUtil.showById(v, R.id.space);
			refreshFriendHeader();
			final UserInfo uservo = (UserInfo) friendList.get(selectedIndex);
			if (uservo.getId() == 10000 || !showDialog) {
				return;
			}

			activity.showUserInfo((UserInfo) friendList.get(selectedIndex));
		} else {
			selectedIndex = index;
			ViewUtil.showById(v, R.id.userCheck);
            ViewUtil.showById(v, R.id.space);
			refreshFriendHeader();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			// 关闭当前聊天
			if (selectedIndex != -1) {
				// The icon and the list entry are removed at the same index so both stay parallel.
				friendListLayout.removeViewAt(selectedIndex);
				friendList.remove(selectedIndex);
				if (friendList.size() > 0) {
					// Picks the entry that slid into the removed slot, wrapping to the first:
					// closing index 2 of 3 leaves 2 items, and 2 % 2 = 0. Since selectedIndex
					// already equals that index, selectFriend takes its same-index path and only
					// highlights and refreshes.
					selectedIndex = selectedIndex % friendList.size();
					final View viewAt = friendListLayout
							.getChildAt(selectedIndex);
					selectFriend(viewAt, false);
				} else {
					selectedIndex = -1;
					// 已经没有好友了，就关闭消息页面
					activity.goBack();
					activity.getNoticePanel().hideNotice();
				}
			}
		} else if (v == sendButton) {
			if (selectedIndex != -1) {
				final String content = inputText.getText().toString();
				// Blank or whitespace-only input sends nothing.
				if (content == null || content.trim().length() == 0) {
					return;
				}

				final UserInfo receiver = (UserInfo) friendList.get(selectedIndex);
				// 发送消息
				final Record newRecord = new Record(
						GameData.player, receiver, content);
				new SendMessageTask(this, newRecord).start();
				// The bubble and log entry are added right after the task starts, without waiting
				// on it.
				addMessageBubble(newRecord, receiver);

				GameData.messageLog.addMessage(newRecord);

				inputText.setText("");
			}
		} else if (friendListLayout.indexOfChild(v) != -1) {
			selectFriend(v, true);
		}
	}
}
