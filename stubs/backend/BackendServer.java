/*
 * Stand-in for the app's backend server, which can't be had here: a JDK HttpServer on this machine that
 * answers the two addresses of APIParams. Get-code gives a phone a fresh 6-digit code and prints it, in
 * place of the SMS gateway; ZEBRA_URL's "Method" picks PhoneLogin, PhoneLR or WeixinLogin, whose "Data"
 * is JSON. Success is {"code":0,"data":{"token":...}}, refusal {"code":1,"msg":...}.
 * Start: BackendServer PORT [PHONE:PASSWORD ...]
 */
package backend;

import com.rentenex.jc.Application.APIParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each request body is read as a URL-encoded form and passed, by path, to getVerify or zebra; the
 * JSON they return goes back with status 200 even for a refusal, and an unparsable Data gives the
 * format refusal. A code is single-use because a matching PhoneLR removes it. Every successful
 * login returns a new random token that is not stored, and it also records an account that was not
 * seeded.
 */
public class BackendServer {

    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Set<String> accounts = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    /** Seeds the accounts, each given as PHONE:PASSWORD. */
    public BackendServer(String... seeds) {
        for (String seed : seeds) {
            String[] account = seed.split(":", 2);
            passwords.put(account[0], account[1]);
            accounts.add(account[0]);
        }
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(Arrays.copyOfRange(args, 1, args.length)).start(Integer.parseInt(args[0]));
        System.out.println("backend listening on http://localhost:" + args[0]);
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(URI.create(APIParams.GETVERIFY_LOGIN_URL).getPath(), exchange -> answer(exchange, this::getVerify));
        server.createContext(URI.create(APIParams.ZEBRA_URL).getPath(), exchange -> answer(exchange, this::zebra));
        server.start();
        return server;
    }

    private JSONObject getVerify(Map<String, String> form) throws JSONException {
        String phone = form.getOrDefault("p_number", "");
        if (!phone.matches("\\d{11}")) {
            return refuse("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return new JSONObject().put("code", 0).put("msg", "验证码已发送");
    }

    private JSONObject zebra(Map<String, String> form) throws JSONException {
        JSONObject data = new JSONObject(form.getOrDefault("Data", "{}"));
        String method = form.getOrDefault("Method", "");
        switch (method) {
            case "PhoneLogin": {
                String phone = data.optString("phone");
                String pwd = data.optString("pwd");
                return pwd.equals(passwords.get(phone)) ? login(phone) : refuse("手机号或密码错误");
            }
            case "PhoneLR": {
                String phone = data.optString("phone");
                String verify = data.optString("verify");
                return verify.equals(codes.get(phone)) && codes.remove(phone, verify) ? login(phone) : refuse("验证码错误");
            }
            case "WeixinLogin": {
                String openid = data.optString("openid");
                return openid.isEmpty() || data.optString("access_token").isEmpty() ? refuse("授权信息不完整") : login("wx:" + openid);
            }
            default:
                return refuse("未知方法 " + method);
        }
    }

    private JSONObject login(String account) throws JSONException {
        if (accounts.add(account)) {
            System.out.println("new account " + account);
        }
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("token", UUID.randomUUID().toString()));
    }

    private static JSONObject refuse(String msg) {
        return new JSONObject(Map.of("code", 1, "msg", msg));
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private interface Action {
        JSONObject run(Map<String, String> form) throws JSONException;
    }

    private static void answer(HttpExchange exchange, Action action) throws IOException {
        JSONObject reply;
        try {
            reply = action.run(form(exchange));
        } catch (JSONException e) {
            reply = refuse("请求格式不正确");
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
