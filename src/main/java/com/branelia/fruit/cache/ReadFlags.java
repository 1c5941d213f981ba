/*
 * Holds one-time UI flags and a list of read ids for the player, serialized to a private file
 * named from the player's id. load returns the saved object or fresh defaults. markRead and
 * hasRead work on the id list, and save overwrites the file.
 */
package com.branelia.fruit.cache;

import android.content.Context;
import com.branelia.fruit.core.GameContext;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ReadFlags implements Serializable {
    /**
     * Fixed at class initialization from GameData.player, like MessageLog's file name.
     */
    private static final String logFileName;
    public boolean seenIntro;
    public boolean seenTutorial;
    public boolean seenNotice;
    public boolean seenTips;
    public boolean seenGuide;
    // Guide tips shown once: the house map, the first building material, the first house
    // collection and a crop with bugs or mice.
    public boolean houseMapSeen;
    public boolean oreCollected;
    public boolean houseCollected;
    public boolean pitTipSeen;
    public List readIds;

    static {
        logFileName = "readLog" + GameData.player.getId();
    }

    /**
     * The four guide-tip flags are not set here and keep Java's default of false.
     */
    private ReadFlags() {
        this.seenIntro = false;
        this.seenTutorial = false;
        this.seenNotice = false;
        this.seenTips = false;
        this.seenGuide = false;
        this.readIds = new ArrayList();
    }

    public static ReadFlags load() {
        ReadFlags flags;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = GameContext.getInstance().getContext().openFileInput(ReadFlags.logFileName);
            final ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            flags = (ReadFlags) objectInputStream.readObject();
            // A deserialized object can carry a null list, so it is replaced here to keep hasRead
            // and markRead working.
            if (flags.readIds == null) {
                flags.readIds = new ArrayList();
            }
            objectInputStream.close();
        } catch (Exception ex) {
            // Any read failure yields fresh defaults.
            flags = new ReadFlags();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return flags;
    }

    public final void save() {
        try {
            // MODE_PRIVATE replaces the file, and failures are only printed.
            final ObjectOutputStream objectOutputStream = new ObjectOutputStream(GameContext.getInstance().getContext().openFileOutput(ReadFlags.logFileName, Context.MODE_PRIVATE));
            try {
                objectOutputStream.writeObject(this);
            } finally {
                objectOutputStream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final boolean hasRead(final short id) {
        // Both this method and markRead box the id to Short, so lookups match stored values.
        // markRead does not check for duplicates.
        return this.readIds.contains(id);
    }

    public final void markRead(final short id) {
        this.readIds.add(Short.valueOf(id));
    }
}
