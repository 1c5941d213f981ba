/*
 * Runnable that shows one medal in a newly created medal-gain dialog; HeartBeatManager posts one
 * per medal delta, but only when lbs is true.
 */
package com.branelia.fruit.image;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Medal;

final class EventUpdateTask implements Runnable
{
    final HeartBeatManager manager;
    
    Medal          medal;
    
    EventUpdateTask(HeartBeatManager heartBeatManager, Medal medal)
    {
        this.manager = heartBeatManager;
        this.medal = medal;
    }
    
    public final void run()
    {
        GameContext.getInstance().createMedalGainDialog().showMedal(medal);
    }
}
