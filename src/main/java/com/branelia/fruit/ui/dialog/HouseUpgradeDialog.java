/*
 * Builds the house upgrade dialog and sets its button label and message texts. When the button is
 * clicked, the dialog closes itself and starts HouseUpgradeTask with houseInfo and requirement.
 * HouseUpgradeTask calls callback.onComplete only after a successful upgrade.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.util.ViewUtil;

public final class HouseUpgradeDialog extends BaseDialog implements View.OnClickListener {
    private View view;

    private TextView reqItemsView;

    private Button okButton;

    private UserBuilding houseInfo;

    private Building requirement;

    /**
     * Package-private so HouseUpgradeTask can reach it, and it must be assigned before an upgrade
     * can succeed.
     */
    Callback callback;
    
    public HouseUpgradeDialog() {
        this.view = activity.getViewAt(R.layout.alert_buy_house);

        this.okButton = (Button) view.findViewById(R.id.okBt);
        this.okButton.setOnClickListener(this);
        this.okButton.setText("升 级");
        
        ViewUtil.setTextById(view, R.id.notice, "升级条件：");
        
        ViewUtil.setText(view.findViewById(R.id.errorMsg), "条件不足，<br>不能升级");

        this.reqItemsView = (TextView) view.findViewById(R.id.reqItems);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            // The dialog is closed before the task starts, so it is gone while the upgrade runs.
            this.cancel();
            new HouseUpgradeTask(this, houseInfo, requirement).start();
        }
    }
}
