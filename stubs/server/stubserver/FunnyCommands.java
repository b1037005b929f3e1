package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The funny-video server (seed key funny). video_list_recommend lists the videos a page at a time
 * (ps, default page_size; the "callback" cursor is the offset of the next page): all in their
 * order, type 1 the most viewed (one page of up to 100), type 2 the newest. video_show counts a
 * view and remembers it as the video the user watches; video_comment_list / video_comment_submit
 * keep a video's comments, newest first, with the writer's nickname ("7") and head image ("9");
 * video_forword counts a share; watch_video_bonus credits the user's balance ("1", in cents) with
 * the bonus of the video the user watches, once per video, and adds a trade record.
 */
public class FunnyCommands {
  private static FunnyCommands instance;
  private final StubServer server;
  private final List<JsonObject> videos = new ArrayList<>();
  private final Map<Long, List<JsonObject>> comments = new HashMap<>();
  /** The video each user_id last opened (video_show). */
  private final Map<String, JsonObject> watching = new HashMap<>();
  /** user_id + "/" + video id of each bonus credited. */
  private final Set<String> credited = new HashSet<>();
  private long nextCommentId = 1;

  private FunnyCommands(StubServer server) {
    this.server = server;
    for (JsonElement seeded : funny().getAsJsonArray("videos")) {
      JsonObject video = seeded.getAsJsonObject().deepCopy();
      long id = video.get("id").getAsLong();
      video.addProperty("url", "http://video.example/funny/" + id + ".mp4");
      video.addProperty("screenshot", "http://video.example/img/funny-" + id + ".png");
      video.addProperty("url_src", "http://video.example/funny/" + id + ".mp4");
      video.addProperty("url_forward", "http://share.server.example/funny/" + id);
      video.addProperty("status", 1);
      for (String count : new String[] {"like_num", "forward_num", "comment_num"}) {
        video.addProperty(count, 0);
      }
      videos.add(video);
    }
    for (JsonElement seeded : funny().getAsJsonArray("comments")) {
      JsonObject comment = seeded.getAsJsonObject().deepCopy();
      comment.addProperty("id", nextCommentId++);
      comments.computeIfAbsent(comment.get("video_id").getAsLong(), id -> new ArrayList<>()).add(comment);
      count(video(comment.get("video_id").getAsString()), "comment_num");
    }
  }

  public static void register(StubServer server) {
    FunnyCommands commands = new FunnyCommands(server);
    instance = commands;
    server.addCommand("video_list_recommend", commands::list);
    server.addCommand("video_show", commands::show);
    server.addCommand("video_comment_list", commands::commentList);
    server.addCommand("video_comment_submit", commands::submitComment);
    server.addCommand("video_forword", commands::forward);
    server.addCommand("watch_video_bonus", commands::bonus);
  }

  private JsonObject funny() {
    return server.seed.getAsJsonObject("funny");
  }

  private JsonObject video(StubServer.Call call) {
    return video(call.param("video_id"));
  }

  private JsonObject video(String id) {
    for (JsonObject video : videos) {
      if (video.get("id").getAsString().equals(id)) {
        return video;
      }
    }
    return SubscribeCommands.video(id);
  }

  /** A copy of the video as stored now, for tests. */
  public static JsonObject find(long id) {
    synchronized (instance) {
      return instance.video(String.valueOf(id)).deepCopy();
    }
  }

  /** A copy of the video's comments, newest first, for tests. */
  public static List<JsonObject> comments(long id) {
    synchronized (instance) {
      return new ArrayList<>(instance.comments.getOrDefault(id, new ArrayList<>()));
    }
  }

  private static void count(JsonObject video, String key) {
    video.addProperty(key, video.get(key).getAsInt() + 1);
  }

  private synchronized JsonObject list(StubServer.Call call) {
    List<JsonObject> ordered = new ArrayList<>(videos);
    String type = call.param("type");
    int size = call.param("ps").isEmpty() ? funny().get("page_size").getAsInt() : Integer.parseInt(call.param("ps"));
    if (type.equals("1")) {
      ordered.sort(Comparator.comparingInt((JsonObject v) -> v.get("show_num").getAsInt()).reversed());
      size = Math.min(100, call.param("ps").isEmpty() ? 100 : size);
    } else if (type.equals("2")) {
      ordered.sort(Comparator.comparing((JsonObject v) -> v.get("created_time").getAsString()).reversed());
    }
    return StubServer.page(ordered, call.param("callback"), size, "callback");
  }

  private synchronized JsonObject show(StubServer.Call call) {
    JsonObject video = video(call);
    if (video == null) {
      return StubServer.result(1);
    }
    count(video, "show_num");
    watching.put(call.param("user_id"), video);
    return StubServer.result(0);
  }

  private synchronized JsonObject commentList(StubServer.Call call) {
    JsonArray data = new JsonArray();
    for (JsonObject comment : comments.getOrDefault(Long.parseLong(call.param("video_id")), new ArrayList<>())) {
      data.add(comment.deepCopy());
    }
    JsonObject reply = StubServer.result(0);
    reply.add("data", data);
    return reply;
  }

  /** 0 once stored; 1 for no such video, 2 for no such user. */
  private synchronized JsonObject submitComment(StubServer.Call call) {
    JsonObject video = video(call);
    JsonObject user = server.users.get(call.param("user_id"));
    if (video == null || user == null) {
      return StubServer.result(video == null ? 1 : 2);
    }
    JsonObject comment = new JsonObject();
    comment.addProperty("id", nextCommentId++);
    comment.add("video_id", video.get("id"));
    comment.addProperty("content", call.param("content"));
    comment.add("nick", user.get("7"));
    comment.add("url_head", user.get("9"));
    comment.addProperty("status", 1);
    comment.addProperty("like_count", 0);
    comment.addProperty("hate_count", 0);
    comment.addProperty("timestamp", System.currentTimeMillis());
    comments.computeIfAbsent(video.get("id").getAsLong(), id -> new ArrayList<>()).add(0, comment);
    count(video, "comment_num");
    return StubServer.result(0);
  }

  private synchronized JsonObject forward(StubServer.Call call) {
    JsonObject video = video(call);
    JsonObject reply = new JsonObject();
    if (video != null) {
      count(video, "forward_num");
    }
    reply.addProperty("forward", video == null ? 0 : 1);
    return reply;
  }

  /** 0 when credited; 1 when the user watches no video, 2 for no such user, 3 when already credited. */
  private synchronized JsonObject bonus(StubServer.Call call) {
    String userId = call.param("user_id");
    JsonObject user = server.users.get(userId);
    JsonObject video = watching.get(userId);
    if (user == null || video == null) {
      return StubServer.result(user == null ? 2 : 1);
    }
    if (!credited.add(userId + "/" + video.get("id").getAsString())) {
      return StubServer.result(3);
    }
    int bonus = funny().get("bonus").getAsInt();
    user.addProperty("1", user.get("1").getAsInt() + bonus);
    AccountCommands.addTradeRecord(userId, bonus, "观看视频奖励：" + video.get("title").getAsString());
    return StubServer.result(0);
  }
}
