/*
 * Takes the StealUserWindow that Step3011 left in sharedWindows and swaps the icon in the first
 * row of its list. It then makes that row the target. When the step is done, it opens the friend's
 * "userFarmWindow" with a start-packet crop dated one hour back, and adds the first-query plant to
 * GameData.effectTable.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.ui.friend.FriendFarmPage;
import com.branelia.fruit.ui.friend.StealUserWindow;

public class Step302 extends BaseStep {//点击果园
	ImageView userItemView;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		// Step3011 must have run first to store this window; otherwise the cast and findView have
		// nothing to work on.
		StealUserWindow win = (StealUserWindow) sharedWindows.get("stealUserListWindow");
		ListView listView = (ListView) win.findView(R.id.listView);
		// Removed as soon as it is read, so sharedWindows does not keep the window after this
		// step.
		sharedWindows.remove("stealUserListWindow");
		
		// ListView.getChildAt returns null when no row is laid out at that index, so the first row
		// must already exist here.
		listView.getChildAt(0).findViewById(R.id.userIcon).setBackgroundResource(R.drawable.gm_icon);
		
		userItemView = captureView(listView.getChildAt(0));
		placeAfterDelay(userItemView, 7, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return userItemView;
	}

	@Override
	protected final void finishStep() {
		FriendFarmPage win = (FriendFarmPage) GameContext.getWindow("userFarmWindow");
		Crop crop = createStartPacket();
		//时间提前一小时
		crop.getGrowth().setBaseTime((int) (GameContext.getServerTimeMillis() / 1000) - 3600);
		win.show();
		gameScreen.onReset();
		// Called after show and the screen's refresh.
		win.showSitePlots(crop, createSystemMessageRequest(), true);
		PlantInstance plant=createFirstQuery();
		// The plant added here stays in the effect table until a later step, such as Step402,
		// clears it.
		GameData.effectTable.addEntry(plant);
	}
}
