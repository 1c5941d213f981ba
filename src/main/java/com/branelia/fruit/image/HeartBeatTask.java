/*
 * Polling loop that HeartBeatManager.startHeartBeat runs on its own thread. Each pass sleeps for
 * the manager's current interval. If the user acted within the last minute and polling is still
 * on, it then asks loadTaskState whether anything changed. On a changed sequence or a newer notice
 * version, it fetches a snapshot with loadMapRegion, applies it to GameData and hands it to
 * dispatchResponse.
 */
package com.branelia.fruit.image;

import android.util.Log;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.LayoutSnapshot;
import com.branelia.fruit.protocol.PairResponse;
import com.branelia.fruit.service2.GameService;

final class HeartBeatTask implements Runnable
{
    final HeartBeatManager manager;
    int            generation;
    
    public HeartBeatTask(HeartBeatManager heartBeatManager, int generation)
    {
        this.manager = heartBeatManager;
        this.generation = generation;
    }
    
    public final void run()
    {
        // Both fields are re-read each pass, so the loop exits once running turns true or a newer
        // start bumps the generation.
        while (!manager.running && generation == manager.generation)
        {
            try
            {
                Thread.sleep(manager.currentInterval);
            }
            catch (InterruptedException e1)
            {
                // An interrupt is only printed and the pass continues.
                e1.printStackTrace();
            }
            
            // 60000 ms is one minute. An idle user skips the network call, but the loop keeps
            // sleeping, so requests restart on the first pass after any action.
            if ((System.currentTimeMillis() - GameContext.lastActionTime) <= 60000L
                    && !manager.running)
            {
                try
                {
                    PairResponse response = GameService.getInstance()
                            .loadTaskState(GameData.player.getId(), manager.lastSeq);
                    // Either test alone triggers a fetch; for example, lastSeq 7 with response seq
                    // 8 refetches even if the version is unchanged.
                    if (response.getSeq() != manager.lastSeq
                            || response.getVersion() > GameData.noticeVersion)
                    {
                        // 立即发送请求，重新获取最新稿Layout
                        LayoutSnapshot layoutSnapshot = GameService
                                .getInstance().loadMapRegion(
                                        GameData.player.getId(), GameData.noticeVersion);
                        // The snapshot's level becomes the sequence compared on the next pass.
                        manager.lastSeq = layoutSnapshot.level;
                        GameData.applyDelta(layoutSnapshot);
                        manager.dispatchResponse(layoutSnapshot, true);
                    }
                }
                catch (Exception e)
                {
                    // Any failure, including one from dispatchResponse, is logged and the loop
                    // moves on to its next pass.
                    Log.e("HeartBeat", "HeartBeat" + e.getMessage(), e);
                }
            }
        }
    }
}
