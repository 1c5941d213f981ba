package com.branelia.fruit.activity;

import android.view.View;

final class MainClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// Every click on the view goes to the activity's single handler.
		activity.goBack();
	}

}
