/*
 * Keeps message records grouped under the id of the other party and serializes them to a private
 * file named from the player's id. load reads the saved object or starts empty, then sets the
 * player's own id, which addMessage and removeMessage use to pick the key. addAll applies a batch
 * of server deltas, and save trims each list before writing. Key 0 holds the list that
 * getGlobalMessages returns.
 */
package com.branelia.fruit.cache;

import android.content.Context;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.ListDelta;
import com.branelia.fruit.model.Record;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class MessageLog implements Serializable {
    /**
     * Fixed at class initialization from GameData.player, so it does not follow a later change of
     * player.
     */
    private static final String logFileName;
    private HashMap messagesByType;
    /**
     * Not serialized, so load sets it on every log it returns.
     */
    private transient int serverId;

    static {
        logFileName = "msgInfo" + GameData.player.getId();
    }

    private MessageLog() {
        this.messagesByType = new HashMap();
    }

    public static MessageLog load(final int serverId) {
        MessageLog messageLog;
        FileInputStream fileInputStream = null;
        try {
            // Any failure, including a missing file or an unreadable object, falls back to an
            // empty log.
            fileInputStream = GameContext.getInstance().getContext().openFileInput(MessageLog.logFileName);
            final ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            messageLog = (MessageLog) objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception ex) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ignored) {
                }
            }
            messageLog = new MessageLog();
        }
        messageLog.serverId = serverId;
        return messageLog;
    }

    public final List getGlobalMessages() {
        // Returns null until something has been stored under key 0.
        return (List) this.messagesByType.get(0);
    }

    public final void addMessage(final Record record) {
        // messages are filed under the other party's id
        int id = record.getFromId();
        // Example: with own id 7, a record from 7 to 12 and a record from 12 to 7 both go under
        // key 12.
        if (id == this.serverId) {
            id = record.getToId();
        }
        if (!this.messagesByType.containsKey(id)) {
            this.messagesByType.put(id, new ArrayList());
        }
        ((List) this.messagesByType.get(id)).add(record);
    }

    public final void addAll(final ListDelta[] deltas) {
        boolean hasCategoryTwo = false;
        int n = 0;
        int length;
        while (true) {
            length = deltas.length;
            if (n >= length) {
                break;
            }
            // Only checks whether any record in the batch has kind 2, and the first one found ends
            // the scan.
            if (((Record) deltas[n].getValue()).getKind() == 2) {
                hasCategoryTwo = true;
                break;
            }
            ++n;
        }
        // a category 2 message resets the list under key 0
        if (hasCategoryTwo) {
            this.messagesByType.put(0, new ArrayList());
        }
        for (int count = deltas.length, i = 0; i < count; ++i) {
            this.addMessage((Record) deltas[i].getValue());
        }
    }

    public final List getMessages(final int id) {
        // Creates and stores an empty list on a miss, so callers never get null.
        if (!this.messagesByType.containsKey(id)) {
            this.messagesByType.put(id, new ArrayList());
        }
        return (List) this.messagesByType.get(id);
    }

    public final void save() {
        // keep only the newest 100 messages per key
        for (final Integer key : (Set<Integer>) this.messagesByType.keySet()) {
            List<Record> messages;
            if ((messages = (List<Record>) this.messagesByType.get(key)) == null || messages.size() <= 100) {
                continue;
            }
            // Copying into a new ArrayList keeps the newest 100, so 130 messages keep indices 30
            // to 129. Putting a value under an existing key is not a structural change, so the
            // keySet loop continues.
            messages = new ArrayList<Record>(messages.subList(messages.size() - 100, messages.size()));
            this.messagesByType.put(key, messages);
        }
        try {
            // The private mode overwrites the file. Failures are only printed.
            final ObjectOutputStream objectOutputStream = new ObjectOutputStream(GameContext.getInstance().getContext().openFileOutput(MessageLog.logFileName, Context.MODE_PRIVATE));
            try {
                objectOutputStream.writeObject(this);
            } finally {
                objectOutputStream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void removeMessage(final Record record) {
        int id = record.getFromId();
        if (id == this.serverId) {
            id = record.getToId();
        }
        // Removes by equals from the key chosen as in addMessage. An unknown key or record changes
        // nothing.
        if (this.messagesByType.containsKey(id)) {
            ((List) this.messagesByType.get(id)).remove(record);
        }
    }
}
