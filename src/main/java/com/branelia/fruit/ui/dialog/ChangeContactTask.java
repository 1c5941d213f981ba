/*
 * Dialog for changing either the user's cell phone number or e-mail address: the type string
 * "cellPhone" selects phone, and any other value selects e-mail. The constructor sets the labels
 * and input rules for that type. A click on the edit button checks the input and starts a
 * SaveContactTask, which reads this dialog's package-visible fields. This dialog's own onComplete
 * closes it.
 */
package com.branelia.fruit.ui.dialog;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.PhoneUtils;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class ChangeContactTask extends BaseDialog implements
		View.OnClickListener, Callback {
	private View view;

	private Button editButton;
	private EditText editText;
	/**
	 * Package-visible so SaveContactTask can read them. newValue holds the last text that onClick
	 * accepted as non-blank.
	 */
	UserInfo user;
	Callback callback;
	String type;
	String newValue;

	@Override
	public final void onComplete() {
		cancel();
	}

	public ChangeContactTask(UserInfo user, String type, Callback callback) {
		this.user = user;
		view = activity.getViewAt(R.layout.alert_edit);
		editButton = (Button) view.findViewById(R.id.editbtn);
		editButton.setOnClickListener(this);
		editText = (EditText) view.findViewById(R.id.edit);
		this.type = type;
		this.callback = callback;
		// Any type other than "cellPhone" falls into the e-mail branch. A null type would throw
		// here.
		if (type.equals("cellPhone")) {
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			String cellPhone = user.getCellPhone();
			// A null or whitespace-only number shows a red "not bound" notice instead of an empty
			// value.
			if (cellPhone != null && cellPhone.trim().length() != 0) {
				ViewUtil.setTextById(view, R.id.current, user.getCellPhone());
			} else {
				ViewUtil.setRichText(view.findViewById(R.id.current),
						TextFormatter.colorText("未绑定手机", "#F91707"));
			}
			ViewUtil.setTextById(view, R.id.itemName, "更改手机");
			ViewUtil.setTextById(view, R.id.curtitle, "当前绑定的手机号码：");
			ViewUtil.setTextById(view, R.id.description, "输入您新的手机号码：");
			// Limits phone input to 11 characters. The e-mail branch sets no length limit.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

		} else {
			String email = user.getEmail();
			if (email != null && email.trim().length() != 0) {
				ViewUtil.setTextById(view, R.id.current, user.getEmail());
			} else {
				ViewUtil.setRichText(view.findViewById(R.id.current),
						TextFormatter.colorText("未绑定邮箱", "#F91707"));
			}
			ViewUtil.setTextById(view, R.id.itemName, "更改邮箱");
			ViewUtil.setTextById(view, R.id.curtitle, "当前绑定的邮箱地址：");
			ViewUtil.setTextById(view, R.id.description, "输入您新的邮箱地址：");
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	public final void show() {
		showView(view);
	}

	@Override
	public final void onClick(View v) {
		if (v == editButton) {
			// Blank or whitespace-only input shows a message and returns without saving, so the
			// dialog stays open.
			newValue = ViewUtil.getTextById(view, R.id.edit);
			if (newValue == null || newValue.trim().length() == 0) {
				GameContext.getInstance().setStringFlag("不能为空", false);
				return;
			}
			if (type.equals("cellPhone")) {
				// The save starts only after the format check passes. A failure shows a message
				// and leaves the dialog open for another try.
				if (PhoneUtils.isValidPhone(newValue)) {
					new SaveContactTask(this).start();
				} else {
					GameContext.getInstance().setStringFlag("手机号码格式不正确", false);
				}
			} else {
				if (PhoneUtils.isValidEmail(newValue)) {
					new SaveContactTask(this).start();
				} else {
					GameContext.getInstance().setStringFlag("邮箱格式不正确", false);
				}
			}
		}
	}
}
