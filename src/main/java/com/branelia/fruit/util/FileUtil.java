/*
 * Reads UTF-8 text files from the app's private storage, opened through the shared GameContext's
 * Android Context, and skips blank lines. readLines deals the remaining lines alternately into two
 * lists. readText joins them into one newline-terminated string. Both log I/O failures and return
 * what they have instead of throwing.
 */
package com.branelia.fruit.util;

import android.util.Log;

import com.branelia.fruit.core.GameContext;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class FileUtil {
    public static List readLines(String filename, int type) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        List list1 = null;
        List list2 = null;
        try {
            inputStreamReader = new InputStreamReader(GameContext.getInstance().getContext().openFileInput(filename), "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            list1 = new ArrayList();
            list2 = new ArrayList();
            String string;
            int i = 0;
            while ((string = bufferedReader.readLine()) != null) {
                if (string == null || string.trim().length() == 0)
                    continue;
                i++;

                if (i % 2 == 0)
                    list2.add(string);
                else
                    list1.add(string);
            }
        } catch (FileNotFoundException e) {
            Log.e("FileUtil", "documentsList error", e);
        } catch (IOException e) {
            Log.e("FileUtil", "documentsList error", e);
        } finally {
            try {
                if (inputStreamReader != null)
                    inputStreamReader.close();
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e1) {
                Log.e("FileUtil", "documentsList error", e1);
            }
        }
        return type == 0 ? list1 : list2;
    }

    /**
     * A null filename returns the marker text without touching storage. Each non-blank line is
     * appended with a trailing newline, so lines "a", "", "b" give "a\nb\n". A missing file yields
     * an empty string.
     */
    public static String readText(String filename) {
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        StringBuffer sb = new StringBuffer();
        try {
            if (filename == null) {
                sb.append("text is null");
                return sb.toString();
            }
            inputStreamReader = new InputStreamReader(GameContext.getInstance().getContext()
                    .openFileInput(filename), "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                if (str == null || str.trim().length() == 0)
                    continue;
                else
                    sb.append(str + "\n");
            }
        } catch (FileNotFoundException fe) {
            Log.e("FileUtil", "getTxt error", fe);
        } catch (IOException e) {
            Log.e("FileUtil", "getTxt error", e);
        } finally {
            try {
                if (inputStreamReader != null)
                    inputStreamReader.close();
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e2) {
                Log.e("FileUtil", "getTxt error", e2);
            }
        }
        return sb.toString();
    }
}
