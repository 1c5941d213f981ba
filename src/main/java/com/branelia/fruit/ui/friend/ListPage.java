/*
 * Base for paged list panels. onOpen binds the list, a footer and a loading indicator, and
 * reloadList resets the paging state and starts ListLoadTask. Subclasses supply the adapter,
 * handle selected items and receive each loaded page in onDataLoaded. fillList merges a page into
 * the adapter and advances the paging count. onClose drops pageData, which stops scroll-triggered
 * loads until reloadList runs again.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.branelia.fruit.R;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.util.ItemListUtil;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

/**
 * List panel that loads further pages through ListLoadTask as the user scrolls to the end.
 */
public abstract class ListPage extends MapPanel implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	protected ListView listView;
	protected ObjectAdapter adapter;
	/**
	 * Null until reloadList runs and again after onClose; onScroll starts no load while it is
	 * null.
	 */
	protected ResultPage pageData;
	private View footerView;
	LoadingIndicator loadingIndicator;

	protected abstract ObjectAdapter createAdapter();

	protected void setTitleCount(int total) {
		ViewUtil.setText(getRootView().findViewById(getTitleId()), total);
	}

	public abstract void onItemSelected(Object obj);

	public abstract void onDataLoaded(ResultPage resultPage)
			throws GameException;

	@Override
	protected void onClose() {
		pageData = null;
		adapter.clear();
		adapter.notifyDataSetChanged();
		listView.setAdapter(null);
	}

	@Override
	@SuppressWarnings({ "deprecation" })
	protected void onOpen() {
		listView = (ListView) getRootView().findViewById(R.id.listView);
		listView.setDividerHeight(0);
		loadingIndicator = new LoadingIndicator(getRootView()
				.findViewById(R.id.loading));
		loadingIndicator.hide();
		adapter = createAdapter();

		footerView = activity.getViewAt(R.layout.footer_view);
		// The footer is added only once, so reopening does not stack footers, and it is not
		// selectable.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView, null, false);
		}
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void show() {
		// adapter stays null until the first onOpen.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.show();
	}

	protected int getTitleId() {
		return R.id.listTitle;
	}

	/**
	 * Expects pageData to hold a freshly loaded page.
	 */
	protected void fillList() {
		List data = pageData.getItems();
		setTitleCount(pageData.getTotal());
		if (data != null && data.size() != 0) {
			ItemListUtil.removeItemsIn(data, adapter.getItems());
			adapter.addAll(data);
			adapter.notifyDataSetChanged();
		}
		// The count grows by at least one page size even when a page comes back short or empty:
		// with page size 20 and 5 items it still grows by 20. Items are then cleared so the next
		// load starts empty.
		pageData.addCount(Math.max(data == null ? 0 : data.size(), pageData.getPageSize()));
		pageData.clearItems();
	}

	protected final int getDataCount() {
		return pageData.getTotal();
	}

	protected void reloadList() {
		pageData = new ResultPage();
		adapter.clear();
		adapter.notifyDataSetChanged();

		new ListLoadTask(this).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object obj = adapter.getItem(position);
		if (obj != null) {
			onItemSelected(obj);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (pageData == null || totalItemCount <= 0) {
			return;
		}
        // Fires when the last visible row reaches the end of the list, footer included: first 10,
        // 8 visible and 18 total gives 18 >= 18.
        if(firstVisibleItem+visibleItemCount>=totalItemCount){
		// isLoading keeps a second ListLoadTask from starting while the indicator shows one
		// running.
		if (!loadingIndicator.isLoading() && !pageData.isComplete()) {
			new ListLoadTask(this).start();
		}
        }
	}
}
