/*
 * Shows two log tabs in a paged list: tab 0 reads GameData.questManager.getSecondLogs() and tab 1
 * reads getFirstLogs(). selectTab swaps the logs list, sets the adapter mode and reloads, and
 * onDataLoaded then cuts pages out of logs in reverse order. The delete button asks for
 * confirmation, and LogClearListener empties logs and the adapter through the package-private
 * fields.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.branelia.fruit.R;
import com.branelia.fruit.Dimens;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Notice;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.adapter.UserLogAdapter;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public final class UserLogPanel extends ListPage implements View.OnClickListener {
	private ViewGroup container;
	private ImageButton[] tabButtons;
	private UserLogAdapter logAdapter = new UserLogAdapter();
	List logs;
	private Button deleteButton;

	private int[] tabBackgrounds = {R.drawable.button_bg,
			R.drawable.button_bg_press};
	private int[] tabIcons = {R.drawable.gerendongtai,
			R.drawable.nongchangrizhi};

	/**
	 * Type 3 selects tab 0 and type 2 selects tab 1; any other type opens the panel without
	 * selecting a tab.
	 */
	public void onLogTypeChanged(byte type) {
		activity.closeAllWindows();
		open();
		if (3 == type) {
			selectTab(0);
		} else if (2 == type) {
			selectTab(1);
		}
	}

	@Override
	public void onDataLoaded(ResultPage pm) throws GameException {
		// pm.getCount() is the start offset. With 25 logs, an offset of 20 and a page size of 10,
		// the end clamps to 25 and indices 4 down to 0 are read.
		int s = pm.getCount();
		int total = s + pm.getPageSize();
		int cnt = logs.size();
		if (total > cnt) {
			total = cnt;
		}
		List items = new ArrayList();
		// newest entries are at the end of the list
		for (; s < total; s++) {
			Notice log = (Notice) logs.get(logs.size() - s - 1);

			// Type 9 entries are skipped, so a page can hold fewer items than the page size while
			// the total stays at the full log count.
			if (log.getType() != 9) {
				items.add(log);
			}
		}

		CacheManager.resolveAttachmentsWithUser(items);
		pm.setItems(items);
		pm.setTotal(cnt);
	}

	@Override
	public void onItemSelected(Object object) {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onClose() {
		activity.bindView(container);
		super.onClose();
	}

	@Override
	protected View getRootView() {
		return container;
	}

	@Override
	protected void onOpen() {
		container = (ViewGroup) activity.getViewAt(R.layout.user_log);
		activity.addView(container);
		tabButtons = new ImageButton[2];
		tabButtons[0] = (ImageButton) container.findViewById(R.id.dynamic);
		tabButtons[0].setOnClickListener(this);

		tabButtons[1] = (ImageButton) container.findViewById(R.id.log);
		tabButtons[1].setOnClickListener(this);

		deleteButton = (Button) container.findViewById(R.id.delete);
		deleteButton.setOnClickListener(this);
		super.onOpen();
	}

	@Override
	protected ObjectAdapter createAdapter() {
		return logAdapter;
	}

	@Override
	public void onClick(View v) {
		int idx = ViewUtil.indexOfView(tabButtons, v);
		if (idx != -1) {
			selectTab(idx);
		}

		if (v == deleteButton) {
			activity.showStringWith("确认清空日志？", new LogClearListener(this));
		}
	}

	private void selectTab(int selectedIdx) {

		ViewUtil.updateImageButtons(tabButtons, tabIcons, tabBackgrounds, selectedIdx,
				Dimens.cellOffsetA, Dimens.cellOffsetB);
		// This is set after updateImageButtons so that this padding is what remains on both
		// buttons.
		tabButtons[0].setPadding(4, 0, 4, 0);
		tabButtons[1].setPadding(4, 0, 4, 0);

		logAdapter.setMode(selectedIdx);
		if (selectedIdx == 0) {
			logs = GameData.questManager.getSecondLogs();
		} else {
			logs = GameData.questManager.getFirstLogs();
		}
		// This runs after logs and the mode have changed, because onDataLoaded reads logs.
		reloadList();
	}

}
