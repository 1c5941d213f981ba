/*
 * Options screen inflated from options_search. onOpen adds it to the activity and wires five
 * buttons to onClick, which starts the matching action: the activity's showSearchList, a
 * LocationInvoker, GameContext.showSearch with a new ItemStats, or one of two other activity
 * calls.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.task.LocationInvoker;
import com.branelia.fruit.model.ItemStats;

public final class SearchOptionsPage extends MapPanel implements OnClickListener {

    private ViewGroup root;

    private View nearbyButton;
    private View recommendButton;
    private View searchButton;
    private View addFriendButton;
    private View contactButton;

    @Override
    protected void initViews() {}

    @Override
    protected void onClose() {
        // Gives root back to the activity on close.
        activity.bindView(root);
    }

    @Override
    protected View getRootView() {
        return root;
    }

    @Override
    protected void onOpen() {
        root = (ViewGroup) activity.getViewAt(R.layout.options_search);
        activity.addView(root);

        nearbyButton = root.findViewById(R.id.nearby);
        nearbyButton.setOnClickListener(this);
        recommendButton = root.findViewById(R.id.recommend);
        recommendButton.setOnClickListener(this);
        searchButton = root.findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        addFriendButton = root.findViewById(R.id.addFriend);
        addFriendButton.setOnClickListener(this);
        contactButton = root.findViewById(R.id.contact);
        contactButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch returns right after its action, so one click triggers at most one action,
        // and other views do nothing.
        if (v == nearbyButton) {
            activity.showSearchList();
            return;
        }
        if (v == recommendButton) {
            new LocationInvoker().start();
            return;
        }
        if (v == searchButton) {
            // A new ItemStats is built for every search click.
            ItemStats is = new ItemStats();
            GameContext.getInstance().showSearch(is);
            return;
        }
        if (v == addFriendButton) {
            activity.onLayout();
            return;
        }
        if (v == contactButton) {
            activity.onMeasure();
            return;
        }
    }

    /**
     * Calls open again to rebuild the page.
     */
    public void reload() {
        open();
    }
}
