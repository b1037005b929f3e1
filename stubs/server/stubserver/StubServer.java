package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Replacement of every server the app names (the account, share, pay and ad servers and the image
 * hosts), as one in-process HTTP server on 127.0.0.1. The app's http:// requests reach it through
 * the JVM's proxy settings, so the URLs in the code stay as they are. State lives in memory and
 * starts from stubs/server/seed.json. The ad server is a plain stand-in: it hands out the seed's
 * ads and counts their impressions.
 */
public class StubServer {

  /** A command of cmd.jsp / vod.jsp, answered with a JSON object. */
  public interface Command {
    JsonObject run(Call call);
  }

  /** One request: where it went, its form fields and its file parts. */
  public static class Call {
    public final String host;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();

    Call(String host, String path) {
      this.host = host;
      this.path = path;
    }

    public String param(String name) {
      String value = params.get(name);
      return value == null ? "" : value;
    }
  }

  private static StubServer instance;

  public final JsonObject seed;
  /** Users by user_id (the app's device tag); each holds the user_info keys of the config. */
  public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
  /** Hits per path, for impression URLs and other plain GETs. */
  public final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
  private final Map<String, Command> commands = new HashMap<>();
  private final HttpServer http;

  /**
   * Starts the server once per JVM and points the JVM's http proxy at it.
   */
  public static synchronized StubServer start() {
    if (instance == null) {
      try {
        instance = new StubServer();
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      System.setProperty("http.proxyHost", "127.0.0.1");
      System.setProperty("http.proxyPort", String.valueOf(instance.port()));
      System.setProperty("http.nonProxyHosts", "");
    }
    return instance;
  }

  public static StubServer get() {
    return start();
  }

  private StubServer() throws IOException {
    seed = JsonParser.parseString(new String(
        Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    commands.put("submit_device_info", this::submitDeviceInfo);
    commands.put("subscrib_area", this::subscribeArea);
    LocalVideoCommands.register(this);
    VipCommands.register(this);
    TvCommands.register(this);
    OtherCommands.register(this);
    AccountCommands.register(this);
    FunnyCommands.register(this);
    SubscribeCommands.register(this);
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    http.createContext("/", this::handle);
    http.setExecutor(Executors.newCachedThreadPool());
    http.start();
  }

  public int port() {
    return http.getAddress().getPort();
  }

  public void addCommand(String cmd, Command command) {
    commands.put(cmd, command);
  }

  public int hitCount(String path) {
    AtomicInteger count = hits.get(path);
    return count == null ? 0 : count.get();
  }

  /** The config the app stores under app_config: {"user_info": {...}}. */
  public JsonObject config(JsonObject user) {
    JsonObject config = new JsonObject();
    config.add("user_info", user.deepCopy());
    return config;
  }

  public static JsonObject result(int code) {
    JsonObject reply = new JsonObject();
    reply.addProperty("result", code);
    return reply;
  }

  JsonObject configReply(JsonObject user) {
    JsonObject reply = result(0);
    reply.add("config", config(user));
    return reply;
  }

  /** One page of the rows from the offset that cursor holds ("" is the first); the next offset goes under cursorKey. */
  static JsonObject page(Iterable<? extends JsonElement> rows, String cursor, int size, String cursorKey) {
    int from = cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
    JsonArray data = new JsonArray();
    int index = 0;
    for (JsonElement row : rows) {
      if (index++ >= from && data.size() < size) {
        data.add(row.deepCopy());
      }
    }
    JsonObject reply = result(0);
    reply.addProperty(cursorKey, from + data.size());
    reply.add("data", data);
    return reply;
  }

  private JsonObject submitDeviceInfo(Call call) {
    String userId = call.param("user_id");
    if (userId.isEmpty()) {
      return result(1);
    }
    JsonObject user = users.computeIfAbsent(userId, id -> seed.getAsJsonObject("new_user").deepCopy());
    return configReply(user);
  }

  private JsonObject subscribeArea(Call call) {
    JsonObject user = users.get(call.param("user_id"));
    JsonElement county = seed.getAsJsonObject("counties").get(call.param("zip_code"));
    if (user == null) {
      return result(2);
    }
    if (county == null) {
      return result(3);
    }
    JsonObject area = new JsonObject();
    area.addProperty("county", county.getAsString());
    area.addProperty("zip_code", call.param("zip_code"));
    user.add("15", area);
    return configReply(user);
  }

  /**
   * The ad server: code 0 and one ad from the inventory of the asked adtype (the placement: 4
   * splash, 2 bonus), or code 1 when it has none. Its image and impression URLs point here.
   */
  private JsonObject ads(Call call) {
    String placement = JsonParser.parseString(call.param("par")).getAsJsonObject().get("adtype").getAsString();
    JsonObject reply = new JsonObject();
    JsonArray ads = new JsonArray();
    JsonArray inventory = seed.getAsJsonObject("ads").getAsJsonArray(placement);
    if (inventory != null && inventory.size() > 0) {
      ads.add(inventory.get(0));
    }
    reply.addProperty("code", ads.size() == 0 ? 1 : 0);
    reply.add("ads", ads);
    return reply;
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      URI uri = exchange.getRequestURI();
      String host = exchange.getRequestHeaders().getFirst("Host");
      Call call = new Call(host == null ? "" : host.replaceFirst(":.*", ""), uri.getPath());
      readQuery(uri.getRawQuery(), call.params);
      byte[] body = readAll(exchange.getRequestBody());
      String type = exchange.getRequestHeaders().getFirst("Content-Type");
      if (type != null && type.startsWith("multipart/form-data")) {
        readMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
      } else {
        readQuery(new String(body, StandardCharsets.UTF_8), call.params);
      }
      hits.computeIfAbsent(call.path, p -> new AtomicInteger()).incrementAndGet();

      // Images, and the TV player's QR code.
      if (call.path.startsWith("/img/") || call.path.equals("/mp/adapi/dianshiyy.png")) {
        send(exchange, 200, "image/png", placeholderPng());
        return;
      }
      if (call.path.startsWith("/vip/video/") || call.path.startsWith("/funny/") || call.path.startsWith("/video/")) {
        send(exchange, 200, "video/mp4", VipCommands.video());
        return;
      }
      JsonObject reply = null;
      if (call.path.endsWith("/hbgad.php")) {
        reply = ads(call);
      } else if (call.path.startsWith("/imp/")) {
        reply = result(0);
      } else if (call.path.endsWith("/pay_order_verify.jsp")) {
        reply = VipCommands.verifyOrder(this, call);
      } else {
        Command command = commands.get(call.params.containsKey("cmd") ? call.param("cmd") : call.path);
        if (command != null) {
          reply = command.run(call);
        }
      }
      if (reply == null) {
        send(exchange, 404, "text/plain", "no such command".getBytes(StandardCharsets.UTF_8));
      } else {
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
      send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
  }

  static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }

  static void readQuery(String query, Map<String, String> into) throws UnsupportedEncodingException {
    if (query == null || query.isEmpty()) {
      return;
    }
    for (String pair : query.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
  }

  /** Splits a multipart/form-data body into fields and file parts (those with a filename). */
  private static void readMultipart(byte[] body, String boundary, Call call) {
    String text = new String(body, StandardCharsets.ISO_8859_1);
    for (String part : text.split("--" + boundary)) {
      int split = part.indexOf("\r\n\r\n");
      if (split < 0) {
        continue;
      }
      String headers = part.substring(0, split);
      String content = part.substring(split + 4, part.length() - 2);
      String name = headers.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
      if (headers.contains("filename=")) {
        call.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
      } else {
        call.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
      }
    }
  }

  private static byte[] placeholderPng() throws IOException {
    BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(new Color(0x90A4AE));
    g.fillRect(0, 0, 64, 64);
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }
}
