package adserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tb.tb_lib.bean.Constant;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the ad server, on loopback. The positions file maps each known appId to its
 * positions: codeId -> the config of the ad network position that serves it.
 * /getBaseUrl answers a known appId with its URLs, encrypted; /ad answers an "api" request with
 * code 1, a known codeId with its config, encrypted, and an unknown one with code 0 and a msg;
 * /upload prints the report. An unknown appId gets HTTP 403 everywhere.
 * Run: AdServer port positions-file
 */
public class AdServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("ad server at http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, String positionsFile) throws IOException {
        JSONObject apps = JSON.parseObject(new String(Files.readAllBytes(Paths.get(positionsFile)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String self = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject positions = apps.getJSONObject(request.getString("appId"));
            String path = exchange.getRequestURI().getPath();
            JSONObject answer = new JSONObject().fluentPut("code", 1);
            if (positions == null) {
                reply(exchange, 403, "unknown appId");
                return;
            }
            switch (path) {
                case "/getBaseUrl":
                    answer.put("data", encrypt(new JSONObject().fluentPut("adRequestUrl", self + "/ad")
                            .fluentPut("dataUploadUrl", self + "/upload").fluentPut("riskLevel", 1).toJSONString()));
                    break;
                case "/ad":
                    if (!"api".equals(request.getString("type"))) {
                        JSONObject position = positions.getJSONObject(request.getString("content"));
                        if (position == null)
                            answer.fluentPut("code", 0).put("msg", "广告位不存在：" + request.getString("content"));
                        else
                            answer.put("data", encrypt(position.toJSONString()));
                    }
                    break;
                case "/upload":
                    System.out.println("report: " + request);
                    break;
                default:
                    reply(exchange, 404, "not found");
                    return;
            }
            reply(exchange, 200, answer.toJSONString());
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * AES with the SDK's key, as Base64 text: what DecryptUtils reads.
     */
    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constant.aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
