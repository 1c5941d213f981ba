/*
 * Shows a building the user owns or visits: its graphics, the owner's nickname, its address, and,
 * for the player's own producing buildings, the production state. bindHouse fills and shows the
 * view and delegates to showProduction for producing buildings. While production is running,
 * RefreshTask calls showProduction again every second, as long as the dialog is shown. The buttons
 * close the dialog and hand off to moving, details, the product list or collecting. Collecting
 * runs ReceiveInvoker with a HouseDoneListener that calls onComplete to refresh the building
 * through the activity.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.NearbyAddressLoader;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.task.ReceiveInvoker;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.ViewUtil;

public final class HouseDialog extends BaseDialog implements View.OnClickListener,
		Callback {

	/**
	 * Package-private so RefreshTask can pass it back into showProduction.
	 */
	UserBuilding house;
	View view = activity.getViewAt(R.layout.alert_house);

	private Button moveButton;
	private Button detailButton;

	private ViewGroup prodDetailView;
	private TextView prodNameView;
	private TextView prodStateView;
	private TextView leftTimeView;
	private Button prodButton;
	private Button recvButton;

	/**
	 * One task per dialog, bound to it; showProduction posts it with a one-second delay.
	 */
	RefreshTask refreshTask = new RefreshTask(this);

	public HouseDialog() {

		moveButton = (Button) view.findViewById(R.id.moveBt);
		moveButton.setOnClickListener(this);

		detailButton = (Button) view.findViewById(R.id.detailBt);
		detailButton.setOnClickListener(this);

		prodDetailView = (ViewGroup) view.findViewById(R.id.prodDetail);
		prodNameView = (TextView) view.findViewById(R.id.prodName);
		prodStateView = (TextView) view.findViewById(R.id.prodState);
		leftTimeView = (TextView) view.findViewById(R.id.leftTime);

		prodButton = (Button) view.findViewById(R.id.prodBt);
		prodButton.setOnClickListener(this);

		recvButton = (Button) view.findViewById(R.id.recvBt);
		recvButton.setOnClickListener(this);
	}

	final void showProduction(UserBuilding ub) {
		// Seconds since the value from getRank: zero or more counts as finished, and negative
		// means that many seconds remain; for example, now 1000 and rank 1090 gives -90, so 90
		// seconds are formatted.
		int leftTime = (int) (GameContext.getServerTimeMillis() / 1000 - ub.getRank());

		ViewUtil.hide(moveButton);

		// A positive flags value means production was started; zero or less shows the start button
		// instead.
		if (ub.getFlags() > 0) {
			if (leftTime >= 0) {
				ViewUtil.hide(prodButton);
				ViewUtil.show(recvButton);

				ViewUtil.show(prodNameView);
				ViewUtil.show(prodStateView);
				ViewUtil.hide(leftTimeView);

				ViewUtil.setText(prodNameView, ub.getOccupant().getName());
				ViewUtil.setText(prodStateView, "\u5df2\u5b8c\u6210");
			} else {
				ViewUtil.hide(prodButton);
				ViewUtil.hide(recvButton);

				ViewUtil.show(prodNameView);
				ViewUtil.show(prodStateView);
				ViewUtil.show(leftTimeView);

				ViewUtil.setText(prodNameView, ub.getOccupant().getName());
				ViewUtil.setText(prodStateView, "\u751f\u4ea7\u4e2d");
				ViewUtil.setText(leftTimeView,
						DateUtils.formatDuration(leftTime * -1));

				// Only the running branch posts the refresh, so the one-second polling stops once
				// leftTime reaches zero and the finished layout is drawn.
				view.postDelayed(refreshTask, 1000);
			}
		} else {
			ViewUtil.show(prodButton);
			ViewUtil.hide(recvButton);

			ViewUtil.hide(prodNameView);
			ViewUtil.hide(prodStateView);
			ViewUtil.hide(leftTimeView);
		}
	}

	public void bindHouse(UserBuilding ub) {
		this.house = ub;

		ViewUtil.bindBuilding(ub.getBuilding(), view);
		ViewUtil.setTextById(view, R.id.userName, ub.getLocation().getNickname());

		// The loader is created only to fill the address view from the tile id.
		new NearbyAddressLoader(view.findViewById(R.id.houseAddr), ub
				.getTileId());

		// Only the player's own buildings get controls; a building with no rows in
		// buildingProductCache can only be moved.
		if (ub.getUserId() == GameData.player.getId()) {
			if (CacheManager.buildingProductCache.findRows(ub.getBuildingId())
					.isEmpty()) {
				ViewUtil.hide(prodButton);
				ViewUtil.hide(recvButton);
				ViewUtil.show(moveButton);

				ViewUtil.hide(prodNameView);
				ViewUtil.hide(prodStateView);
				ViewUtil.hide(leftTimeView);
			} else {
				showProduction(ub);
			}
		} else {
			ViewUtil.hide(prodButton);
			ViewUtil.hide(recvButton);
			ViewUtil.hide(moveButton);

			ViewUtil.hide(prodNameView);
			ViewUtil.hide(prodStateView);
			ViewUtil.hide(leftTimeView);
		}

		showView(view);
	}

	@Override
	public void onComplete() {
		activity.refreshUserBuilding(house);
	}

	@Override
	public void onClick(View v) {
		// Each button first closes this dialog, then opens the matching screen or starts the
		// collect request.
		if (v == moveButton) {
			cancel();
			new MoveHouseAlert().bind(house);
		} else if (v == detailButton) {
			cancel();
			activity.showHouseDetail(house);
		} else if (v == prodButton) {
			cancel();
			activity.showProductList(house);
		} else if (v == recvButton) {
			cancel();
			// The listener keeps a reference to this dialog, so onComplete can still refresh the
			// building after cancel.
			new ReceiveInvoker(house, new HouseDoneListener(this)).start();
		}
	}
}
