package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The TV video platform's getHotVideoList (seed key "tv"). Without sr it lists the TV home: per
 * category a title row (id, name), its first videos and a category tile (id, name, sequence 1);
 * with sr, that category's videos. s and r page the list; data.start is where the page began.
 * Videos come without id, as the app takes a doc with an id for a category.
 */
public class TvCommands {
  private final int homeVideos;
  private final Map<String, JsonArray> videos = new LinkedHashMap<>();
  private final Map<String, String> names = new LinkedHashMap<>();

  private TvCommands(JsonObject seed) {
    homeVideos = seed.get("home_videos").getAsInt();
    for (JsonElement element : seed.getAsJsonArray("categories")) {
      JsonObject category = element.getAsJsonObject();
      String id = category.get("id").getAsString();
      String name = category.get("name").getAsString();
      JsonArray list = new JsonArray();
      for (int n = 1; n <= category.get("videos").getAsInt(); n++) {
        JsonObject video = new JsonObject();
        video.addProperty("video_title", name + " " + n);
        video.addProperty("url", "http://tv.server.example/video/" + id + "-" + n + ".mp4");
        video.addProperty("screenshot", "http://img.server.example/img/tv-" + id + "-" + n + ".png");
        list.add(video);
      }
      names.put(id, name);
      videos.put(id, list);
    }
  }

  public static void register(StubServer server) {
    server.addCommand("/Api/Video/getHotVideoList", new TvCommands(server.seed.getAsJsonObject("tv"))::hotVideoList);
  }

  private JsonObject hotVideoList(StubServer.Call call) {
    String sr = call.param("sr");
    JsonArray list = sr.isEmpty() ? home() : videos.getOrDefault(sr, new JsonArray());
    int start = call.param("s").isEmpty() ? 0 : Integer.parseInt(call.param("s"));
    int rows = call.param("r").isEmpty() ? list.size() : Integer.parseInt(call.param("r"));
    JsonArray docs = new JsonArray();
    for (int i = Math.max(start, 0); i < list.size() && i < start + rows; i++) {
      docs.add(list.get(i));
    }
    JsonObject data = new JsonObject();
    data.addProperty("start", start);
    data.add("docs", docs);
    JsonObject reply = new JsonObject();
    reply.add("data", data);
    return reply;
  }

  private JsonArray home() {
    JsonArray list = new JsonArray();
    for (Map.Entry<String, String> category : names.entrySet()) {
      list.add(category(category.getKey(), category.getValue(), 0));
      JsonArray of = videos.get(category.getKey());
      for (int i = 0; i < homeVideos && i < of.size(); i++) {
        list.add(of.get(i));
      }
      list.add(category(category.getKey(), category.getValue(), 1));
    }
    return list;
  }

  private static JsonObject category(String id, String name, int sequence) {
    JsonObject doc = new JsonObject();
    doc.addProperty("id", id);
    doc.addProperty("name", name);
    doc.addProperty("sequence", sequence);
    return doc;
  }
}
