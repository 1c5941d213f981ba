/*
 * Lists the player's seeds for a chosen plot and feeds them to a paged list. bindGarden stores the
 * plot and its crop before open(), because onOpen reads garden for the header and createAdapter
 * passes pageData2 to the adapter; reloadList then drives onDataLoaded. onDataLoaded drops seeds
 * with no count and puts usable seeds before unusable ones, each group sorted by
 * SeedOrderComparator. It then returns one page slice. needRefresh, set by BuySeedClickListener,
 * makes the next show() reload the list.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.ItemInfo2;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.adapter.SeedPropListAdapter;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class SeedListPanel extends ListPage {
	private ViewGroup root;
	private TextView gardenNameView;
	private ImageView gardenIconView;
	private TextView gardenDescView;
	private TextView finderView;
	private TextView userCountView;
	private TextView capacityView;
	private Button buySeedButton;
	private ObjectAdapter seedAdapter;
	/**
	 * Read by SeedOrderComparator for the plot's kind, so it must be set before any sort.
	 */
	Crop garden;
	private CropItem pageData2;//选择的地里的数据
	boolean needRefresh = false;

	@Override
	protected void initViews() {
	}

	@Override
	public void onDataLoaded(ResultPage page) {
		// A copy: the page and fillList take items out of this list, which must not touch the
		// inventory's own list.
		final List list = new ArrayList(GameData.effectTable.getItemsOfKind(17));
		// 去掉数量不大于0的种子
		final Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			if (((PlantInstance) iterator.next()).getCount() <= 0) {
				iterator.remove();
			}
		}

		if (list != null && !list.isEmpty()) {
			final List canUseList = new ArrayList();
			final List disableList = new ArrayList();
			for (Object object : list) {
				final PlantInstance vo = (PlantInstance) object;
				CropConfig plant = CacheManager.getPlant(vo.getTemplate());
				// A seed is usable when its plant stage is at most the player's level and its site
				// effect rate for this garden's kind is at least 100. For example, a stage-5 seed
				// at player level 4 goes to disableList.
				if (plant.getStage() <= GameData.player.getLevel()
						&& CacheManager.siteEffectCache
								.getEffectRate(garden.getKind(),
										(short) plant.getNameIndex()) >= 100) {
					canUseList.add(vo);
				} else {
					disableList.add(vo);
				}
			}
			list.clear();
			if (!canUseList.isEmpty()) {
				Collections.sort(canUseList, new SeedOrderComparator(this));
				list.addAll(canUseList);
			}

			if (!disableList.isEmpty()) {
				Collections.sort(disableList, new SeedOrderComparator(this));
				list.addAll(disableList);
			}
		}

		// The slice starts at page.getCount() and is cut at the list end: with 25 seeds, count 20
		// and page size 10, subList(20, 25) is used and the total is 25.
		int start = page.getCount();
		int end = start + page.getPageSize();
		page.setItems(list.subList(start, end > list.size() ? list.size() : end));
		page.setTotal(list.size());
	}

	public void bindGarden(CropItem data) {
		pageData2 = data;
		garden = data.getCrop();
		open();
		reloadList();
	}

	@Override
	public void onItemSelected(Object object) {

	}

	@Override
	protected void onClose() {
		activity.bindView(root);
		super.onClose();
	}

	/**
	 * Unlike onDataLoaded, this fills the adapter with every kind-17 item straight from the table,
	 * unfiltered and unsorted, and sets the title count to their number.
	 */
	public void resetGarden(CropItem data) {
		pageData2 = data;
		garden = data.getCrop();
		open();

		pageData = new ResultPage();
		final List list = GameData.effectTable.getItemsOfKind(17);
		setTitleCount(list.size());
		seedAdapter.addAll(list);
		seedAdapter.notifyDataSetChanged();
	}

	@Override
	protected View getRootView() {
		return root;
	}

	@Override
	protected void onOpen() {
		root = (ViewGroup) activity.getViewAt(R.layout.seed_list);
		activity.addView(root);
		gardenNameView = (TextView) root.findViewById(R.id.gardenName);
		gardenIconView = (ImageView) root.findViewById(R.id.gardenIcon);
		gardenDescView = (TextView) root.findViewById(R.id.gardenDesc);
		finderView = (TextView) root.findViewById(R.id.finder);
		userCountView = (TextView) root.findViewById(R.id.curUserCount);
		capacityView = (TextView) root.findViewById(R.id.gardenCapacity);
		buySeedButton = (Button) root.findViewById(R.id.buySeed);
		buySeedButton.setOnClickListener(new BuySeedClickListener(this));
		super.onOpen();
		final ItemInfo2 gardenInfo = garden.getInfo();
		ViewUtil.setText(gardenNameView, gardenInfo.getName());
		new ViewIconLoader(gardenInfo.getDescription(), gardenIconView);
		ViewUtil.setText(gardenDescView, gardenInfo.getIconName());
		ViewUtil.setText(finderView, garden.getPlot().getNickname());
		ViewUtil.setText(userCountView, garden.getQuality());
		ViewUtil.setText(capacityView, gardenInfo.getSellPrice());
	}


	@Override
	protected ObjectAdapter createAdapter() {
		seedAdapter = new SeedPropListAdapter(pageData2);
		return seedAdapter;
	}


	@Override
	public void show() {
		super.show();
		// After a buy click the list is cleared and reloaded once, then the flag is cleared so
		// later shows only redraw.
		if (needRefresh) {
			seedAdapter.clear();
			reloadList();
			seedAdapter.notifyDataSetChanged();
			needRefresh = false;
		} else {
			seedAdapter.notifyDataSetChanged();
		}
	}

}
