/*
 * Prompts the user to bind an account. The bind button closes the prompt and opens the account
 * screen for the UserInfo given to the constructor.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.model.UserInfo;

public final class BindTipDialog extends BaseDialog implements View.OnClickListener {

    private View view;

    private Button bindButton;

    /**
     * Kept only to pass to activity.showAccount on click.
     */
    private UserInfo account;

    public BindTipDialog(UserInfo account) {
        this.account = account;
        view = activity.getViewAt(R.layout.alert_bindtip);
        bindButton = (Button) view.findViewById(R.id.bind);
        this.bindButton.setOnClickListener(this);
    }

    public void show() {
        showView(view);
    }

    @Override
    public void onClick(View v) {
        if (v == bindButton) {
            this.cancel();
            activity.showAccount(account);
        }
    }
}
