package stubserver;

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
 * count already listed; video_like counts one like per user and video_feedback keeps the reports.
 * Comments, views and shares of these videos are FunnyCommands' (it finds them through video).
 */
public class SubscribeCommands {
  /** The commands the running server answers with, for tests to read their state. */
  public static SubscribeCommands instance;
  private final StubServer server;
  private final int pageSize;
  /** The area videos, newest first. */
  private final List<JsonObject> videos = new ArrayList<>();
  private final Map<Long, Set<String>> likes = new HashMap<>();
  /** Each report: video_id, user_id and type (the reason). */
  public final List<JsonObject> reports = new ArrayList<>();

  private SubscribeCommands(StubServer server) {
    this.server = server;
    JsonObject seed = server.seed.getAsJsonObject("subscribe");
    pageSize = seed.get("page_size").getAsInt();
    for (JsonElement seeded : seed.getAsJsonArray("videos")) {
      JsonObject video = seeded.getAsJsonObject().deepCopy();
      long id = video.get("id").getAsLong();
      video.addProperty("desc", "");
      video.addProperty("url", "http://share.server.example/video/" + id + ".mp4");
      video.addProperty("screenshot", "http://share.server.example/img/sub" + id + ".png");
      video.addProperty("url_forward", "http://share.server.example/v/" + id);
      video.addProperty("status", 1);
      for (String count : new String[] {"show_num", "forward_num", "comment_num"}) {
        video.addProperty(count, 0);
      }
      videos.add(video);
    }
    videos.sort((a, b) -> Long.compare(b.get("created_time").getAsLong(), a.get("created_time").getAsLong()));
  }

  public static void register(StubServer server) {
    SubscribeCommands commands = instance = new SubscribeCommands(server);
    server.addCommand("video_list", commands::list);
    server.addCommand("video_like", commands::like);
    server.addCommand("video_feedback", commands::feedback);
  }

  /** The area video of that id as stored (its counts change in place), or null. */
  static JsonObject video(String id) {
    synchronized (instance) {
      for (JsonObject video : instance.videos) {
        if (video.get("id").getAsString().equals(id)) {
          return video;
        }
      }
      return null;
    }
  }

  private static long videoId(StubServer.Call call) {
    return Long.parseLong(call.param("video_id"));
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
    List<JsonObject> area = new ArrayList<>();
    for (JsonObject video : videos) {
      if (video.get("zip_code").getAsString().equals(zip)) {
        area.add(video);
      }
    }
    return StubServer.page(area, call.param("callback"), pageSize, "callback");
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
    JsonObject video = video(call.param("video_id"));
    if (added && video != null) {
      video.addProperty("like_num", video.get("like_num").getAsInt() + 1);
    }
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
}
