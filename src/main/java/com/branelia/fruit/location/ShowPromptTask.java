/*
 * Opens the address dialog when the backup loop has neither a cell location nor a stored location
 * code.
 */
package com.branelia.fruit.location;

import com.branelia.fruit.ui.dialog.AddressDialog;

final class ShowPromptTask implements Runnable {
    final BackupLocationPlan plan;

    ShowPromptTask(BackupLocationPlan plan) {
        this.plan = plan;
    }

    @Override
    public final void run() {
        new AddressDialog().show();
    }
}
