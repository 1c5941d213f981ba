package com.branelia.fruit.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the game's web hosts (part of GameServer's stand-in), on 127.0.0.1:
 * GET config.txt (the remote config lines, from config.txt beside this file, or the file named by
 * the system property fruit.config), GET notice.html (the "what's new" page, notice.html beside
 * this file), GET img/NAME (a solid placeholder PNG made for the name),
 * POST then GET icon/KEY.png (avatars kept in memory), GET update/fruit.apk (a small placeholder
 * archive), GET region/CELL (2 bytes: a province and one of its cities, dict.csv's codes),
 * GET place/CELL (a place name, UTF-8) and POST speedlog (the client's speed log lines, kept in memory).
 */
final class WebHosts implements HttpHandler {
   private final HttpServer server;
   private final Map avatars = new HashMap();
   final List speedLog = new ArrayList();

   WebHosts(int port) throws IOException {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 20);
      server.createContext("/", this);
      server.start();
   }

   void stop() {
      server.stop(0);
   }

   public void handle(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath();
      String name = path.substring(path.lastIndexOf('/') + 1);
      boolean post = "POST".equals(exchange.getRequestMethod()) || "PUT".equals(exchange.getRequestMethod());
      byte[] body = read(exchange.getRequestBody());
      byte[] reply;
      String type = "application/octet-stream";
      try {
         if (path.endsWith("/config.txt")) {
            reply = config();
            type = "text/plain; charset=utf-8";
         } else if (path.endsWith("/notice.html")) {
            reply = Files.readAllBytes(new File("stubs/server/com/branelia/fruit/server/notice.html").toPath());
            type = "text/html; charset=utf-8";
         } else if (path.indexOf("/img/") >= 0 && name.length() > 0) {
            reply = png(name);
            type = "image/png";
         } else if (path.indexOf("/icon/") >= 0 && post) {
            synchronized (avatars) {
               avatars.put(name, body);
            }
            reply = new byte[0];
         } else if (path.indexOf("/icon/") >= 0) {
            synchronized (avatars) {
               reply = (byte[]) avatars.get(name);
            }
            type = "image/png";
         } else if (path.endsWith("/update/fruit.apk")) {
            reply = update();
         } else if (path.indexOf("/region/") >= 0) {
            long cell = Long.parseLong(name);
            // a cell that fetchCounter made gives its province and city back; any other a place of dict.csv
            int province = (int) ((cell >> 32) / 900 - 100);
            int city = (int) ((cell >> 32) % 900 / 9);
            reply = province > 0 && city > 0 && cell == GameServer.placeCell(province, city)
                  ? new byte[] {(byte) province, (byte) city}
                  : new byte[] {(byte) (1 + (cell >> 32) / 900 % 8), (byte) (1 + (int) cell / 900 % 3)};
         } else if (path.indexOf("/place/") >= 0) {
            long cell = Long.parseLong(name);
            reply = String.format("地块 %.2f,%.2f", (cell >> 32) * 4 / 3600.0, (int) cell * 4 / 3600.0)
                  .getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
         } else if (path.endsWith("/speedlog") && post) {
            synchronized (speedLog) {
               speedLog.add(new String(body, StandardCharsets.UTF_8));
            }
            reply = new byte[0];
         } else {
            reply = null;
         }
      } catch (NumberFormatException e) {
         reply = null;
      }
      exchange.getResponseHeaders().set("Content-Type", type);
      if (reply == null) {
         exchange.sendResponseHeaders(404, -1);
      } else {
         exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
         OutputStream out = exchange.getResponseBody();
         out.write(reply);
         out.close();
      }
      exchange.close();
   }

   private static byte[] read(InputStream in) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0;) {
         bytes.write(buffer, 0, n);
      }
      return bytes.toByteArray();
   }

   private static byte[] config() throws IOException {
      String file = System.getProperty("fruit.config", "stubs/server/com/branelia/fruit/server/config.txt");
      return Files.readAllBytes(new File(file).toPath());
   }

   /** One solid square whose colour comes from the name, so that different pictures differ. */
   static byte[] png(String name) throws IOException {
      BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = image.createGraphics();
      int h = name.hashCode();
      g.setColor(new Color(64 + (h & 0x7f), 64 + ((h >> 8) & 0x7f), 64 + ((h >> 16) & 0x7f)));
      g.fillRect(4, 4, 40, 40);
      g.dispose();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(image, "png", out);
      return out.toByteArray();
   }

   /** A placeholder package: the download works, what it holds is not an app. */
   private static byte[] update() throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ZipOutputStream zip = new ZipOutputStream(bytes);
      zip.putNextEntry(new ZipEntry("README.txt"));
      zip.write("stand-in update file".getBytes(StandardCharsets.UTF_8));
      zip.closeEntry();
      zip.close();
      return bytes.toByteArray();
   }
}
