/*
 * Polls the server on a background thread and turns each change set into UI work posted to a
 * Handler. startHeartBeat launches a HeartBeatTask tagged with a new generation. That loop runs
 * while running is false and its generation is current, so resumeHeartBeat ends it and the next
 * start supersedes it. Each LayoutSnapshot the loop fetches goes to dispatchResponse, which routes
 * notices, records, medals, plant slots and progress entries into this package's Runnable tasks.
 */
package com.branelia.fruit.image;

import android.os.Handler;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Notice;
import com.branelia.fruit.model.LayoutSnapshot;
import com.branelia.fruit.model.ListDelta;
import com.branelia.fruit.model.MedalState;
import com.branelia.fruit.model.PlantSlot;
import com.branelia.fruit.model.Progress;
import com.branelia.fruit.model.Record;

import java.util.ArrayList;
import java.util.List;

public final class HeartBeatManager {
    private int fastInterval = GameContext.getInt("heartBeatTime");
    private int slowInterval = GameContext.getInt("heartBeatTimeSlow");
    /**
     * Sequence number sent with each poll; HeartBeatTask replaces it with the fetched snapshot's
     * level.
     */
    int            lastSeq;
    /**
     * True means no loop should poll: startHeartBeat launches only while it is true and clears it,
     * and HeartBeatTask loops only while it is false.
     */
    boolean running = true;
    
    /**
     * Declared after slowInterval, which Java's field initialization order requires for it to read
     * a set value.
     */
    int currentInterval = slowInterval;
    
    /**
     * Incremented on every start; a HeartBeatTask whose captured generation differs leaves at its
     * next check.
     */
    int generation      = 0;
    
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the manager, and
     * posted tasks run there.
     */
    private Handler handler = new Handler();
    
    public HeartBeatManager(int lastSeq)
    {
        this.lastSeq = lastSeq;
    }

    public final void startHeartBeat(){
        if (running)
        {
            // Cleared before the thread starts, so repeated calls do nothing until resumeHeartBeat
            // sets it again.
            running = false;
            generation++;
            new Thread(new HeartBeatTask(this, generation)).start();
        }
    }

    /**
     * Called from HeartBeatTask's loop, so UI work is posted to handler rather than run here. A
     * null snapshot does nothing, and lbs gates the scroll-text refresh and the medal dialogs.
     */
    public final void dispatchResponse(LayoutSnapshot snapshot, boolean lbs)
            throws GameException
    {
        if (snapshot == null)
        {
            return;
        }
        if (snapshot.notices != null)
        {
            List expiredNotices = new ArrayList();
            
            // The first notice with direction 3 and a farm, or the first of type 8, ends the scan;
            // later notices in the snapshot, including type-10 ones, are not looked at.
            for (ListDelta delta : snapshot.notices)
            {
                Notice notice = (Notice) delta.getValue();
                if (notice.getDirection() == 3
                        && notice.getFarm() != null)
                {
                    // attachUser is called on the notice before the task holding its person is
                    // posted.
                    CacheManager.attachUser(notice);
                    handler.post(new ObjectPostTask(this, notice.getPerson()));
                    break;
                }
                else if (notice.getType() == 8)
                {
                    CacheManager.attachUser(notice);
                    handler.post(new AchievementPostTask(this, notice));
                    break;
                }
                else if (notice.getType() == 10)
                {
                    expiredNotices.add(notice);
                }
                // Tested apart from the chain above, so a type 12 or 13 notice posts its type
                // value to showData.
                if (notice.getType() == 12
                        || notice.getType() == 13)
                {
                    handler.post(new ObjectPostTask(this, notice.getType()));
                }
            }
            // All type-10 notices seen before any break go out together in one task.
            if (!expiredNotices.isEmpty())
            {
                handler.post(new ExpiredNoticeTask(this, expiredNotices));
            }
        }
        if (snapshot.records != null)
        {
            // Collects the distinct sender ids of kind-1 records, in first-seen order.
            List targetMessage = new ArrayList();
            boolean tip = false; // 只对普通信息进行Refresh
            for (ListDelta delta : snapshot.records)
            {
                Record record = (Record) delta.getValue();
                if (record.getKind() == 1)
                {
                    int targetFriend = record.getFromId();
                    if (!targetMessage.contains(targetFriend))
                    {
                        targetMessage.add(targetFriend);
                    }
                }
                else
                {
                    // Any record of another kind flags that the scroll text should refresh.
                    tip = true;
                }
            }
            
            if (lbs && tip)
            {
                // Called directly on this thread rather than posted to handler.
                GameContext.getInstance().getScrollText().refresh();
            }
            
            if (!targetMessage.isEmpty())
            {
                // Users are loaded here on the calling thread; only showing the messages is
                // posted.
                List users = CacheManager.loadUsers(targetMessage);
                handler.post(new ListUpdateTask(this, users));
            }
        }
        if (snapshot.medals != null && lbs)
        {
            for (ListDelta delta : snapshot.medals)
            {
                MedalState medalState = (MedalState) delta.getValue();
                handler.post(new EventUpdateTask(this, medalState.getMedal()));
            }
        }
        if (snapshot.plantSlots != null)
        {
            // Posts at most one slot: the first that is either withered with an op code other than
            // 2, or has op code 1. Example: for slots [withered with op 2, not withered with op
            // 1], index 0 fails both tests and index 1 is posted.
            for (int i = 0; i < snapshot.plantSlots.length; i++)
            {
                if (((PlantSlot) snapshot.plantSlots[i].getValue()).isWithered() &&
                        snapshot.plantSlots[i].getOpCode() != 2)
                {
                    handler.post(new ObjectPostTask(this,
                            snapshot.plantSlots[i].getValue()));
                    break;
                }
                else
                {
                    if (snapshot.plantSlots[i].getOpCode() == 1)
                    {
                        handler.post(new ObjectPostTask(this,
                                snapshot.plantSlots[i].getValue()));
                        break;
                    }
                }
            }
        }
        if (snapshot.progresses != null)
        {
            // Set whenever progresses is present, even if it is empty.
            GameSettings.defaultFlag = true;
            // Keeps the highest score, and on a tie the later entry wins, because only a strictly
            // higher earlier score causes a skip. Example: scores 5, 9, 9 select index 2.
            Progress p = null;
            for (int i = 0; i < snapshot.progresses.length; i++)
            {
                Progress top = (Progress) snapshot.progresses[i].getValue();
                if (p != null && p.getScore() > top.getScore())
                {
                    continue;
                }
                p = top;
            }
            // An empty array leaves p null, so nothing is resolved or posted.
            if (p != null){
                CacheManager.resolveTrade(p);
                handler.post(new LevelUpTask(this, p));
            }
        }
    }
    
    /**
     * Stops polling: HeartBeatTask checks running at the top of each pass and again before each
     * request.
     */
    public final void resumeHeartBeat()
    {
        running = true;
    }
    
    /**
     * Takes effect at the loop's next sleep; a sleep already under way keeps its old length.
     */
    public final void useFastInterval()
    {
        this.currentInterval = fastInterval;
    }
    
    public final void useSlowInterval()
    {
        this.currentInterval = slowInterval;
    }
}
