/*
 * Keeps notices grouped by their direction byte and persists them with Java serialization to a
 * per-player file. load reads the whole object back, or starts empty on any failure, then resolves
 * attachments list by list and empties any list whose resolution throws. addLog files a notice
 * under its direction, getFirstLogs and getSecondLogs read directions 2 and 3, and save trims each
 * list to its newest 200 entries before writing the whole object.
 */
package com.branelia.fruit.cache;

import android.content.Context;
import android.util.Log;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Notice;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ActionLogCache implements Serializable {
    /**
     * Static, so the name is fixed when the class is first initialized and keeps the player id of
     * that moment.
     */
    private static final String logFileName = (new StringBuilder(
            "actionLog")).append(GameData.player.getId()).toString();
    private HashMap logsByType;

    /**
     * Creates an empty list on first use, so callers never get null, and returns the stored list
     * itself, so changes made through it are kept and saved.
     */
    private List getLogsOfType(byte boo) {
        if (!logsByType.containsKey(Byte.valueOf(boo)))
            logsByType.put(Byte.valueOf(boo), new ArrayList());
        return (List) logsByType.get(Byte.valueOf(boo));
    }

    private ActionLogCache() {
        logsByType = new HashMap();
    }

    public static ActionLogCache load() {
        ActionLogCache cache;
        try {
            FileInputStream input = GameContext.getInstance().getContext().openFileInput(logFileName);
            try {
                cache = (ActionLogCache) new ObjectInputStream(input).readObject();
            } finally {
                input.close();
            }
        } catch (Exception e) {
            cache = new ActionLogCache();
        }
        Iterator logIterator = cache.logsByType.values().iterator();
        while (logIterator.hasNext()) {
            List logs = (List) logIterator.next();
            try {
                CacheManager.resolveAttachments(logs);                
            } catch (GameException ge) {
                Log.e("ActionLogCache", "init saved action log error", ge);
                // Only the failing list is dropped; the other directions keep their entries.
                logs.clear();
            }
        }
        return cache;
    }

    public final List getFirstLogs() {
        return getLogsOfType((byte) 2);
    }

    public final void addLog(Notice notice) {
        getLogsOfType(notice.getDirection()).add(notice);
    }

    public final List getSecondLogs() {
        return getLogsOfType((byte) 3);
    }

    public final void save() {
        // keep only the latest 200 entries of each type
        Iterator iterator = logsByType.keySet().iterator();
        while (iterator.hasNext()) {
            Byte kind = (Byte) iterator.next();
            List logs = (List) logsByType.get(kind);
            // Replacing the value of an existing key is not a structural change, so the keySet
            // iteration goes on; with 250 entries, subList(50, 250) keeps the last 200, copied so
            // the stored list is not a view of the old one.
            if (logs.size() > 200)
                logsByType.put(kind, new ArrayList(logs.subList(logs.size() - 200, logs
                        .size())));
        }
        try {
            // The private mode replaces the file; a failure is only printed and the in-memory
            // logs stay.
            ObjectOutputStream output = new ObjectOutputStream(GameContext.getInstance().getContext().openFileOutput(logFileName, Context.MODE_PRIVATE));
            try {
                output.writeObject(this);
            } finally {
                output.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
