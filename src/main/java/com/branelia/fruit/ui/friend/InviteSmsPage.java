/*
 * Shows the SMS invite screen for the contacts passed to setContacts, which stores them and opens
 * the page. onOpen inflates the layout on each opening and fills the message from a dictionary
 * entry, with the player's id in place of <userid>. It shows the phone-binding view only when the
 * player's phone number is null or blank. The invite button starts SmsInviteTask when the message
 * is not blank. onClose rebinds the root view and drops the contacts.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class InviteSmsPage extends MapPanel implements View.OnClickListener {

	private ViewGroup rootView;

	private Button inviteButton;
	
	TextView inputText;
	
	private TextView tipsText;
	
	List contacts;
	
	private String inputValue;
	
	@Override
	protected final void initViews() {}

	public final void setContacts(final List contacts) {
		this.contacts = contacts;
		open();
	}

	@Override
	protected final void onClose() {
		activity.bindView(rootView);
		// clear() empties the list that the caller passed in, not just this page's reference to
		// it.
		contacts.clear();
		contacts = null;
	}

	@Override
	protected final View getRootView() {
		return rootView;
	}

	@Override
	protected final void onOpen() {
		rootView = (ViewGroup) activity.getViewAt(R.layout.send_sms);
		activity.addView(rootView);
		inviteButton = (Button) rootView.findViewById(R.id.invite);
		inviteButton.setOnClickListener(this);
		inputText = (TextView)rootView.findViewById(R.id.text);
		tipsText = (TextView)rootView.findViewById(R.id.tips);
		String inputMessage = CacheManager.dictCache.getNameByKey(1101, 1);
		inputText.setText(inputMessage.replace("<userid>", String.valueOf(GameData.player.getId())));
		ViewUtil.setText((View) tipsText, CacheManager.dictCache.getNameByKey(1101, 2));
		String phoneNumber = GameData.player.getCellPhone();
		if(phoneNumber == null || phoneNumber.trim().length() == 0) {
			ViewUtil.show(rootView.findViewById(R.id.bindphone));
		} else {
			ViewUtil.hide(rootView.findViewById(R.id.bindphone));
		}
	}

	@Override
	public final void onClick(final View v) {
		if(v == inviteButton) {
			// The edit field's text is captured before the task starts, even when the page only
			// goes back.
			inputValue = ViewUtil.getTextById(rootView, R.id.edit);
			// Without contacts, the button just navigates back.
			if(contacts == null) {
				activity.goBack();
			} else {
				String content = inputText.getText().toString();
				if(content == null || content.trim().length() == 0) {
					activity.setStringFlag("发送短信内容不能为空", false);
				} else {
					new SmsInviteTask(this).start();
				}
			}
		}
	}
	
}
