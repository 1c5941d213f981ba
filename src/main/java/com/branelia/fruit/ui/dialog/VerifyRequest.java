package com.branelia.fruit.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

/**
 * Password retrieval input. Type 0 asks for the bound e-mail, type 1 for the bound phone number;
 * both send a code through ResetPasswordTask. Type 2 asks for the received code and checks it
 * through VerifyCodeTask. keepPage is handed on to the dialogs and callbacks that follow.
 */
public final class VerifyRequest extends BaseDialog implements View.OnClickListener {

	final int type;
	final boolean keepPage;
	/** The user id that ResetPasswordTask stored under TEMPUSERID. */
	final SharedPreferences prefs;
	String account;
	int code;

	private View view;
	private EditText editText;

	public VerifyRequest(int type, boolean keepPage) {
		this.type = type;
		this.keepPage = keepPage;
		prefs = activity.getContext().getSharedPreferences("com.branelia.fruit.tempUserId",
				Context.MODE_PRIVATE);
		// The one-field edit popup serves here too; the current-value lines stay hidden.
		view = activity.getViewAt(R.layout.alert_edit);
		ViewUtil.hideById(view, R.id.curtitle);
		ViewUtil.hideById(view, R.id.current);
		editText = (EditText) view.findViewById(R.id.edit);
		Button okButton = (Button) view.findViewById(R.id.editbtn);
		okButton.setOnClickListener(this);
		if (type == 0) {
			ViewUtil.setTextById(view, R.id.itemName, "邮箱找回");
			ViewUtil.setTextById(view, R.id.description, "输入您绑定的邮箱地址：");
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if (type == 1) {
			ViewUtil.setTextById(view, R.id.itemName, "手机找回");
			ViewUtil.setTextById(view, R.id.description, "输入您绑定的手机号码：");
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		} else {
			ViewUtil.setTextById(view, R.id.itemName, "验证码");
			ViewUtil.setTextById(view, R.id.description, "输入您收到的验证码：");
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	public final void show() {
		showView(view);
	}

	@Override
	public final void onClick(View v) {
		String text = editText.getText().toString().trim();
		if (text.length() == 0) {
			activity.setStatusText(type == 2 ? "请输入验证码" : type == 0 ? "请输入邮箱地址" : "请输入手机号码");
		} else if (type == 2) {
			try {
				code = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				activity.setStatusText("验证码格式不正确");
				return;
			}
			new VerifyCodeTask(this).start();
		} else {
			account = text;
			new ResetPasswordTask(this).start();
		}
	}
}
