/*
 * On dismissal, clears the owning BaseDialog's shown flag and then calls its onContentReady hook,
 * which AutoRetrieveDialog uses to open VerifyRequest.
 */
package com.branelia.fruit.ui.dialog;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final BaseDialog dialog;

    DialogDismissListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.shown = false;
        this.dialog.onContentReady();
    }
}
