/*
 * Every request runs on TbManager.threadPool, so the caller's thread never blocks. The result is
 * posted to TbManager.handlerMain, so the callback runs there, after post has already returned.
 * Exactly one of onResponse and onFailure runs per request.
 */
package com.tb.tb_lib.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tb.mob.TbManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs JSON to the ad server on TbManager.threadPool and answers on TbManager.handlerMain.
 */
public class Network {
    public static void getBaseUrl(String baseUrl, String appId, NetworkCallback callback) {
        // The path is appended to baseUrl as it stands, and the body is a JSON object with the
        // single key appId.
        post(baseUrl + "/getBaseUrl", new JSONObject().fluentPut("appId", appId), callback);
    }

    /**
     * HTTP 200 gives the parsed answer to onResponse; another status gives it and the answer's
     * text to onFailure, and an error gives -1 and its message.
     */
    public static void post(String url, JSONObject body, NetworkCallback callback) {
        TbManager.threadPool.execute(() -> {
            int code;
            String text;
            // answer stays null unless the status is 200, so onResponse is the only callback that
            // ever gets a parsed object.
            JSONObject answer = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
                }
                code = connection.getResponseCode();
                // Non-200 answers are read from the error stream. HttpURLConnection returns null
                // there when there is no body, and that null reads as "".
                try (InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream()) {
                    text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // A 200 whose text is not JSON makes parseObject throw. The catch then reports it
                // as -1 with the parse error's message.
                if (code == HttpURLConnection.HTTP_OK)
                    answer = JSON.parseObject(text);
            } catch (Exception e) {
                code = -1;
                // String.valueOf turns a null exception message into "null" rather than passing
                // null on.
                text = String.valueOf(e.getMessage());
            }
            // code and text are assigned in more than one branch, so they are copied into
            // effectively final locals that the lambda can capture.
            int status = code;
            String msg = text;
            JSONObject response = answer;
            TbManager.handlerMain.post(() -> {
                if (status == HttpURLConnection.HTTP_OK)
                    callback.onResponse(response);
                else
                    callback.onFailure(status, msg);
            });
        });
    }
}
