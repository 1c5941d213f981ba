/*
 * Shows the lines of help.txt as a selectable list in a view attached to the activity's main
 * layout. loadItems reads the lines, opens the panel and reloads the list. onDataLoaded hands the
 * page a copy of those lines. Selecting a line passes its index in the read list to the activity,
 * and cancel goes back.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public final class HelpListPanel extends ListPage implements View.OnClickListener{
	private ViewGroup rootView;
	
	private Button cancelButton;
	
	private List helpItems;
	private List helpItemsCopy;

	@Override
	protected void initViews() {
	}

	@Override
	public void onDataLoaded(ResultPage page) {
		page.setTotal(helpItems.size());
		
		// The page gets a separate list, while helpItems keeps the order that indexOf uses in
		// onItemSelected.
		helpItemsCopy = new ArrayList();
		helpItemsCopy.addAll(helpItems);
		
		page.setItems(helpItemsCopy);
	}

	public void loadItems() {
		// helpItems must be set before open and reloadList, because onDataLoaded reads its size.
		helpItems = FileUtil.readLines("help.txt", 0);
		open();
		reloadList();
	}
	@Override
	public void onItemSelected(Object obj) {
		if(obj != null){
			// indexOf returns the first equal entry, so duplicate lines map to the first one. For
			// example, a line at 1 repeated at 4 gives 1 for both.
			int index = helpItems.indexOf(obj);
			activity.setPageIndex(index);
		}
	}

	@Override
	protected View getRootView() {
		return rootView;
	}
	@Override
	protected void onClose() {
		((ViewGroup)activity.findViewById(R.id.main)).removeView(rootView);
		super.onClose();
	}
	@Override
	protected void onOpen() {
		rootView = (ViewGroup) activity.getViewAt(R.layout.help_list);
		
		((ViewGroup)activity.findViewById(R.id.main)).addView(rootView);
		
		cancelButton = (Button) rootView.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		
		super.onOpen();
	}
	@Override
	protected ObjectAdapter createAdapter() {
		return new HelpLineAdapter(this);
	}
	@Override
	public void onClick(View v) {
		if(v == cancelButton){
			activity.goBack();
		}
	}	
}
