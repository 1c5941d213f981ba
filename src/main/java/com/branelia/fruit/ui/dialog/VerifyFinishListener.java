/*
 * Runs after the verification success message. If the retrieval started from registration, it
 * restarts the activity. Otherwise it goes back a screen and calls checkVersion on the window
 * registered as "home", which must be a HomePage.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.ui.HomePage;

final class VerifyFinishListener implements Callback {
    final VerifyTask2 verifyTask;

    VerifyFinishListener(VerifyTask2 verifyTask) {
        this.verifyTask = verifyTask;
    }

    @Override
    public void onComplete() {
        if (verifyTask.dialog2.fromRegister) {
            verifyTask.dialog2.activity.restart();
        } else {
            verifyTask.dialog2.activity.goBack();
            ((HomePage) GameContext.getWindow("home")).checkVersion();
        }
    }
}
