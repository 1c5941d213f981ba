/*
 * Runnable that binds a notice to a newly created log dialog when run; HeartBeatManager posts it
 * on its handler for notices of type 8.
 */
package com.branelia.fruit.image;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Notice;

final class AchievementPostTask implements Runnable
{
    final HeartBeatManager manager;
    
    Notice         notice;
    
    AchievementPostTask(HeartBeatManager heartBeatManager, Notice notice)
    {
        this.manager = heartBeatManager;
        this.notice = notice;
    }
    
    public final void run()
    {
        GameContext.getInstance().createLogDialog().bindLog(notice);
    }
}
