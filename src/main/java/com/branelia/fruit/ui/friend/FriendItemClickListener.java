/*
 * Click handler for the item slots on FriendHomePage: for an unlocked friend it opens that user's
 * farm, otherwise it shows a message.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Crop;

final class FriendItemClickListener implements OnClickListener {
    final FriendHomePage page;

    FriendItemClickListener(FriendHomePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (GameData.isUnlocked(page.friend)) {
            long plantId = 0;
            // Untagged views open the farm with plant id 0; tagged views pass their Crop's plant
            // id.
            if (v.getTag() != null)
                plantId = ((Crop) v.getTag()).getPlantId();
            page.activity.showUserFarm(page.friend, plantId);
        }
        else {
            page.activity.setStringFlag("对方还不是你的好友哦~", false);
        }
    }
}
