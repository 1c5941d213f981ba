/*
 * Collects network statistics in one shared instance. logEvent builds comma-separated event lines
 * while a settings flag is on, and when a batch reaches the configured size it hands the batch to
 * a LogFlushTask on a new thread. recordBytes keeps a message count and byte totals for each key.
 * toString reports those entries with the most traffic first, under a line of overall totals.
 */
package com.branelia.fruit.stats;

import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class TrafficStats {
    private static TrafficStats instance = new TrafficStats();
    
    public static TrafficStats getInstance() {
        return instance;
    }
    
    /**
     * The most recent batch handed to a flush thread; it is replaced at each handoff.
     */
    private List flushBatch;
    private Map entries = new HashMap();
    /**
     * Event lines gathered since the last handoff.
     */
    private List pendingLines = new LinkedList();
    
    public final void logEvent(int appId, long srcId, long targetId, long value) {
        if(GameSettings.pendingFlag) {
            StringBuilder sb = new StringBuilder();
            sb.append(DateUtils.timestampCompact.format(new Date())).append(",").append(appId).append(",").append(srcId)
                    .append(",").append(targetId).append(",").append(value).append("\n");
            pendingLines.add(sb.toString());
            // hand the full batch to a background thread and start a new one
            if(pendingLines.size() >= GameSettings.maxCount) {
                flushBatch = pendingLines;
                // A new list is needed so that later events never go into the list that the flush
                // thread saves and then clears.
                pendingLines = new LinkedList();
                new Thread(new LogFlushTask(this, flushBatch)).start();
            }
        }
    }
    
    public final void recordBytes(int metaId, boolean isSent, int byteSize) {
        // The first record for a key creates its entry with zero counts, so the increments below
        // always find an entry.
        if (!entries.containsKey(metaId)) {
            entries.put(metaId, new ConnectionStat(this, metaId));
        }
        ((ConnectionStat)entries.get(metaId)).count = ((ConnectionStat)entries.get(metaId)).count + 1;
        if (isSent) {
            ((ConnectionStat)entries.get(metaId)).sentBytes = ((ConnectionStat)entries.get(metaId)).sentBytes + byteSize;
        } else {
            ((ConnectionStat)entries.get(metaId)).receivedBytes = ((ConnectionStat)entries.get(metaId)).receivedBytes + byteSize;
        }
    }
    
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        ArrayList ls = new ArrayList(entries.values());
        // This relies on ConnectionStat ordering, so the entry with the most combined bytes comes
        // first.
        Collections.sort(ls);
        int totalSentBytes = 0, totalReceivedBytes = 0;
        for(Iterator i = ls.iterator();i.hasNext();) {
            ConnectionStat entry = (ConnectionStat) i.next();
            sb.append("[").append(entry.key).append("*"+entry.count+"]").append(",发").append(entry.sentBytes).append("B,收")
            .append(entry.receivedBytes).append("B").append("<br/>");
            totalSentBytes += entry.sentBytes;
            totalReceivedBytes += entry.receivedBytes;
        }
        // The totals are known only after the loop, so the summary line is inserted at the front.
        // For example, 30 bytes sent and 70 received gives total:100B.
        sb.insert(0, "total:"+(totalSentBytes+totalReceivedBytes)+"B,发"+totalSentBytes+"B,收"+totalReceivedBytes+"B<br/>");
        return sb.toString();
    }
}
