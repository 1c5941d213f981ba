/*
 * Runs on its own thread to save one batch of event lines through LogStore, first putting a header
 * with the network type and player id ahead of them.
 */
package com.branelia.fruit.stats;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;

import java.util.List;

final class LogFlushTask implements Runnable {

    final TrafficStats owner;
    
    List lines;
    
    public LogFlushTask(TrafficStats owner, List lines) {
        this.owner = owner;
        this.lines = lines;
    }
    
    @Override
    public final void run() {
        // Index 0 places the header before every event line in the batch.
        lines.add(0, "*nw*:" + GameContext.getNetworkType() + "*id*:" + GameData.player.getId() + "\n");
        LogStore.save(lines);
        lines.clear();
        lines = null;
    }
}
