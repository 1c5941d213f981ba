/*
 * Runnable posted by HeartBeatManager with the top-scoring Progress. It shows that progress in a
 * meet-notice dialog, but only once the player's guide step has reached UIChecker.LV51_STEP_CODE;
 * otherwise it does nothing.
 */
package com.branelia.fruit.image;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Progress;
import com.branelia.fruit.ui.guide.UIChecker;

final class LevelUpTask implements Runnable
{
    final HeartBeatManager manager;
    Progress       p;
        
    LevelUpTask(HeartBeatManager heartBeatManager, Progress progress)
    {
        this.manager = heartBeatManager;
        this.p = progress;
    }
    
    public final void run()
    {
        if (GameData.player.getGuideStep() >= UIChecker.LV51_STEP_CODE)
            GameContext.getInstance().createMeetNoticeDialog().bindMeetNotice(p);
    }
}
