package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend server, which cannot be had: a small HTTP server on 127.0.0.1
 * that answers every path the app calls from a data file (stubs/backend/data.json), keyed as the
 * app's tables and columns are. Every data path needs the api_key of the data file; token/save
 * and the static pictures and forms do not.
 * <ul>
 * <li>init/[since] - every table, or only the rows updated after since, with the server's time
 * as last_download_time; fuels hold only the current price.</li>
 * <li>fuel_price/ - the current fuel price.</li>
 * <li>questions/[since] - the questions (updated after since) and their options.</li>
 * <li>result/query - the applicants whose name, registration or citizenship number holds the
 * query.</li>
 * <li>institutes/zone - the driving institutes of a zone.</li>
 * <li>token/save - records the posted fcm_token and device_id.</li>
 * <li>images/... - a placeholder image; forms/... - a one-page placeholder PDF.</li>
 * </ul>
 * Tests start it on the port that the app's APIClient.BASE_URL names.
 */
public class BackendServer {
    private final HttpServer server;
    private final JSONObject data;
    private final byte[] image;
    private final byte[] form;
    public final List<String[]> tokens = new ArrayList<>();

    public BackendServer(int port) throws IOException, JSONException {
        File dir = new File("stubs/backend");
        String base = "http://127.0.0.1:" + port + "/api/";
        data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                StandardCharsets.UTF_8).replace("{base}", base));
        image = Files.readAllBytes(new File(dir, "image.png").toPath());
        form = Files.readAllBytes(new File(dir, "form.pdf").toPath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** The live data: a row put here is served from then on. */
    public JSONObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String query = exchange.getRequestURI().getRawQuery();
        String[] parts = path.split("/", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        try {
            // The app posts its token without the key, and pictures and forms are plain files.
            if (!parts[0].matches("token|images|forms") && (query == null || !query.equals("api_key=" + data.getString("api_key")))) {
                send(exchange, 403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply;
            switch (parts[0]) {
                case "init":
                    reply = init(since(arg));
                    break;
                case "fuel_price":
                    reply = new JSONObject().put("fuels", currentFuel(0));
                    break;
                case "questions":
                    reply = questions(since(arg));
                    break;
                case "result":
                    reply = results(arg.toLowerCase());
                    break;
                case "institutes":
                    reply = select("institutes", "zone", arg);
                    break;
                case "token":
                    reply = saveToken(exchange);
                    break;
                case "images":
                    send(exchange, 200, "image/png", image);
                    return;
                case "forms":
                    send(exchange, 200, "application/pdf", form);
                    return;
                default:
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static long since(String arg) {
        return arg.isEmpty() ? 0 : Long.parseLong(arg);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private JSONObject init(long since) throws JSONException {
        JSONObject reply = new JSONObject();
        for (String table : new String[]{"sliders", "pages", "license_forms", "taxes", "fines", "traffic_signs", "trials", "trial_images"}) {
            reply.put(table, updated(data.getJSONArray(table), since));
        }
        reply.put("fuels", currentFuel(since));
        return reply.put("last_download_time", now());
    }

    private JSONObject questions(long since) throws JSONException {
        JSONArray questions = updated(data.getJSONArray("questions"), since);
        JSONArray options = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            JSONArray names = (JSONArray) question.remove("options");
            for (int j = 0; j < names.length(); j++) {
                options.put(new JSONObject().put("question_id", question.getInt("id")).put("name", names.getString(j)));
            }
        }
        return new JSONObject().put("questions", questions).put("options", options).put("last_download_time", now());
    }

    /** The fuel row of the latest date, when it was updated after since. */
    private JSONArray currentFuel(long since) throws JSONException {
        JSONArray fuels = data.getJSONArray("fuels");
        JSONObject current = null;
        for (int i = 0; i < fuels.length(); i++) {
            if (current == null || fuels.getJSONObject(i).getString("date").compareTo(current.getString("date")) > 0) {
                current = fuels.getJSONObject(i);
            }
        }
        return updated(new JSONArray().put(current), since);
    }

    /** Copies of the rows updated after since. */
    private static JSONArray updated(JSONArray rows, long since) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optLong("updated") > since) {
                result.put(new JSONObject(rows.getJSONObject(i).toString()));
            }
        }
        return result;
    }

    private JSONArray results(String query) throws JSONException {
        JSONArray rows = data.getJSONArray("applicants");
        JSONArray result = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            for (String key : new String[]{"applicant_name", "registration_number", "citizenship_number"}) {
                if (row.getString(key).toLowerCase().contains(query)) {
                    result.put(row);
                    break;
                }
            }
        }
        return result;
    }

    private JSONArray select(String table, String key, String value) throws JSONException {
        JSONArray rows = data.getJSONArray(table);
        JSONArray result = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                result.put(rows.getJSONObject(i));
            }
        }
        return result;
    }

    private JSONObject saveToken(HttpExchange exchange) throws IOException, JSONException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        String token = "", device = "";
        for (String field : body.toString("UTF-8").split("&")) {
            String[] pair = field.split("=", 2);
            String value = pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "";
            if (pair[0].equals("fcm_token")) {
                token = value;
            } else if (pair[0].equals("device_id")) {
                device = value;
            }
        }
        synchronized (tokens) {
            tokens.add(new String[]{token, device});
        }
        return new JSONObject().put("status", "saved");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
