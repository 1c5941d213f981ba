/*
 * Confirms a finished bind by showing the bound email and phone, with a red "not bound" notice in
 * place of either one that is null or blank. The OK button closes the dialog and goes back a
 * screen in the activity.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class BindSuccessDialog extends BaseDialog implements View.OnClickListener {

    private View view;

    private Button okButton;

    public BindSuccessDialog(String email, String phone) {
        this.view = activity.getViewAt(R.layout.alert_success);

        // BindDialog passes null for the field left empty, and blank text is treated the same way.
        if (email == null || email.trim().length() == 0) {
            View mailText = view.findViewById(R.id.mail);
            ViewUtil.setRichText(mailText, TextFormatter.colorText("未绑定邮箱", "#F91707"));
        } else {
            ViewUtil.setTextById(view, R.id.mail, email);
        }

        if (phone == null || phone.trim().length() == 0) {
            View phoneText = view.findViewById(R.id.phone);
            ViewUtil.setRichText(phoneText, TextFormatter.colorText("未绑定手机", "#F91707"));
        } else {
            ViewUtil.setTextById(view, R.id.phone, phone);
        }

        Button button = (Button) view.findViewById(R.id.bindsuccess);
        button.setOnClickListener(this);
        this.okButton = button;
    }

    public void show() {
        showView(view);
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before goBack, so it does not stay over the previous screen.
        if (v == okButton) {
            this.cancel();
            activity.goBack();
        }
    }
}
