/*
 * One posted stage of the home loading sequence: it logs the stage label, runs the init call for
 * steps 0 to 5 and asks the page for the next step. Only step 0 handles failure: a GameException
 * resets the page to its menu, shows the error text and stops the sequence. Any other index runs
 * nothing and still advances.
 */
package com.branelia.fruit.ui;

import android.util.Log;

import com.branelia.fruit.exception.GameException;

final class LoadStep implements Runnable {
  final HomePage home;
  final int step;

  LoadStep(final HomePage home, final int step) {
    this.home = home;
    this.step = step;
  }

  @Override
  public final void run() {
    Log.e("home", this.home.loadingSteps[this.step]);
    
    switch (this.step) {
    case 0:
      try {
        this.home.mainActivity.releaseResources();
      } catch (GameException ex) {
        // reset page
        this.home.resetLoading();

        // show error
        this.home.activity.setStringFlag(ex.getText(), false);
        
        return;
      }
      break;
    case 1:
      this.home.mainActivity.initMenusAndFarm();
      break;
    case 2:
      this.home.mainActivity.initListAndChatWindows();
      break;
    case 3:
      this.home.mainActivity.initBackButtonAndPopups();
      break;
    case 4:
      this.home.mainActivity.initMap();
      break;
    case 5:
      this.home.mainActivity.initPhotoAndHeartBeat();
      break;
    default:
      break;
    }
    
    this.home.runLoadStep(this.step + 1);
  }
}
