// Stand-in for the SDK's server, on loopback: the settings GET serves the JSON file given at the
// start, the POI POSTs keep POIs in memory, /echo answers the raw request. Args: PORT SETTINGS_FILE
package server;

import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.module.location.api.model.lbs.Response;
import com.bytedance.ttgame.module.location.impl.DelDataRequest;
import com.bytedance.ttgame.module.location.impl.GetNearRequest;
import com.bytedance.ttgame.module.location.impl.Point;
import com.bytedance.ttgame.module.location.impl.ReportDataRequest;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServer {
    private static final Gson GSON = new Gson();
    // POIs by app id and data set, then by primary key.
    private final Map<String, Map<String, Point>> dataSets = new ConcurrentHashMap<>();
    private final Path settingsFile;

    private SdkServer(Path settingsFile) {
        this.settingsFile = settingsFile;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    public static HttpServer start(int port, Path settingsFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new SdkServer(settingsFile)::handle);
        http.start();
        return http;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (path.equals("/service/settings/v3/")) {
            answer = "{\"message\":\"success\",\"data\":{\"settings\":" + Files.readString(settingsFile)
                    + ",\"vid_info\":{}}}";
        } else if (path.equals("/location/poi/report")) {
            ReportDataRequest request = GSON.fromJson(body, ReportDataRequest.class);
            Map<String, Point> points = dataSets.computeIfAbsent(request.appId + "/" + request.dataSet,
                    key -> new ConcurrentHashMap<>());
            request.points.forEach(point -> points.put(point.primaryKey, point));
            answer = answer(0, "success", null);
        } else if (path.equals("/location/poi/near")) {
            GetNearRequest request = GSON.fromJson(body, GetNearRequest.class);
            Map<String, Point> points = dataSets.get(request.appId + "/" + request.dataSet);
            answer = points == null ? answer(1, "data set not found", null) : answer(0, "success", near(request, points));
        } else if (path.equals("/location/poi/delete")) {
            DelDataRequest request = GSON.fromJson(body, DelDataRequest.class);
            Map<String, Point> points = dataSets.get(request.appId + "/" + request.dataSet);
            answer = points == null ? answer(1, "data set not found", null) : answer(0, "success", null);
            if (points != null) {
                points.keySet().removeAll(request.primaryKeys);
            }
        } else if (path.equals("/echo")) {
            answer = exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                    + exchange.getRequestHeaders().entrySet() + "\n" + body;
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = answer.getBytes(UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    // The points within the radius that match every filter, nearest first.
    private static NearPoiDataResult near(GetNearRequest request, Map<String, Point> points) {
        NearPoiDataResult result = new NearPoiDataResult();
        result.pois = new ArrayList<>();
        for (Point point : points.values()) {
            NearPoiDataResult.Poi poi = new NearPoiDataResult.Poi();
            poi.primaryKey = point.primaryKey;
            poi.properties = point.properties;
            poi.longitude = point.location.longitude;
            poi.latitude = point.location.latitude;
            // Haversine, in metres.
            double a = Math.pow(Math.sin(Math.toRadians(poi.latitude - request.latitude) / 2), 2)
                    + Math.cos(Math.toRadians(request.latitude)) * Math.cos(Math.toRadians(poi.latitude))
                    * Math.pow(Math.sin(Math.toRadians(poi.longitude - request.longitude) / 2), 2);
            poi.distance = 2 * 6371000 * Math.asin(Math.sqrt(a));
            boolean matches = poi.distance <= request.radius;
            for (PoiFilter filter : request.filters == null ? new ArrayList<PoiFilter>() : request.filters) {
                matches &= poi.properties != null && filter.value.equals(poi.properties.get(filter.key));
            }
            if (matches) {
                result.pois.add(poi);
            }
        }
        result.pois.sort(Comparator.comparingDouble(poi -> poi.distance));
        return result;
    }

    private static String answer(int code, String message, Object data) {
        Response<Object> response = new Response<>();
        response.code = code;
        response.message = message;
        response.data = data;
        return GSON.toJson(response);
    }
}
