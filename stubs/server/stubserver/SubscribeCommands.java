package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The subscribe feed (seed key "subscribe"): video_list gives the videos of the user's subscribed
 * area (or of the asked zip_code), newest first, a page at a time, the numeric "callback" being the
 * count already listed. What users do with a video is kept by video id: likes (one per user),
 * comments, views, forwards and reports.
 */
public class SubscribeCommands {
  /** The commands the running server answers with, for tests to read their state. */
  public static SubscribeCommands instance;
  private final StubServer server;
  private final int pageSize;
  /** The area videos, newest first. */
  private final List<JsonObject> videos = new ArrayList<>();
  public final Map<Long, Set<String>> likes = new HashMap<>();
  public final Map<Long, List<JsonObject>> comments = new HashMap<>();
  public final Map<Long, Integer> views = new HashMap<>();
  public final Map<Long, Integer> forwards = new HashMap<>();
  /** Each report: video_id, user_id and type (the reason). */
  public final List<JsonObject> reports = new ArrayList<>();

  private SubscribeCommands(StubServer server) {
    this.server = server;
    JsonObject seed = server.seed.getAsJsonObject("subscribe");
    pageSize = seed.get("page_size").getAsInt();
    for (JsonElement video : seed.getAsJsonArray("videos")) {
      videos.add(video.getAsJsonObject());
    }
    videos.sort((a, b) -> Long.compare(b.get("created_time").getAsLong(), a.get("created_time").getAsLong()));
  }

  public static void register(StubServer server) {
    SubscribeCommands commands = instance = new SubscribeCommands(server);
    server.addCommand("video_list", commands::list);
    server.addCommand("video_like", commands::like);
    server.addCommand("video_feedback", commands::feedback);
    server.addCommand("video_comment_list", commands::commentList);
    server.addCommand("video_comment_submit", commands::commentSubmit);
    server.addCommand("video_show", commands::show);
    server.addCommand("video_forword", commands::forward);
  }

  private static long videoId(StubServer.Call call) {
    return Long.parseLong(call.param("video_id"));
  }

  /** A video as the app reads it: the seed's fields, its links, and the counts so far. */
  private JsonObject item(JsonObject seed) {
    long id = seed.get("id").getAsLong();
    JsonObject video = seed.deepCopy();
    video.addProperty("desc", "");
    video.addProperty("url", "http://share.server.example/video/" + id + ".mp4");
    video.addProperty("screenshot", "http://share.server.example/img/sub" + id + ".png");
    video.addProperty("url_forward", "http://share.server.example/v/" + id);
    video.addProperty("status", 1);
    video.addProperty("like_num", seed.get("like_num").getAsInt() + likes.getOrDefault(id, new HashSet<>()).size());
    video.addProperty("forward_num", forwards.getOrDefault(id, 0));
    video.addProperty("comment_num", comments.getOrDefault(id, new ArrayList<>()).size());
    return video;
  }

  private synchronized JsonObject list(StubServer.Call call) {
    JsonObject user = server.users.get(call.param("user_id"));
    if (user == null) {
      return StubServer.result(2);
    }
    String zip = call.param("zip_code");
    if (zip.isEmpty() && user.has("15")) {
      zip = user.getAsJsonObject("15").get("zip_code").getAsString();
    }
    int offset = call.param("callback").isEmpty() ? 0 : Integer.parseInt(call.param("callback"));
    JsonArray page = new JsonArray();
    int seen = 0;
    for (JsonObject video : videos) {
      if (video.get("zip_code").getAsString().equals(zip) && seen++ >= offset && page.size() < pageSize) {
        page.add(item(video));
      }
    }
    JsonObject reply = StubServer.result(0);
    reply.addProperty("callback", offset + page.size());
    reply.add("data", page);
    return reply;
  }

  /** parse 1 for a user's first like of the video, 0 after; -1 for an unknown user. */
  private synchronized JsonObject like(StubServer.Call call) {
    JsonObject reply = StubServer.result(0);
    String userId = call.param("user_id");
    if (!server.users.containsKey(userId)) {
      reply.addProperty("parse", -1);
      return reply;
    }
    boolean added = likes.computeIfAbsent(videoId(call), id -> new HashSet<>()).add(userId);
    reply.addProperty("parse", added ? 1 : 0);
    return reply;
  }

  /** Stores the report; report 0, or 1 when no reason was given. */
  private synchronized JsonObject feedback(StubServer.Call call) {
    JsonObject reply = StubServer.result(0);
    int type = Integer.parseInt(call.param("type"));
    if (type < 0) {
      reply.addProperty("report", 1);
      return reply;
    }
    JsonObject report = new JsonObject();
    report.addProperty("video_id", videoId(call));
    report.addProperty("user_id", call.param("user_id"));
    report.addProperty("type", type);
    reports.add(report);
    reply.addProperty("report", 0);
    return reply;
  }

  /** The video's comments, newest first. */
  private synchronized JsonObject commentList(StubServer.Call call) {
    JsonArray data = new JsonArray();
    List<JsonObject> list = comments.get(videoId(call));
    if (list != null) {
      for (int i = list.size() - 1; i >= 0; i--) {
        data.add(list.get(i).deepCopy());
      }
    }
    JsonObject reply = StubServer.result(0);
    reply.add("data", data);
    return reply;
  }

  /** Stores a comment under the user's nickname and head image; result 1 when empty. */
  private synchronized JsonObject commentSubmit(StubServer.Call call) {
    JsonObject user = server.users.get(call.param("user_id"));
    if (user == null) {
      return StubServer.result(2);
    }
    if (call.param("content").trim().isEmpty()) {
      return StubServer.result(1);
    }
    long videoId = videoId(call);
    List<JsonObject> list = comments.computeIfAbsent(videoId, id -> new ArrayList<>());
    JsonObject comment = new JsonObject();
    comment.addProperty("id", list.size() + 1);
    comment.addProperty("video_id", videoId);
    comment.addProperty("content", call.param("content"));
    comment.addProperty("nick", user.has("7") ? user.get("7").getAsString() : "");
    comment.addProperty("url_head", user.has("9") ? user.get("9").getAsString() : "");
    comment.addProperty("status", 0);
    comment.addProperty("like_count", 0);
    comment.addProperty("hate_count", 0);
    comment.addProperty("timestamp", System.currentTimeMillis());
    list.add(comment);
    return StubServer.result(0);
  }

  private synchronized JsonObject show(StubServer.Call call) {
    views.merge(videoId(call), 1, Integer::sum);
    return StubServer.result(0);
  }

  private synchronized JsonObject forward(StubServer.Call call) {
    forwards.merge(videoId(call), 1, Integer::sum);
    JsonObject reply = StubServer.result(0);
    reply.addProperty("forward", 1);
    return reply;
  }
}
