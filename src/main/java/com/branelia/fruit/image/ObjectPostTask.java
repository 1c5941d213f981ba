/*
 * Runnable that hands any object to the game view's poke UI through showData; HeartBeatManager
 * posts it with a person, a notice type value or a plant slot.
 */
package com.branelia.fruit.image;

import com.branelia.fruit.core.GameContext;

final class ObjectPostTask implements Runnable
{
    final HeartBeatManager manager;
    Object         data;
    
    public ObjectPostTask(HeartBeatManager heartBeatManager, Object obj)
    {
        this.manager = heartBeatManager;
        this.data = obj;
    }
    
    public final void run()
    {
        GameContext.getInstance().getPokeUI().showData(data);
    }
}
