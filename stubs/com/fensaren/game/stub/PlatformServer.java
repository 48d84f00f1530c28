/*
 * Serves an HttpServer on the given port with one handler for /fzo/: each request's query string
 * and form body are merged into one map, and the path after /fzo/ picks the action while the
 * instance's maps are read and changed under its own lock. Register or login stores a fresh
 * session token for the uid, deleteToken drops it, checkOrder needs that session and files the
 * order under a new order token, and createOrder needs that order token with the same uid. Pay
 * types 1 and 3 answer a /fzo/pay page URL built from the request's Host header, while type 8
 * subtracts the order's money from the account's coins and marks it paid. An unknown path, or a
 * pay page for an unknown token, gets an empty 404.
 */
package com.fensaren.game.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in of the platform server (a sign-in and billing service that can't be had here), plain
 * JDK, for tests and tries on this machine. It keeps accounts, sessions and orders in memory and
 * answers the SDK's five URLs under /fzo/ from what it is sent, plus a plain page per order. Coin
 * payments are unpaid unless a caller in the same process gives the account coins (addCoins).
 * Run by itself: java stubs/com/fensaren/game/stub/PlatformServer.java [port]
 */
public class PlatformServer {
    public static final int DEFAULT_PORT = 8765;

    private final HttpServer server;
    private final Map<String, String[]> accounts = new HashMap<String, String[]>(); // username -> {password, uid}
    private final Map<String, String> sessions = new HashMap<String, String>();     // uid -> token
    private final Map<String, Order> orders = new HashMap<String, Order>();         // order token -> order
    private final Map<String, BigDecimal> coins = new HashMap<String, BigDecimal>(); // uid -> coins
    private int nextUid = 10001;

    private static class Order {
        String uid, orderID;
        BigDecimal money;
        boolean paid;
    }

    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port);
    }

    private PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/fzo/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Gives an account coins, as only a test or a try does; a coin payment takes them. */
    public synchronized void addCoins(String uid, int amount) {
        coins.put(uid, balance(uid).add(BigDecimal.valueOf(amount)));
    }

    private BigDecimal balance(String uid) {
        BigDecimal have = coins.get(uid);
        return have == null ? BigDecimal.ZERO : have;
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String path = exchange.getRequestURI().getPath().substring("/fzo/".length());
        String body;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.equals("register")) {
                body = register(p);
            } else if (path.equals("login")) {
                body = login(p);
            } else if (path.equals("deleteToken")) {
                body = sessions.remove(p.get("uid")) != null ? json(0) : json(1, "msg", "未登录");
            } else if (path.equals("checkOrder")) {
                body = checkOrder(p);
            } else if (path.equals("createOrder")) {
                body = createOrder(p, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/fzo/pay?token=");
            } else if (path.equals("pay") && orders.containsKey(p.get("token"))) {
                Order order = orders.get(p.get("token"));
                body = "<html><body><h1>订单 " + order.orderID + "</h1><p>金额 " + order.money + "</p><p>"
                        + (order.paid ? "已支付" : "未支付") + "</p></body></html>";
                type = "text/html; charset=utf-8";
            } else {
                body = null;
            }
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String register(Map<String, String> p) {
        for (String key : new String[]{"r_username", "r_password", "r_name", "r_identity", "gid"}) {
            if (blank(p.get(key))) {
                return json(1, "msg", "注册信息不完整：" + key);
            }
        }
        if (accounts.containsKey(p.get("r_username"))) {
            return json(1, "msg", "用户名已存在");
        }
        String uid = String.valueOf(nextUid++);
        accounts.put(p.get("r_username"), new String[]{p.get("r_password"), uid});
        return session(uid);
    }

    private String login(Map<String, String> p) {
        String[] account = accounts.get(p.get("p_username"));
        if (account == null || !account[0].equals(p.get("p_password"))) {
            return json(1, "msg", "用户名或密码错误");
        }
        return session(account[1]);
    }

    private String session(String uid) {
        String token = UUID.randomUUID().toString();
        sessions.put(uid, token);
        return json(0, "token", token, "uid", uid);
    }

    private String checkOrder(Map<String, String> p) {
        if (!sessions.containsKey(p.get("uid"))) {
            return json(1, "msg", "未登录");
        }
        Order order = new Order();
        try {
            order.money = new BigDecimal(p.get("payMoney"));
        } catch (RuntimeException e) {
            order.money = BigDecimal.ZERO;
        }
        if (order.money.signum() <= 0) {
            return json(1, "msg", "金额不正确");
        }
        if (blank(p.get("orderID"))) {
            return json(1, "msg", "订单号为空");
        }
        order.uid = p.get("uid");
        order.orderID = p.get("orderID");
        String token = UUID.randomUUID().toString();
        orders.put(token, order);
        return json(0, "token", token);
    }

    private String createOrder(Map<String, String> p, String payPage) {
        Order order = orders.get(p.get("token"));
        if (order == null || !order.uid.equals(p.get("uid"))) {
            return json(1, "msg", "订单不存在");
        }
        if (order.paid) {
            return json(1, "msg", "订单已支付");
        }
        String payType = String.valueOf(p.get("payType"));
        if (payType.equals("1") || payType.equals("3")) {
            return json(0, "url", payPage + p.get("token"));
        }
        if (!payType.equals("8")) {
            return json(1, "msg", "不支持的支付方式");
        }
        if (balance(order.uid).compareTo(order.money) < 0) {
            return json(1, "msg", "金币不足");
        }
        coins.put(order.uid, balance(order.uid).subtract(order.money));
        order.paid = true;
        return json(0);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // Query string and form body, both UTF-8
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query) + "&" + body.toString("UTF-8");
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    // {"code":code,"k1":"v1",...}
    private static String json(int code, String... pairs) {
        StringBuilder sb = new StringBuilder("{\"code\":").append(code);
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(",\"").append(pairs[i]).append("\":\"")
                    .append(pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
        }
        return sb.append("}").toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Stand-in platform server on http://localhost:" + port + "/fzo/");
    }
}
