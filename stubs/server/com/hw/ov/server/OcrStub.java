// Stands in for the outside ID-card OCR service (Aliyun's "/rest/160601/ocr/ocr_idcard.json", which
// HttpUtils.recognizeIdCard posts to at the host of the setting "ov.ocr"); StubServer serves it at that
// path. It answers the side asked for ({image, configure:{side}}, "face" or "back") with success in the
// service's shape (the fields of com.hw.ov.bean.IdCardBean). It reads no text out of the picture: the
// fields come back empty, and the user types name and ID number on the verify screen.
package com.hw.ov.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static com.hw.ov.server.Store.map;

final class OcrStub {

    static final String PATH = "/rest/160601/ocr/ocr_idcard.json";

    static void serve(HttpExchange ex) throws IOException {
        JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // the app sends configure as a JSON string; the service also takes it as an object
        JsonElement configure = body.get("configure");
        String config = configure == null ? "{\"side\":\"face\"}" : configure.isJsonPrimitive() ? configure.getAsString() : configure.toString();
        String side = JsonParser.parseString(config).getAsJsonObject().get("side").getAsString();
        // Every image gets success true with empty fields, even a blank or unreadable one, which
        // the real OCR service would not accept as an ID card.
        Map<String, Object> answer = side.equals("back")
                ? map("config_str", config, "start_date", "", "end_date", "", "issue", "", "success", true)
                : map("config_str", config, "name", "", "num", "", "sex", "", "nationality", "", "birth", "",
                "address", "", "success", true);
        byte[] out = StubServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
