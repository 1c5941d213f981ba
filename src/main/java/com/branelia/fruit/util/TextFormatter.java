/*
 * Consumes comma-separated tokens from a shared StringBuilder and truncates labels. It also builds
 * digit icon codes, fills placeholders in task messages with HTML font markup, and encodes strings
 * without a byte-order mark. nextLong and nextToken advance the same builder, so successive calls
 * read fields in order.
 */
package com.branelia.fruit.util;

import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

public final class TextFormatter {

    /**
     * An empty token gives 0. A non-numeric token makes Long.valueOf throw NumberFormatException.
     */
    public static long nextLong(StringBuilder tokens) {
        String s = nextToken(tokens);
        return (s == null || s.trim().length() == 0) ? 0 : Long
                .valueOf(s);
    }

    /**
     * Removes the token and its comma from the builder, so "12, 7,x" returns "12" and leaves "
     * 7,x". Without a comma, the rest is returned and the builder is emptied, so an empty builder
     * yields "".
     */
    public static String nextToken(StringBuilder tokens) {
        String s;
        int i = tokens.indexOf(",");
        if (i == -1) {
            s = tokens.toString();
            tokens.delete(0, tokens.length());
        } else {
            s = tokens.substring(0, i);
            tokens.delete(0, i + 1);
        }
        return s.trim();
    }

    public static String truncate(String input, int len) {
        if (input == null)
            return "";
        // With len 3, "apple" becomes "app..".
        return input.length() <= len ? input : input.substring(0, len) + "..";
    }

    public static String buildNumberIcons(int number) {
        StringBuilder icons = new StringBuilder();
        // The do-while means 0 still yields one icon. Digits are prepended, so 305 gives
        // "#num3##num0##num5#".
        do {
            icons.insert(0, new StringBuilder().append("#num")
                    .append(number % 10).append("#"));
            number /= 10;
        } while (number > 0);
        return icons.toString();
    }

    public static String buildSmallNumberIcons(int number) {
        StringBuilder icons = new StringBuilder();
        do {
            icons.insert(0, new StringBuilder().append("#num")
                    .append(number % 10).append("_small#"));
            number /= 10;
        } while (number > 0);
        return icons.toString();
    }

    public static String formatTaskText(String text, String target,
                                        Reward reward) {
        if (text == null)
            return "";
        text = text.replace("<target>", "<font color='blue'><b>"
                + target + "</b></font>");
        // Placeholders whose reward value is zero are left in the text unchanged.
        if (reward.getMoneyBonus() != 0)
            text = text.replaceAll("<money>",
                    colorText(String.valueOf(reward.getMoneyBonus()), "red"));

        if (reward.getItems() != null && !reward.getItems().isEmpty()) {
            PlantInstance u;
            for (Iterator iter = reward.getItems().iterator(); iter.hasNext(); ) {
                u = (PlantInstance) iter.next();
                // Only the first item with a positive count fills <item> and <number>.
                if (u.getCount() > 0) {
                    text = text.replaceAll("<item>",
                            colorText(u.getTemplate().getName(), "red"));
                    text = text.replaceAll("<number>",
                            colorText(String.valueOf(u.getCount()), "red"));
                    break;
                }
            }
        }
        if (reward.getExpBonus() != 0)
            text = text.replaceAll("<exp>",
                    String.valueOf(reward.getExpBonus()));

        // reward must be non-null. Its own description is appended after the filled text.
        text = new StringBuilder().append("<br/>").append(text)
                .append("<br/>").append(reward.buildDescription()).toString();
        return text;
    }

    public static String formatMessage(String text, String target) {
        if (text == null)
            return "";
        // <target> is highlighted as in formatTaskText, and <money> always becomes a red 0.
        text = "<br/>"
                + text.replace("<target>",
                "<font color='blue'><b>" + target + "</b></font>")
                .replaceAll("<money>",
                        colorText(new StringBuilder().append(0).append("")
                                .toString(), "red"));
        return text;
    }

    /**
     * Neither the text nor the colour is escaped.
     */
    public static String colorText(String text, String color) {
        return "<font color='" + color + "'>" + text + "</font>";
    }

    public static byte[] toBytesWithoutBom(String str, String encoding)
            throws UnsupportedEncodingException {
        byte[] bs = str.getBytes(encoding);
        // The "UNICODE" charset name writes a two-byte byte-order mark first, and that mark is
        // stripped here. The name match is case-sensitive, and other encodings are returned as
        // they are.
        if ("UNICODE".equals(encoding) && bs.length >= 2) {
            byte[] newbs = new byte[bs.length - 2];
            System.arraycopy(bs, 2, newbs, 0, newbs.length);
            return newbs;
        }
        return bs;
    }
}
