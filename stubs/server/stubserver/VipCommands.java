package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The VIP area of the replacement server: the task list (paged by the callback cursor) and a
 * task's detail, the task video, screenshot applications, and the VIP purchase: pay.jsp cmd 2
 * creates an order, pay_order_verify.jsp makes its user VIP once the order is paid. Payment is a
 * plain billing stand-in: an order stays unpaid unless a test's own call pays it
 * (payLatestOrder); nothing else makes a user VIP.
 */
public class VipCommands {
  /** Orders by out_trade_no: {user_id, paid}. */
  private static final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
  /** The last order created for each user_id. */
  private static final Map<String, String> latestOrders = new ConcurrentHashMap<>();
  /** The task ids each user_id has applied for, in the order applied (AccountCommands lists them). */
  static final Map<String, Set<Long>> applications = new ConcurrentHashMap<>();
  private static final AtomicInteger nextOrder = new AtomicInteger(1);

  public static void register(StubServer server) {
    server.addCommand("load_task_list", call -> taskList(server, call));
    server.addCommand("load_task_detail", call -> taskDetail(server, call));
    server.addCommand("2", call -> createOrder(server, call));
    server.addCommand("submit_task_apply", call -> apply(server, call));
  }

  /**
   * The seed's tasks. Their videos are fetched by a client that does not use the JVM's proxy, so
   * the video URLs name this server's own address in place of {server}.
   */
  private static JsonArray tasks(StubServer server) {
    String tasks = server.seed.getAsJsonObject("vip").get("tasks").toString();
    return JsonParser.parseString(tasks.replace("{server}", "127.0.0.1:" + server.port())).getAsJsonArray();
  }

  private static JsonObject task(StubServer server, String id) {
    for (JsonElement task : tasks(server)) {
      if (task.getAsJsonObject().get("id").getAsString().equals(id)) {
        return task.getAsJsonObject();
      }
    }
    return null;
  }

  /** One page of tasks from the cursor on ("" is the first); the reply's callback is the next. */
  private static JsonObject taskList(StubServer server, StubServer.Call call) {
    int pageSize = server.seed.getAsJsonObject("vip").get("page_size").getAsInt();
    return StubServer.page(tasks(server), call.param("callback"), pageSize, "callback");
  }

  private static JsonObject taskDetail(StubServer server, StubServer.Call call) {
    JsonObject task = task(server, call.param("task_id"));
    if (task == null) {
      return StubServer.result(3);
    }
    JsonObject reply = StubServer.result(0);
    reply.add("data", task);
    return reply;
  }

  /** pay.jsp cmd 2: result 3 with the new, unpaid order for the user; 2 for no such user. */
  private static JsonObject createOrder(StubServer server, StubServer.Call call) {
    String userId = call.param("user_id");
    if (!server.users.containsKey(userId)) {
      return StubServer.result(2);
    }
    String number = "vip" + nextOrder.getAndIncrement();
    JsonObject order = new JsonObject();
    order.addProperty("user_id", userId);
    order.addProperty("paid", false);
    orders.put(number, order);
    latestOrders.put(userId, number);
    JsonObject pay = server.seed.getAsJsonObject("vip");
    JsonObject reply = StubServer.result(3);
    reply.addProperty("app_id", pay.get("app_id").getAsString());
    reply.addProperty("mch_id", pay.get("mch_id").getAsString());
    reply.addProperty("prepare_order_id", UUID.randomUUID().toString().replace("-", ""));
    reply.addProperty("out_trade_no", number);
    return reply;
  }

  /** Only tests call this: pays the user's latest order, as WeChat Pay would report to the server. */
  public static void payLatestOrder(String userId) {
    orders.get(latestOrders.get(userId)).addProperty("paid", true);
  }

  /**
   * pay_order_verify.jsp: for a paid order of the asking user, makes the user VIP ("3" = 1) and
   * answers 0 with the new config; 1 while the order is unpaid, 2 for no such order of the user.
   */
  public static JsonObject verifyOrder(StubServer server, StubServer.Call call) {
    JsonObject order = orders.get(call.param("out_trade_no"));
    JsonObject user = server.users.get(call.param("user_id"));
    if (order == null || user == null || !order.get("user_id").getAsString().equals(call.param("user_id"))) {
      return StubServer.result(2);
    }
    if (!order.get("paid").getAsBoolean()) {
      return StubServer.result(1);
    }
    user.addProperty("3", 1);
    return server.configReply(user);
  }

  /**
   * submit_task_apply (multipart): stores the application and answers 0; 1 without both
   * screenshots (file1, file2), 2 no such user, 3 no such task, 4 already applied.
   */
  private static JsonObject apply(StubServer server, StubServer.Call call) {
    String userId = call.param("user_id");
    if (!call.files.containsKey("file1") || !call.files.containsKey("file2")) {
      return StubServer.result(1);
    }
    if (!server.users.containsKey(userId)) {
      return StubServer.result(2);
    }
    if (task(server, call.param("task_id")) == null) {
      return StubServer.result(3);
    }
    Set<Long> applied = applications.computeIfAbsent(userId, id -> Collections.synchronizedSet(new LinkedHashSet<>()));
    return StubServer.result(applied.add(Long.parseLong(call.param("task_id"))) ? 0 : 4);
  }

  /** The task video: a body of 64 KiB, sent with its Content-Length. */
  public static byte[] video() {
    byte[] body = new byte[64 * 1024];
    for (int i = 0; i < body.length; i++) {
      body[i] = (byte) i;
    }
    return body;
  }
}
