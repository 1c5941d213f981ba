/*
 * Builds one message from a list of notices and passes it to the game view's setStringFlag with
 * false. For each part of each notice that carries an item, it adds a line with the item's name
 * and an expired label. HeartBeatManager posts it with the type-10 notices it gathered from one
 * response.
 */
package com.branelia.fruit.image;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.game.GameView;
import com.branelia.fruit.model.ListEntry;
import com.branelia.fruit.model.Notice;

import java.util.Iterator;
import java.util.List;

final class ExpiredNoticeTask implements Runnable
{
    final HeartBeatManager manager;
    List           notices;
    
    public ExpiredNoticeTask(HeartBeatManager heartBeatManager, List list)
    {
        this.manager = heartBeatManager;
        this.notices = list;
    }
    
    public final void run()
    {
        GameView gameView = GameContext.getInstance();
        
        StringBuffer buffer = new StringBuffer();
        for (Iterator iterator = notices.iterator(); iterator.hasNext();)
        {
            Notice notice = (Notice) iterator.next();
            for (ListEntry listEntry : (List<ListEntry>) notice.getParts())
            {
                if (listEntry.getItem() != null)
                {
                    // Lines are joined with HTML br tags; parts without an item add nothing.
                    buffer.append(listEntry.getItem().getName()).append("已经过期").append(
                            "<br>");
                }
            }
        }
        // An empty result is still passed on, for example when no part carried an item.
        gameView.setStringFlag(buffer.toString(), false);
    }
}
