/*
 * Shows the system menu with account, settings, website and service buttons, plus version and site
 * labels. Its views are built in onOpen rather than initViews, so those fields stay null until the
 * window first opens. Each click maps to one activity call, or to starting FetchUserInfoTask.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.util.ViewUtil;

//  系统功能
public final class SystemWindow extends MapPanel implements View.OnClickListener {
	private ViewGroup rootView;
	private View accountButton;
	private View gameSettingButton;
	private View webSiteButton;
	private View serviceButton;
	private TextView versionView;

	@Override
	protected final void initViews() {
	}

	@Override
	protected final void onClose() {
		activity.bindView(rootView);
	}

	@Override
	protected final View getRootView() {
		return rootView;
	}

	@Override
	protected final void onOpen() {
		// The layout is fetched and its buttons are rewired on every open; refresh only reopens
		// the window.
		rootView = (ViewGroup) activity.getViewAt(R.layout.system_function);
		activity.addView(rootView);
		accountButton = rootView.findViewById(R.id.accountManage);
		gameSettingButton = rootView.findViewById(R.id.gameSetting);
		webSiteButton = rootView.findViewById(R.id.webSite);
		serviceButton = rootView.findViewById(R.id.service);
		versionView = (TextView) rootView.findViewById(R.id.version);
		ViewUtil.setText(rootView.findViewById(R.id.siteUrl),
				(Object) "\u6e38\u620f\u5b98\u7f51 http://game.example");

		// The version label reads the app_versionName string resource.
		ViewUtil.setText((View) versionView,
				(Object) ("版本 " + activity.getResources().getString(R.string.app_versionName)));
		accountButton.setOnClickListener(this);
		gameSettingButton.setOnClickListener(this);
		webSiteButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
	}

	public final void refresh() {
		open();
	}

	@Override
	public final void onClick(View view) {
		if (view == accountButton) {
			activity.showAccount(GameData.player);
		} else if (view == gameSettingButton) {
			activity.showSettings();
		} else if (view == webSiteButton) {
			// The website button sets the activity title from dictionary key 1001.
			activity.setTitleText(CacheManager.dictCache.getNameByKey(1001, 1));
		} else if (view == serviceButton) {
			new FetchUserInfoTask(this).start();
		}
	}
}
