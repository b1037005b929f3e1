package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The area videos users publish from their phones. video_upload stores an upload (the form's
 * "info" JSON with title, zipcode and county, and its file parts) as the user's video, status 0
 * (under review); video_owner lists the user's own videos, newest first, a page at a time, the
 * "callback" cursor being the id of the last video already listed.
 */
public class LocalVideoCommands {
  static final int PAGE_SIZE = 10;

  /** One stored video: its owner, its VideoItem JSON and its uploaded files. */
  static class Upload {
    final String owner;
    final JsonObject video;
    final Map<String, byte[]> files;

    Upload(String owner, JsonObject video, Map<String, byte[]> files) {
      this.owner = owner;
      this.video = video;
      this.files = files;
    }
  }

  private final StubServer server;
  private final List<Upload> uploads = new ArrayList<>();

  private LocalVideoCommands(StubServer server) {
    this.server = server;
  }

  public static void register(StubServer server) {
    LocalVideoCommands commands = new LocalVideoCommands(server);
    server.addCommand("video_upload", commands::upload);
    server.addCommand("video_owner", commands::owner);
  }

  private synchronized JsonObject upload(StubServer.Call call) {
    String userId = call.param("user_id");
    if (!server.users.containsKey(userId)) {
      return StubServer.result(2);
    }
    if (call.param("info").isEmpty() || !call.files.containsKey("video")) {
      return StubServer.result(1);
    }
    JsonObject info = JsonParser.parseString(call.param("info")).getAsJsonObject();
    long id = uploads.size() + 1;
    JsonObject video = new JsonObject();
    video.addProperty("id", id);
    video.addProperty("title", info.has("title") ? info.get("title").getAsString() : "");
    video.addProperty("desc", "");
    video.addProperty("url", "http://share.server.example/video/" + id + ".mp4");
    video.addProperty("screenshot", "http://share.server.example/img/video" + id + ".png");
    video.addProperty("status", 0);
    video.addProperty("like_num", 0);
    video.addProperty("forward_num", 0);
    video.addProperty("comment_num", 0);
    video.addProperty("zip_code", info.has("zipcode") ? info.get("zipcode").getAsString() : "");
    video.addProperty("area", info.has("county") ? info.get("county").getAsString() : "");
    video.addProperty("url_forward", "http://share.server.example/v/" + id);
    video.addProperty("created_time", System.currentTimeMillis());
    uploads.add(new Upload(userId, video, call.files));
    JsonObject reply = StubServer.result(0);
    reply.addProperty("video_id", id);
    return reply;
  }

  private synchronized JsonObject owner(StubServer.Call call) {
    String userId = call.param("user_id");
    String cursor = call.param("callback");
    long before = cursor.isEmpty() ? Long.MAX_VALUE : Long.parseLong(cursor);
    JsonArray page = new JsonArray();
    for (int i = uploads.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
      Upload upload = uploads.get(i);
      if (upload.owner.equals(userId) && upload.video.get("id").getAsLong() < before) {
        page.add(upload.video.deepCopy());
      }
    }
    JsonObject reply = StubServer.result(0);
    reply.addProperty("callback", page.size() == 0 ? cursor
        : page.get(page.size() - 1).getAsJsonObject().get("id").getAsString());
    reply.add("data", page);
    return reply;
  }
}
