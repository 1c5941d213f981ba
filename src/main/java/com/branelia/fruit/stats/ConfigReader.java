package com.branelia.fruit.stats;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The client's HTTP side: the remote config lines, image and avatar downloads, the avatar upload,
 * the update file and the place look-ups. Paths are relative to the web base URL of the settings
 * (R.string.web_base_url): config.txt, icon/<key>.png, region/<cell>, place/<cell>.
 */
public final class ConfigReader {
    private static final int TIMEOUT = 15000;

    static String getBaseUrl() {
        return GameContext.getInstance().getContext().getString(R.string.web_base_url);
    }

    public static HttpURLConnection openConnection(String url) throws IOException {
        // Names go into paths as they are (images are named in Chinese, some with '#'): each
        // character a URL can't carry is percent-encoded.
        int colon = url.indexOf(':');
        try {
            url = new URI(url.substring(0, colon), url.substring(colon + 1), null).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IOException(url + ": " + e.getMessage());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    /** The whole body of a GET; a status other than 2xx is an IOException. */
    public static byte[] downloadBytes(String url) throws IOException {
        HttpURLConnection connection = openConnection(url);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException(url + ": HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** The remote config, one entry a line (the formats VersionCheckTask reads). */
    public static List<String> readLines() throws IOException {
        String text = new String(downloadBytes(getBaseUrl() + "config.txt"), "UTF-8");
        List<String> lines = new ArrayList<String>();
        for (String line : text.split("\r?\n")) {
            lines.add(line);
        }
        return lines;
    }

    /** Sends the body with POST; a status other than 2xx is an IOException. */
    static void post(String url, byte[] body, String contentType) throws IOException {
        HttpURLConnection connection = openConnection(url);
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", contentType);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException(url + ": HTTP " + connection.getResponseCode());
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The avatar is then served at GameContext.iconUrl + key + ".png". */
    public static void upload(long key, File png) throws IOException {
        byte[] body = new byte[(int) png.length()];
        InputStream in = new FileInputStream(png);
        try {
            int read = 0;
            while (read < body.length) {
                int n = in.read(body, read, body.length - read);
                if (n == -1) {
                    throw new IOException(png + ": file shorter than its length");
                }
                read += n;
            }
        } finally {
            in.close();
        }
        post(getBaseUrl() + "icon/" + key + ".png", body, "image/png");
    }

    /**
     * The region of a 4-arc-second cell: at least two bytes, the city code then the district code,
     * or null when the look-up fails (the callers then keep the player's own codes).
     */
    public static byte[] lookupRegion(long cell) {
        try {
            byte[] codes = downloadBytes(getBaseUrl() + "region/" + cell);
            return codes.length < 2 ? null : codes;
        } catch (IOException e) {
            return null;
        }
    }

    /** The place name of a 4-arc-second cell, or null when it is unknown or the look-up fails. */
    public static String fetchTileName(long cell) {
        try {
            return new String(downloadBytes(getBaseUrl() + "place/" + cell), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
