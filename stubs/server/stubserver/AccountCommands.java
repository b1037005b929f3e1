package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The account side of the replacement server. The WeChat web API (api.weixin.qq.com over HTTPS,
 * reached through the JVM's https proxy: a CONNECT, then TLS with a certificate made at start and
 * trusted by this JVM): sns/oauth2/access_token turns a sign-in code into an access token and the
 * openid of the WeChat account signed in on the phone (seed key wechat), once per code;
 * sns/userinfo answers that account's profile for its token. Commands: login_wx binds the WeChat
 * profile to the device user (nickname under "7", head image under "9") and answers its config;
 * load_config answers the config; load_trade_record_list lists the user's trade records, newest
 * first, paged by cp; load_task_apply_list lists the user's task applications (submit_task_apply)
 * with their review status, newest first, paged by callback.
 */
public class AccountCommands {
  static final int PAGE_SIZE = 10;
  private static final String PASSWORD = "stubpass";

  private final StubServer server;
  /** Access tokens handed out, each to the openid it was made for. */
  private final Map<String, String> tokens = new ConcurrentHashMap<>();
  /** Trade records by user_id, oldest first: {date, money, desc}. */
  private static final Map<String, List<JsonObject>> records = new ConcurrentHashMap<>();
  /** Review status by user_id + "/" + task id; an application not reviewed yet is 1 (under review). */
  private static final Map<String, Integer> reviews = new ConcurrentHashMap<>();

  private AccountCommands(StubServer server) {
    this.server = server;
  }

  public static void register(StubServer server) {
    AccountCommands commands = new AccountCommands(server);
    server.addCommand("login_wx", commands::loginWx);
    server.addCommand("load_config", commands::loadConfig);
    server.addCommand("load_trade_record_list", commands::tradeRecords);
    server.addCommand("load_task_apply_list", commands::taskApplications);
    try {
      commands.startWechatApi();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Adds a trade record (money in cents) for the user, dated now; the bonuses of the feeds call this. */
  public static void addTradeRecord(String userId, int money, String desc) {
    JsonObject record = new JsonObject();
    record.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    record.addProperty("money", money);
    record.addProperty("desc", desc);
    records.computeIfAbsent(userId, id -> new ArrayList<>()).add(record);
  }

  /** Only tests call this: the review outcome of an application (2 refused, 3 passed), as reviewers set it. */
  public static void review(String userId, long taskId, int status) {
    reviews.put(userId + "/" + taskId, status);
  }

  private JsonObject wechatAccount() {
    return server.seed.getAsJsonObject("wechat");
  }

  /** 0 and the config; 2 for no such user, 3 when the token is not one given to that openid. */
  private JsonObject loginWx(StubServer.Call call) {
    JsonObject user = server.users.get(call.param("user_id"));
    if (user == null) {
      return StubServer.result(2);
    }
    if (!call.param("wx_open_id").equals(tokens.get(call.param("wx_token")))) {
      return StubServer.result(3);
    }
    user.addProperty("wx_open_id", call.param("wx_open_id"));
    user.addProperty("7", call.param("wx_nickname"));
    user.addProperty("9", call.param("wx_headimg_url"));
    return server.configReply(user);
  }

  private JsonObject loadConfig(StubServer.Call call) {
    JsonObject user = server.users.get(call.param("user_id"));
    return user == null ? StubServer.result(2) : server.configReply(user);
  }

  private JsonObject tradeRecords(StubServer.Call call) {
    String userId = call.param("user_id");
    if (!server.users.containsKey(userId)) {
      return StubServer.result(2);
    }
    List<JsonObject> rows = new ArrayList<>(records.getOrDefault(userId, new ArrayList<>()));
    Collections.reverse(rows);
    return StubServer.page(rows, call.param("cp"), PAGE_SIZE, "cp");
  }

  private JsonObject taskApplications(StubServer.Call call) {
    String userId = call.param("user_id");
    if (!server.users.containsKey(userId)) {
      return StubServer.result(2);
    }
    List<JsonObject> rows = new ArrayList<>();
    for (Long id : new ArrayList<>(VipCommands.applications.getOrDefault(userId, Collections.emptySet()))) {
      for (JsonElement task : server.seed.getAsJsonObject("vip").getAsJsonArray("tasks")) {
        JsonObject t = task.getAsJsonObject();
        if (t.get("id").getAsLong() == id) {
          JsonObject row = new JsonObject();
          row.add("prize_vip", t.get("prize_vip"));
          row.add("icon", t.get("icon"));
          row.add("title", t.get("title"));
          row.addProperty("status", reviews.getOrDefault(userId + "/" + id, 1));
          rows.add(0, row);
        }
      }
    }
    return StubServer.page(rows, call.param("callback"), PAGE_SIZE, "callback");
  }

  // ---- the WeChat web API over HTTPS ----

  /** Answers /sns/oauth2/access_token and /sns/userinfo as WeChat does, errcode on a bad code or token. */
  private void wechat(HttpExchange exchange) throws IOException {
    Map<String, String> query = new HashMap<>();
    StubServer.readQuery(exchange.getRequestURI().getRawQuery(), query);
    JsonObject account = wechatAccount();
    JsonObject reply = new JsonObject();
    String path = exchange.getRequestURI().getPath();
    // Only the code is checked here; WeChat also requires appid, secret and
    // grant_type=authorization_code, and rejects a wrong appid or secret.
    if (path.equals("/sns/oauth2/access_token") && query.containsKey("code")
        && usedCodes.putIfAbsent(query.get("code"), Boolean.TRUE) == null) {
      String token = UUID.randomUUID().toString().replace("-", "");
      // Tokens kept here never expire, though expires_in says 7200 seconds; WeChat's access tokens
      // stop working after that time.
      tokens.put(token, account.get("openid").getAsString());
      reply.addProperty("access_token", token);
      reply.addProperty("expires_in", 7200);
      // This refresh token is kept nowhere, so it can never renew a token here, unlike WeChat's,
      // which its refresh_token endpoint accepts.
      reply.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
      reply.add("openid", account.get("openid"));
      reply.addProperty("scope", "snsapi_userinfo");
    } else if (path.equals("/sns/userinfo") && query.containsKey("access_token")
        && account.get("openid").getAsString().equals(tokens.get(query.get("access_token")))
        && account.get("openid").getAsString().equals(query.get("openid"))) {
      reply = account.deepCopy();
    } else {
      reply.addProperty("errcode", path.endsWith("access_token") ? 40029 : 40001);
      reply.addProperty("errmsg", path.endsWith("access_token") ? "invalid code" : "invalid credential");
    }
    StubServer.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
  }

  private final Map<String, Boolean> usedCodes = new ConcurrentHashMap<>();

  /**
   * Makes the certificate of api.weixin.qq.com with keytool, has this JVM trust it, starts the
   * plain API server and the https proxy in front of it, and points the JVM's https proxy there.
   */
  private void startWechatApi() throws Exception {
    File store = File.createTempFile("wechat-api", ".p12");
    store.delete();
    store.deleteOnExit();
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
        "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD,
        "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=api.weixin.qq.com", "-ext", "SAN=dns:api.weixin.qq.com",
        "-validity", "30").redirectErrorStream(true).start();
    keytool.getInputStream().readAllBytes();
    if (keytool.waitFor() != 0) {
      throw new IOException("keytool failed");
    }
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(store)) {
      keys.load(in, PASSWORD.toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keys, PASSWORD.toCharArray());
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(keys);
    SSLContext serverContext = SSLContext.getInstance("TLS");
    serverContext.init(kmf.getKeyManagers(), null, null);
    SSLContext clientContext = SSLContext.getInstance("TLS");
    clientContext.init(null, tmf.getTrustManagers(), null);
    HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

    HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    api.createContext("/sns/", this::wechat);
    api.setExecutor(Executors.newCachedThreadPool());
    api.start();

    ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    Thread accept = new Thread(() -> {
      while (true) {
        try {
          Socket client = proxy.accept();
          new Thread(() -> tunnel(client, serverContext, api.getAddress().getPort())).start();
        } catch (IOException e) {
          return;
        }
      }
    }, "https-proxy");
    accept.setDaemon(true);
    accept.start();
    System.setProperty("https.proxyHost", "127.0.0.1");
    System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    // One call now, before Robolectric puts its security provider first: the JDK's TLS classes
    // set themselves up once, with the JDK's own providers.
    try (InputStream in = new URL("https://api.weixin.qq.com/sns/userinfo").openStream()) {
      in.readAllBytes();
    }
  }

  /** Reads the CONNECT, answers it, takes the TLS handshake as the host and pipes the plain bytes to the API server. */
  private static void tunnel(Socket client, SSLContext context, int apiPort) {
    try {
      InputStream in = client.getInputStream();
      ByteArrayOutputStream head = new ByteArrayOutputStream();
      while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
        int b = in.read();
        if (b < 0) {
          client.close();
          return;
        }
        head.write(b);
      }
      String host = head.toString("ISO-8859-1").split(" ")[1].replaceFirst(":.*", "");
      client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
      client.getOutputStream().flush();
      SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(client, host, 443, true);
      tls.setUseClientMode(false);
      tls.startHandshake();
      Socket api = new Socket("127.0.0.1", apiPort);
      Thread up = new Thread(() -> pipe(tls, api));
      up.start();
      pipe(api, tls);
    } catch (IOException e) {
      try {
        client.close();
      } catch (IOException ignored) {
        // already closed
      }
    }
  }

  private static void pipe(Socket from, Socket to) {
    try {
      InputStream in = from.getInputStream();
      OutputStream out = to.getOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
        out.flush();
      }
    } catch (IOException e) {
      // the other side closed
    } finally {
      try {
        from.close();
        to.close();
      } catch (IOException ignored) {
        // already closed
      }
    }
  }
}
