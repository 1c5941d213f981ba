/*
 * Collects an email, a phone number and an optional numeric recommendation code, validates them
 * and starts BindTask, which reads these fields and bindRequest straight from this dialog. After a
 * successful bind, BindTask passes this dialog as the Callback to GameContext.setStringFlagWith;
 * onComplete then closes the dialog and opens BindSuccessDialog with the entered email and phone.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.PhoneUtils;
import com.branelia.fruit.util.ViewUtil;

import java.util.regex.Pattern;

public final class BindDialog extends BaseDialog implements View.OnClickListener, Callback {

    String email;
    String phone;
    int recommendation;

    private View view;

    private Button bindButton;

    /**
     * User record to bind: BindTask sends its id and, on success, writes the id, phone and email
     * back into it and updates the user cache.
     */
    UserInfo bindRequest;

    public BindDialog(UserInfo userInfo) {
        this.view = activity.getViewAt(R.layout.alert_bind);
        this.bindButton = (Button) view.findViewById(R.id.bind);
        this.bindButton.setOnClickListener(this);
        this.bindRequest = userInfo;
    }

    /**
     * Reads email and phone as left by onClick, so the success dialog gets null for whichever
     * field was left empty.
     */
    @Override
    public void onComplete() {
        this.cancel();
        new BindSuccessDialog(email, phone).show();
    }

    public void show() {
        showView(view);
    }

    @Override
    public void onClick(View v) {
        // Each click rereads all three fields, so BindTask always sees the values from the latest
        // submit.
        if (v == bindButton) {
            email = ViewUtil.getTextById(view, R.id.email);
            this.phone = ViewUtil.getTextById(view, R.id.phone);
            String recommendString = ViewUtil.getTextById(view, R.id.recommendation);
            // [0-9]* also matches the empty string, so an empty field passes here and becomes 0
            // below, while spaces or letters are rejected.
            boolean isNum = Pattern.compile("[0-9]*").matcher(recommendString).matches();
            if (isNum) {
                // Digits alone can still overflow an int: "99999999999" makes Integer.valueOf
                // throw, which gives the same message as a non-digit entry.
                try {
                    this.recommendation = ((recommendString == null || recommendString.trim()
                            .length() == 0) ? 0 : Integer.valueOf(recommendString));
                } catch (NumberFormatException e) {
                    GameContext.getInstance().setStringFlag("请输入数字", false);
                    return;
                }
            } else {
                GameContext.getInstance().setStringFlag("请输入数字", false);
                return;
            }

            // At least one of email and phone must be filled in.
            if ((email == null || email.trim().length() == 0)
                    && (phone == null || phone.trim().length() == 0)) {
                GameContext.getInstance().setStringFlag("至少输入一条信息", false);
                return;
            }

            // 已填写的邮箱或手机格式不对
            if ((!PhoneUtils.isValidEmail(email) && !(email == null || email.trim().length() == 0))
                    || (!PhoneUtils.isValidPhone(phone) && !(phone == null || phone.trim().length() == 0))) {
                GameContext.getInstance().setStringFlag("格式不正确", false);
                return;
            }

            // 未填写的一项置为空
            if ((email == null || email.trim().length() == 0)) {
                // If email is blank, phone must be filled in because of the check above. The else
                // branch nulls phone only when email was filled in. Either way, BindTask gets
                // null, not blank text, for the field left empty.
                email = null;
            } else if (phone == null || phone.trim().length() == 0) {
                phone = null;
            }

            // 提交绑定
            new BindTask(this).start();
        }
    }
}
