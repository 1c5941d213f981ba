/*
 * Shows an update notice with the given message. The download button closes the dialog and starts
 * an ACTION_VIEW intent for GameContext.updateUrl from the game activity, so the address opens in
 * whichever app handles it.
 */
package com.branelia.fruit.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.ViewUtil;

public final class UpdateDialog extends BaseDialog implements View.OnClickListener {
    private View view;
    private Button downloadButton;
    private TextView errorMsgView;

    private Intent intent;

    public UpdateDialog(String message) {
        this.view = activity.getViewAt(R.layout.alert_update);

        this.downloadButton = (Button) view.findViewById(R.id.download);
        this.downloadButton.setOnClickListener(this);

        this.errorMsgView = (TextView) view.findViewById(R.id.error_msg);
        ViewUtil.setText(errorMsgView, message);
    }

    public void show() {
        showView(view);
    }

    @Override
    public void onClick(View v) {
        if (v == downloadButton) {
            this.cancel();
            // The URL is read at click time, so a value set after construction is still used.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GameContext.updateUrl));
            GameContext.getInstance().getActivity().startActivity(intent);
        }
    }
}
