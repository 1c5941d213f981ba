/*
 * Runnable that passes a list of users to the game view's showChatMessages; HeartBeatManager posts
 * it with the senders of kind-1 records.
 */
package com.branelia.fruit.image;

import com.branelia.fruit.core.GameContext;

import java.util.List;

final class ListUpdateTask implements Runnable
{
    final HeartBeatManager manager;
    
    List           list;
    
    public ListUpdateTask(HeartBeatManager heartBeatManager, List list)
    {
        this.manager = heartBeatManager;
        this.list = list;
    }
    
    public final void run()
    {
        GameContext.getInstance().showChatMessages(list);
    }
}
