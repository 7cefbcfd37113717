/*
 * Stand-in for the game's server: a small HTTP server on this machine (127.0.0.1, at the port of
 * the settings' server_url) answering the requests of CommonApiRequest with {code, msg, data}.
 * Not the real server.
 */
package com.galrelor.stubs;

import android.net.Uri;

import com.galrelor.config.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

public class GameServer {

    private static GameServer sInstance;

    /** Started once per process on the settings' port; reset between runs. */
    public static synchronized GameServer start() throws Exception {
        if (sInstance == null) {
            sInstance = new GameServer(Uri.parse(AppConfig.getServerUrl()).getPort());
        }
        sInstance.reset();
        return sInstance;
    }

    private final HttpServer mServer;
    private final Map<String, Function<Map<String, String>, JSONObject>> mRoutes = new HashMap<>();

    /** The server's own settings. */
    public volatile String changeSdk;
    public volatile String paySelf;
    /** versionUrl, updateContent, updateType of the offered update; null offers none. */
    public volatile Map<String, String> update;

    /** What it made and recorded: accounts by name, orders by order id, uploaded roles. */
    public final Map<String, String> accounts = new HashMap<>();
    public final Map<String, Map<String, String>> orders = new HashMap<>();
    public final Set<String> paidOrders = new HashSet<>();
    public final List<Map<String, String>> roles = new ArrayList<>();

    private GameServer(int port) throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public synchronized void reset() {
        changeSdk = "0";
        paySelf = "0";
        update = null;
        accounts.clear();
        orders.clear();
        paidOrders.clear();
        roles.clear();
        mRoutes.put("/fusion/init", p -> ok(Map.of("changeSdk", changeSdk)));
        mRoutes.put("/fusion/login_verify", this::loginVerify);
        mRoutes.put("/fusion/place_order", this::placeOrder);
        mRoutes.put("/account/visitor", this::visitor);
        mRoutes.put("/account/login", this::login);
        mRoutes.put("/app/update", p -> ok(update));
        mRoutes.put("/pay/official", this::officialPay);
        mRoutes.put("/role/upload", p -> {
            roles.add(p);
            return ok(null);
        });
    }

    /** Replaces the answer of one path until the next reset. */
    public synchronized void route(String path, Function<Map<String, String>, JSONObject> answer) {
        mRoutes.put(path, answer);
    }

    /** A test's own call: the order is paid from now on. */
    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** Stops answering, so requests fail to connect; start() brings it back. */
    public void stop() {
        mServer.stop(0);
        sInstance = null;
    }

    public static JSONObject ok(Map<String, ?> data) {
        Map<String, Object> answer = new HashMap<>(Map.of("code", 0, "msg", "ok"));
        if (data != null) {
            answer.put("data", new JSONObject(data));
        }
        return new JSONObject(answer);
    }

    public static JSONObject fail(int code, String msg) {
        return new JSONObject(Map.of("code", code, "msg", msg));
    }

    private JSONObject loginVerify(Map<String, String> p) {
        String userId = StubChannelSdk.verify(p.get("token"));
        return userId == null ? fail(2001, "渠道令牌无效")
                : ok(Map.of("userId", userId, "token", UUID.randomUUID().toString()));
    }

    private JSONObject placeOrder(Map<String, String> p) {
        String orderId = "F" + (orders.size() + 1) + "-" + p.get("orderId");
        orders.put(orderId, p);
        return ok(Map.of("paySelf", paySelf, "orderId", orderId,
                "amount", Integer.parseInt(p.get("price")), "productName", p.get("productName")));
    }

    private JSONObject visitor(Map<String, String> p) {
        String userName = "visitor" + (accounts.size() + 1);
        String pwd = UUID.randomUUID().toString().substring(0, 8);
        accounts.put(userName, pwd);
        return ok(Map.of("userName", userName, "pwd", pwd));
    }

    private JSONObject login(Map<String, String> p) {
        String userName = p.get("userName");
        if (!accounts.containsKey(userName) || !accounts.get(userName).equals(p.get("pwd"))) {
            return fail(1002, "账号或密码错误");
        }
        return ok(Map.of("userName", userName, "userId", "u-" + userName, "token", UUID.randomUUID().toString()));
    }

    private JSONObject officialPay(Map<String, String> p) {
        orders.putIfAbsent(p.get("orderId"), p);
        return paidOrders.contains(p.get("orderId")) ? ok(null) : fail(3001, "订单未支付");
    }

    private void handle(HttpExchange exchange) {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            Map<String, String> params = new HashMap<>();
            for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            JSONObject answer;
            synchronized (this) {
                Function<Map<String, String>, JSONObject> route = mRoutes.get(exchange.getRequestURI().getPath());
                answer = route == null ? fail(404, "no such request") : route.apply(params);
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }
}
