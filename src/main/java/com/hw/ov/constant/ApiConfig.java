package com.hw.ov.constant;

/**
 * Request settings. The server host comes from the System property "ov.server", the ID-card OCR
 * service's host from "ov.ocr"; the device id and the app version are filled in by OkmApplication
 * at start-up.
 */
public class ApiConfig {

    private static final String host = System.getProperty("ov.server", "http://127.0.0.1:8380/kilo");

    // 身份证识别服务
    public static final String ocrHost = System.getProperty("ov.ocr", "https://dm-51.data.aliyun.com");

    // 签名密钥
    public static final String accessKeyId = "ov-local-sign-key";

    // 设备ID
    public static String deviceId = "";

    // 版本号
    public static String appVersion = "";

    public static String buildUrl(String path) {
        return host + path;
    }
}
