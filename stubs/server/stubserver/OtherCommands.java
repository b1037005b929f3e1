package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Commands of the older screens: video_list_lbs lists the seed's located videos (seed key
 * "roam_videos") within the asked distance in metres of lng/lat; share_immediate_bonus credits the
 * user's share bonus (seed key "share_bonus", in fen) to the balance ("1") with a trade record of the user, in the form
 * AccountCommands' load_trade_record_list lists.
 */
public class OtherCommands {
  static final double EARTH_RADIUS_M = 6371000;

  public static void register(StubServer server) {
    server.addCommand("video_list_lbs", call -> nearbyVideos(server, call));
    server.addCommand("share_immediate_bonus", call -> shareBonus(server, call));
  }

  /** Great-circle distance in metres. */
  static double distance(double lat1, double lng1, double lat2, double lng2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLng = Math.toRadians(lng2 - lng1);
    double a = Math.pow(Math.sin(dLat / 2), 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
    return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
  }

  private static JsonObject nearbyVideos(StubServer server, StubServer.Call call) {
    double lng;
    double lat;
    double within;
    try {
      lng = Double.parseDouble(call.param("lng"));
      lat = Double.parseDouble(call.param("lat"));
      within = Double.parseDouble(call.param("distance"));
    } catch (NumberFormatException e) {
      return StubServer.result(1);
    }
    JsonArray data = new JsonArray();
    for (JsonElement element : server.seed.getAsJsonArray("roam_videos")) {
      JsonObject video = element.getAsJsonObject();
      if (distance(lat, lng, video.get("lat").getAsDouble(), video.get("lng").getAsDouble()) <= within) {
        data.add(video.deepCopy());
      }
    }
    JsonObject reply = StubServer.result(0);
    reply.add("data", data);
    return reply;
  }

  /** 0 once the bonus is credited as a trade record of the user; 2 for no such user. */
  private static JsonObject shareBonus(StubServer server, StubServer.Call call) {
    String userId = call.param("user_id");
    if (!server.users.containsKey(userId)) {
      return StubServer.result(2);
    }
    int money = server.seed.get("share_bonus").getAsInt();
    JsonObject user = server.users.get(userId);
    user.addProperty("1", user.get("1").getAsInt() + money);
    AccountCommands.addTradeRecord(userId, money, "分享奖励");
    return StubServer.result(0);
  }
}
