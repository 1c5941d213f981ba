/*
 * Lists buildings as house rows, looking up the player's own UserBuilding of the same type in
 * GameData.slots. With no match the row shows a buy button; with a match it shows details and
 * production controls. For owned buildings that have products in
 * CacheManager.buildingProductCache, the house flags and times choose between three states: start
 * production, in progress (remaining time, stop button and progress marks) and finished (receive
 * button). Shared listeners read the Building or UserBuilding they act on from each button's tag.
 */
package com.branelia.fruit.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.model.ItemInfo;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.ItemListUtil;
import com.branelia.fruit.util.ViewUtil;

import java.util.Iterator;
import java.util.List;

public final class HouseListAdapter extends ObjectAdapter implements Callback {

	/**
	 * Each listener instance serves every row; the row it acts on comes from the tag that getView
	 * sets on the button.
	 */
	private HouseBuyListener buyListener = new HouseBuyListener(this);

	private HouseDetailListener detailListener = new HouseDetailListener(this);

	private FirstActionClickListener recvListener = new FirstActionClickListener(
			this);

	private HouseProduceListener produceListener = new HouseProduceListener(
			this);

	private SecondActionClickListener stopListener = new SecondActionClickListener(
			this);

	public int getLayoutId() {
		return R.layout.house_line;
	}

	public void bindView(View view, Object item) {

	}

	/**
	 * The Callback hook only forwards to GameContext.onTouch.
	 */
	public void onComplete() {
		GameContext.getInstance().onTouch();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = GameContext.getInstance().getViewAt(R.layout.house_line);

			holder = new ItemViewHolder();
			holder.buyBt = convertView.findViewById(R.id.buyBt);
			holder.detailBt = convertView.findViewById(R.id.detailBt);
			holder.prodBt = convertView.findViewById(R.id.prodBt);
			holder.recvBt = convertView.findViewById(R.id.recvBt);
			holder.stopBt = convertView.findViewById(R.id.stopBt);
			holder.prodStateDesc = convertView.findViewById(R.id.prodStateDesc);
			holder.houseUnbuy = convertView.findViewById(R.id.houseUnbuy);
			holder.houseDirty = convertView.findViewById(R.id.houseDirty);
			holder.prodProgressBg = (ViewGroup) convertView
					.findViewById(R.id.prodProgressBg);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		Building item = (Building) getItem(position);

		// A null result means the player doesn't own a building of this type.
		UserBuilding house = ItemListUtil.findItem(GameData.slots, item
				.getType2(), GameData.player.getId());

		// Each branch sets the visibility of every control, because a recycled row may still show
		// the other state.
		if (house == null) {
			ViewUtil.bindBuilding(item, convertView);
			ViewUtil.show(holder.houseUnbuy);
			ViewUtil.hide(holder.houseDirty);
			ViewUtil.hide(holder.detailBt);
			ViewUtil.hide(holder.prodBt);
			ViewUtil.hide(holder.recvBt);
			ViewUtil.hide(holder.stopBt);
			ViewUtil.hide(holder.prodProgressBg);
			ViewUtil.hide(holder.prodStateDesc);

			ViewUtil.show(holder.buyBt);
			holder.buyBt.setTag(item);
			holder.buyBt.setOnClickListener(buyListener);
		} else {
			ViewUtil.bindBuilding(house.getBuilding(), convertView);

			if (house.hasActiveSlot()) {
				ViewUtil.show(holder.houseDirty);
			} else {
				ViewUtil.hide(holder.houseDirty);
			}

			ViewUtil.hide(holder.houseUnbuy);

			List prods = CacheManager.buildingProductCache.findRows(house
					.getBuildingId());
			if (prods != null && !prods.isEmpty()) {
				// Positive flags mean production has been started; the flag value is later matched
				// against a product's level.
				if (house.getFlags() > 0) {
					ViewUtil.hide(holder.prodBt);
					// The building's rank is treated as the finish time in seconds, so a negative
					// result gives the seconds left: now 1000 and rank 1600 give -600, shown as
					// 600 seconds remaining.
					int priority = (int) ((GameContext.getServerTimeMillis() / 1000) - house.getRank());
					if (priority < 0) {
						ViewUtil.show(holder.prodStateDesc);
						ViewUtil.setText(holder.prodStateDesc, house
								.getOccupant().getName()
								+ ":剩" + DateUtils.formatDurationFull(priority * -1));

						ViewUtil.hide(holder.recvBt);
						ViewUtil.show(holder.prodProgressBg);
						// Old marks are cleared first; otherwise each rebind would keep adding
						// more.
						if (holder.prodProgressBg.getChildCount() > 0) {
							holder.prodProgressBg.removeAllViews();
						}
						ViewUtil.show(holder.stopBt);
						holder.stopBt.setTag(house);
						holder.stopBt.setOnClickListener(stopListener);

						// Picks the product whose level equals the house flags; if none matches,
						// no progress marks are drawn.
						ItemInfo pi = null;
						Iterator i = prods.iterator();
						while (i.hasNext()) {
							ItemInfo c = (ItemInfo) i.next();
							if (house.getFlags() == c.getLevel()) {
								pi = c;
								break;
							}
						}

						// Up to five progress marks for the elapsed part of the production time
						int stateCount = pi == null ? 0 : (int) ((5.0f * (priority + pi
								.getAmount())) / pi.getAmount());
						// For example, an amount of 600 with 150 seconds left gives 5 * 450 / 600
						// = 3.75, which truncates to 3 marks. The count is also kept on the tag.
						holder.prodProgressBg.setTag(stateCount);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						for (int i1 = 0; i1 < stateCount; i1++) {
							ImageView iv = new ImageView(GameContext
									.getInstance().getContext());
							iv.setBackgroundResource(R.drawable.prod_progress);
							holder.prodProgressBg.addView(iv, params);
						}
					} else {
						// Once the time has passed, the receive button and a green "finished" text
						// replace the stop button, the countdown and the marks.
						ViewUtil.show(holder.recvBt);
						holder.recvBt.setTag(house);
						holder.recvBt.setOnClickListener(recvListener);

						ViewUtil.hide(holder.stopBt);
						ViewUtil.hide(holder.prodStateDesc);
						ViewUtil.show(holder.prodProgressBg);
						holder.prodProgressBg.removeAllViews();

						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						TextView tv = new TextView(GameContext.getInstance()
								.getContext());
						tv.setText(house.getOccupant().getName()
								+ "生产完成");
						tv.setTextColor(Color.GREEN);
						holder.prodProgressBg.addView(tv, params);
					}

				} else {
					// Zero or negative flags mean no production is running, so only the produce
					// button is offered.
					ViewUtil.hide(holder.recvBt);
					ViewUtil.hide(holder.prodStateDesc);
					ViewUtil.hide(holder.prodProgressBg);

					ViewUtil.show(holder.prodBt);
					ViewUtil.hide(holder.stopBt);
					holder.prodBt.setTag(house);
					holder.prodBt.setOnClickListener(produceListener);

				}
			} else {
				// A building with no cached products gets no production controls at all.
				ViewUtil.hide(holder.prodBt);
				ViewUtil.hide(holder.recvBt);
				ViewUtil.hide(holder.stopBt);

				ViewUtil.hide(holder.prodProgressBg);
				ViewUtil.hide(holder.prodStateDesc);
			}

			ViewUtil.hide(holder.buyBt);
			ViewUtil.show(holder.detailBt);
			holder.detailBt.setTag(house);
			holder.detailBt.setOnClickListener(detailListener);
		}
		
		// The icon is sized in density-scaled pixels for both owned and unowned rows.
		ViewUtil.setSize(convertView.findViewById(R.id.houseIcon), (int) (165 * GameContext.density), (int) (177 * GameContext.density));

		return convertView;
	}

}
