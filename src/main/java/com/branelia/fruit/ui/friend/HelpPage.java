/*
 * Shows one entry of help.txt in the shared help layout with the doubt button hidden, and cancel
 * goes back. showPage stores the index and opens the page. onOpen reads the lines and displays the
 * one at that index.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.FileUtil;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class HelpPage extends MapPanel implements View.OnClickListener{
	private ViewGroup rootView;
	private TextView helpText;
	private Button cancelButton;
	
	private int index;
	@Override
	protected void initViews() {
		
	}
	public void showPage(int index){
		// The index must be set before open, because onOpen reads it.
		this.index = index;
		open();
	}
	@Override
	protected void onClose() {
		((ViewGroup)activity.findViewById(R.id.main)).removeView(rootView);
	}
	@Override
	protected View getRootView() {
		return rootView;
	}
	@Override
	protected void onOpen() {
		rootView = (ViewGroup) activity.getViewAt(R.layout.help);
		
		((ViewGroup)activity.findViewById(R.id.main)).addView(rootView);
		
		helpText = (TextView)rootView.findViewById(R.id.gamehelp);
		cancelButton = (Button) rootView.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		
		ViewUtil.hide(rootView.findViewById(R.id.gamedoubt));
		
		List<String> lines = FileUtil.readLines("help.txt", 1);
		
		// The index must fall within the lines read; otherwise List.get throws
		// IndexOutOfBoundsException.
		ViewUtil.setText(helpText, lines.get(index));
	}
	@Override
	public void onClick(View v) {
		if(v == cancelButton){
			activity.goBack();
		}
	}
}
