package com.branelia.fruit.stats;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * The speed log's sink: a batch of lines (each already ends in a newline) is posted as UTF-8 text
 * to <web base>speedlog.
 */
final class LogStore {
    static void save(List lines) {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = lines.iterator(); it.hasNext();) {
            sb.append(it.next());
        }
        try {
            ConfigReader.post(ConfigReader.getBaseUrl() + "speedlog", sb.toString().getBytes("UTF-8"),
                    "text/plain; charset=UTF-8");
        } catch (IOException e) {
            // The log is a statistic only: a lost batch is dropped, and the game goes on.
            e.printStackTrace();
        }
    }
}
