/*
 * Shows the game help text from gamehelp.txt in a view added to the activity's main layout when
 * the page opens and removed when it closes. The cancel button goes back, and the doubt button
 * opens the help list.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.FileUtil;
import com.branelia.fruit.util.ViewUtil;

public final class GameHelpPage extends MapPanel implements View.OnClickListener{
	private ViewGroup rootView;
	private TextView helpText;
	private Button cancelButton;
	private Button doubtButton;
	
	@Override
	protected void initViews() {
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
		// Each open obtains a new help view. onClose removes this same instance from the main
		// layout, so rootView must keep it until the page closes.
		rootView = (ViewGroup) activity.getViewAt(R.layout.help);
		
		((ViewGroup)activity.findViewById(R.id.main)).addView(rootView);
		
		cancelButton = (Button) rootView.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		
		doubtButton = (Button) rootView.findViewById(R.id.gamedoubt);
		doubtButton.setOnClickListener(this);
		
		helpText = (TextView)rootView.findViewById(R.id.gamehelp);
		
		ViewUtil.setText(helpText, FileUtil.readText("gamehelp.txt"));
	}
	@Override
	public void onClick(View v) {
		// Clicks are matched by identity against the two buttons wired in onOpen. Any other view
		// is ignored.
		if(v == cancelButton){
			activity.goBack();
		}else if(v == doubtButton){
			activity.showHelpList();
		}
	}
}
