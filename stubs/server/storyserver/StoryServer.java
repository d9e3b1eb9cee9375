// Stand-in for the story server, which can't be had here: a small HTTP server on localhost that
// answers the app's three POST requests from the data file stubs/stories.json.
package storyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryServer {
    private final HttpServer http;
    private final JSONObject data;

    /**
     * Starts the server on a free port of this machine, serving the given data file.
     */
    public StoryServer(String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/category_screen", exchange -> answer(exchange, "category_screen"));
        http.createContext("/mainactivity1", exchange -> answer(exchange, "mainactivity1"));
        http.createContext("/mainactivity2", exchange -> answer(exchange, "mainactivity2"));
        http.start();
    }

    /**
     * The address that URLs' "story.server" setting takes to reach this server.
     */
    public String address() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange, String request) throws IOException {
        String reply;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply = reply(request, body).toString();
        } catch (JSONException e) {
            reply = "{\"status\":\"false\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject reply(String request, JSONObject body) throws JSONException {
        JSONArray rows = new JSONArray();
        int total = 0;
        if (request.equals("category_screen")) {
            JSONArray categories = data.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                if (category.getString("story_app_id").equals(body.getString("story_app_id"))) {
                    rows.put(new JSONObject().put("catagory_id", category.getString("catagory_id"))
                            .put("catagory_name", category.getString("catagory_name")));
                }
            }
        } else {
            // mainactivity1 selects by category, mainactivity2 by app, one page at a time.
            String key = request.equals("mainactivity1") ? "catagory" : "story_app_id";
            int start = body.optInt("startindex", 0);
            int max = body.optInt("maxrecord", Integer.MAX_VALUE);
            JSONArray stories = data.getJSONArray("stories");
            for (int i = 0; i < stories.length(); i++) {
                JSONObject story = stories.getJSONObject(i);
                if (story.getString(key).equals(body.getString(key))) {
                    if (total >= start && rows.length() < max) {
                        rows.put(new JSONObject().put("id", story.getString("id"))
                                .put("titel", story.getString("titel"))
                                .put("image_path", story.getString("image_path"))
                                .put("story", story.getString("story")));
                    }
                    total++;
                }
            }
        }
        if (rows.length() == 0) {
            return new JSONObject().put("status", "false");
        }
        JSONObject reply = new JSONObject().put("status", "true").put("data", rows);
        return request.equals("category_screen") ? reply : reply.put("totalrecords", String.valueOf(total));
    }
}
