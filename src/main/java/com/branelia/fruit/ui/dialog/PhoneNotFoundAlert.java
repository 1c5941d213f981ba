/*
 * Shows a notice built around the phone number given at construction and offers an SMS invite to
 * it; showDialog only displays the prepared view. Each click wraps the number in a new UserInfo
 * and adds it to selectedUsers. On the SMS button it passes that list to a new InviteSmsPage, and
 * any click cancels the dialog.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.friend.InviteSmsPage;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public final class PhoneNotFoundAlert extends BaseDialog implements
		View.OnClickListener {
	private View alertView;
	private Button smsButton;
	private String phoneNumber;
	private List<UserInfo> selectedUsers = new ArrayList<UserInfo>();
	
	public  PhoneNotFoundAlert(String phone){
		alertView = activity.getViewAt(R.layout.alert_notfoundphone);
		
		Button sms = (Button) alertView.findViewById(R.id.smsbtn);
		sms.setOnClickListener(this);
		this.smsButton = sms;
		this.phoneNumber=phone;
		ViewUtil.setText(alertView.findViewById(R.id.content),(Object)("您查找的手机："+this.phoneNumber+" 尚未加入游戏。"));
	}

	public void showDialog() {
		
		showView(alertView);

	}

	@Override
	public void onClick(View v) {
		UserInfo u = new UserInfo();
		u.setCellPhone(phoneNumber);
		selectedUsers.add(u);
		
		if (v == smsButton) {
			new InviteSmsPage().setContacts(selectedUsers);
		}
		cancel();
	}

}
