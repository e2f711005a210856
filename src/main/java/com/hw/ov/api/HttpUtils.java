/*
 * Client-side HTTP helpers built on Apache HttpClient. downloadFile, sendRequest and
 * uploadMultipart each build a fresh client from createHttpClient; the latter two set 5 s connect
 * and 30 s read timeouts and shut the connection manager down in finally, so that client serves
 * one call only. sendRequest and uploadMultipart add the same device, app and location fields to
 * the caller's map, sign the non-empty fields with a double MD5 keyed by ApiConfig.accessKeyId,
 * and return the body only on HTTP 200. uploadMultipart passes the image through addImageFile,
 * which may shrink it to about 1 MB first; recognizeIdCard sends a Base64 image from
 * encodeFileToBase64 to the OCR host through RequestSender.
 */
package com.hw.ov.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.alibaba.fastjson.JSONObject;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.constant.ApiConfig;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.LogUtils;
import com.hw.ov.utils.Md5Util;
import com.hw.ov.utils.RequestSender;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Holds no state; every member is static.
 */
public class HttpUtils {

    /**
     * Streams fileUrl into fileSavePath, creating the file if absent. Nothing is written when the
     * status is not 200 or the entity length is zero or negative, which includes the -1 HttpClient
     * reports when the server sends no Content-Length. Every exception is printed and swallowed,
     * so the caller gets no return value or exception either way.
     */
    public static void downloadFile(String fileUrl, String fileSavePath) {
        HttpClient mClient = HttpUtils.createHttpClient();
        InputStream in = null;
        OutputStream out = null;

        try {

            HttpGet request = new HttpGet(fileUrl);
            HttpResponse response = mClient.execute(request);
            HttpEntity entity = response.getEntity();
            in = entity.getContent();
            long length = entity.getContentLength();
            if (length <= 0 || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                LogUtils.debug("downloadImage", "下载文件不存在！");
            } else {
                File file = new File(fileSavePath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                out = new FileOutputStream(file);
                byte[] b = new byte[4096];
                int ch;
                // read returns -1 at end of stream; each chunk of ch bytes, up to 4096, is copied
                // out before writing so only the bytes actually read reach the file.
                while ((ch = in.read(b)) > 0) {
                    byte[] arrayOfByte = new byte[ch];
                    System.arraycopy(b, 0, arrayOfByte, 0, ch);
                    out.write(arrayOfByte);
                }
                out.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try so a failure closing the input still lets the
            // output close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers plain http on port 80 and https on port 443 with strict hostname checking. If
     * building the socket factory throws, a default client without these params is
     * returned instead.
     */
    public static HttpClient createHttpClient() {

        try {
            SSLSocketFactory sf = new SSLSocketFactory((KeyStore) null);
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // The thread-safe manager lets one client run requests from several threads;
            // sendRequest and uploadMultipart still shut it down after their single request.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            return new DefaultHttpClient(ccm, params);

        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * Returns the Base64 text of a local file's bytes, e.g. a 3-byte file becomes 4 characters, or
     * the path unchanged when it starts with "http", so remote URLs pass through as is. The buffer
     * is sized from file.length() cast to int and filled by one read call. Returns null if the
     * file cannot be read.
     */
    public static String encodeFileToBase64(String imagePath) {
        String result = imagePath;
        if (!imagePath.startsWith("http")) {

            try {
                File file = new File(imagePath);
                byte[] buffer = new byte[(int) file.length()];
                FileInputStream fis = new FileInputStream(file);
                fis.read(buffer);
                fis.close();

                byte[] encoded = Base64.encodeBase64(buffer);
                return new String(encoded);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        return result;
    }

    /**
     * Adds the image at the given path to builder as the "uploadFile" part, or adds nothing when
     * the path is empty or not an existing regular file. GIFs are sent untouched; other files over
     * 1024 KB are downsampled, rotated by FileUtils.readPictureDegree and re-encoded as JPEG into
     * a new cache file, which is what gets uploaded. Throws IOException when the decode runs out
     * of memory.
     */
    private static void addImageFile(Context context, String image, MultipartEntityBuilder builder) throws IOException {
        if (StringUtil.isEmpty(image)) {
            return;
        }
        File imageFile = new File(image);
        if (!imageFile.exists() || !imageFile.isFile()) {
            return;
        }
        // GIFs skip the size check, so they are sent whole even above the 1 MB limit.
        if (FileUtils.isGif(image)) {
            FileBody mFileBody = new FileBody(imageFile);
            builder.addPart("uploadFile", mFileBody);
            return;
        }
        //最大限制为1M
        if (imageFile.length() / 1024 > 1024) {
            //图片太大需要压缩
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The size test uses whole kilobytes: 1,049,600 bytes is 1025 KB and is compressed,
            // while 1,049,599 bytes rounds down to 1024 KB and is uploaded as is.
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // returns no pixels, so the bitmap from this call is not used.
            opt.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(image, opt);
            int outWidth = opt.outWidth;
            int outHeight = opt.outHeight;
            int maxWidth;
            int maxHeight;
            // Images FileUtils.isLongImage accepts get a 5120-pixel cap instead of 1280, so they
            // are sampled less.
            if (FileUtils.isLongImage(outWidth, outHeight)) {
                maxWidth = 5120;
                maxHeight = 5120;
            } else {
                maxWidth = 1280;
                maxHeight = 1280;
            }
            int inSampleSize;
            // Only the longer side is compared with its cap; a square uses its width, and -1 marks
            // that no side exceeds the cap.
            if (outWidth > outHeight && outWidth > maxWidth) {//如果宽度大的话根据宽度固定大小缩放
                inSampleSize = outWidth / maxWidth;
            } else if (outWidth < outHeight && outHeight > maxHeight) {//如果高度高的话根据高度固定大小缩放
                inSampleSize = outHeight / maxHeight;
            } else if (outWidth == outHeight && outWidth > maxWidth) {
                inSampleSize = outWidth / maxWidth;
            } else {
                inSampleSize = -1;
            }
            if (inSampleSize == -1) {
                opt.inSampleSize = 1;
            } else {
                // Odd factors round up to the next even one: a 4000x3000 photo with cap 1280 gives
                // 4000/1280 = 3, raised to 4, decoding at 1000x750; a 1500x1000 one gives 1,
                // raised to 2.
                inSampleSize = inSampleSize % 2 == 0 ? inSampleSize : inSampleSize + 1;
                opt.inSampleSize = inSampleSize;
            }

            // The second decode loads pixels at the chosen sample size.
            opt.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeFile(image, opt);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the image loader's cache call runs, and the upload fails with
                // an IOException because no decoded bitmap is available.
                ImageLoader.getInstance().clearMemoryCache();
                throw new IOException("image decode failed", e);
            }

            int quality = 100;
            Matrix matrix = new Matrix();
            float degree = FileUtils.readPictureDegree(image);
            matrix.postRotate(degree); // 旋转angle度
            // Applies the rotation by building a new bitmap from the whole decoded one; the result
            // replaces the reference.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);// 从新生成图片
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            //第一参数是图片格式，第二参数是图片质量，第三是输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            // Quality starts at 100 and drops by 4 per pass, 100, 96, 92 and so on, until the JPEG
            // is at most 1024 whole KB; the buffer is reset each pass so only the latest encoding
            // is measured.
            while (os.toByteArray().length / 1024 > 1024) {
                os.reset();
                quality -= 4;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }
            os.flush();
            os.close();
            // currentTimeMillis and the random 0-99 are added as numbers before ".jpg" is
            // appended, so a time of 1000 with 42 gives "1042.jpg".
            String uploadImage = System.currentTimeMillis() + (new Random()).nextInt(100) + ".jpg";
            File file = FileUtils.getCacheFile(context, uploadImage);
            FileOutputStream out = new FileOutputStream(file);
            // The cache file is written by encoding again at the final quality found by the loop,
            // not from the buffer.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);

            // Recycling happens after the file is written; the FileBody below reads from that
            // file, not from the bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            FileBody mFileBody = new FileBody(file);
            builder.addPart("uploadFile", mFileBody);
        } else {
            //图片大小达标，无需压缩
            FileBody mFileBody = new FileBody(imageFile);
            // Files at or below 1024 KB are sent without decoding.
            builder.addPart("uploadFile", mFileBody);
        }

    }

    /**
     * Sends a GET when params is non-null and a signed form POST with _params otherwise, so
     * _params must be non-null whenever params is null. Both maps are filled in place with device,
     * app and location fields, overwriting any caller values for those keys. Returns the UTF-8
     * body on HTTP 200, null on any other status, and wraps every exception in a new Exception.
     */
    public static String sendRequest(String url, Map<String, String> params, Map<String, String> _params) throws Exception {
        HttpClient client = createHttpClient();

        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

        HttpResponse response = null;
        String html = null;
        try {
            if (params != null) {
                params.put("clientType", "3");
                params.put("deviceId", ApiConfig.deviceId);
                params.put("appId", "3");
                params.put("appVersion", ApiConfig.appVersion);
                params.put("osVersion", android.os.Build.VERSION.RELEASE);
                // The location code from MainActivity is preferred; LocationUtils.getLocation is
                // the fallback when it is empty.
                if (StringUtil.isEmpty(MainActivity.getLocationCode())) {
                    params.put("location", LocationUtils.getLocation());
                } else {
                    params.put("location", MainActivity.getLocationCode());
                }

                // Each entry is appended as &key=value in map iteration order, so url must already
                // contain the start of a query such as '?'.
                Iterator<String> it = params.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    url += "&";
                    url += key;
                    url += "=";
                    url += params.get(key);
                }
                //记录请求参数
                LogUtils.debug("get", url);
                response = client.execute(new HttpGet(url));
            } else {
                _params.put("clientType", "3");
                _params.put("deviceId", ApiConfig.deviceId);
                _params.put("appId", "3");
                _params.put("appVersion", ApiConfig.appVersion);
                _params.put("osVersion", android.os.Build.VERSION.RELEASE);
                // The POST form also carries a seconds timestamp and a fresh nonce_str, and both
                // go into the signature below.
                _params.put("timestamp", (System.currentTimeMillis() / 1000) + "");
                _params.put("nonce_str", AppUtils.generateUuid());
                if (StringUtil.isEmpty(MainActivity.getLocationCode())) {
                    _params.put("location", LocationUtils.getLocation());
                } else {
                    _params.put("location", MainActivity.getLocationCode());
                }

                List<NameValuePair> nvps = new ArrayList<NameValuePair>();

                StringBuilder sb = new StringBuilder();

                Iterator<String> it = _params.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    // Entries with empty values are left out of both the form and the signature
                    // string.
                    if (StringUtil.isEmpty(_params.get(key))) {
                        continue;
                    }
                    nvps.add(new BasicNameValuePair(key, _params.get(key)));
                    sb.append(key);
                    sb.append("=");
                    sb.append(_params.get(key));
                    sb.append("&");
                }

                // Drops the trailing '&', giving e.g. "a=1&b=2"; the string follows the map's
                // iteration order. The sign is md5 of it, then md5 of that digest with accessKeyId
                // appended.
                String result = sb.deleteCharAt(sb.length() - 1).toString();
                result = Md5Util.md5(result);
                result = Md5Util.md5(result + ApiConfig.accessKeyId);
                nvps.add(new BasicNameValuePair("sign", result));

                //记录请求参数
                LogUtils.debug("request", url + "\n" + nvps);

                HttpPost httpPost = new HttpPost(url);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                httpPost.setHeader("User-Agent", "okm/" + ApiConfig.appVersion);
                // Form values are URL-encoded as UTF-8 to match the charset in the Content-Type
                // header.
                httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

                response = client.execute(httpPost);
            }


            if (response != null
                    && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                html = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            }

            return html;
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            // Shutting down closes the pooled connections, so the client cannot be reused
            // afterwards.
            client.getConnectionManager().shutdown();
        }

    }

    /**
     * Sends the image at imagePath, Base64-encoded, to the ID-card OCR path on ApiConfig.ocrHost
     * and returns the response body. user_relation 1 asks for the front side and 2 for the back;
     * any other value omits configure. Returns null on a non-200 status, after logging code, error
     * header and body, or on any exception.
     */
    public static String recognizeIdCard(Context context, int user_relation, String imagePath) {

        Map<String, String> headers = new HashMap<String, String>();
        String appcode = "YOUR_APPCODE";//你自己的AppCode
        headers.put("Authorization", "APPCODE " + appcode);
        headers.put("Content-Type", "application/json; charset=UTF-8");
        Map<String, String> querys = new HashMap<String, String>();
        String imageBase64 = encodeFileToBase64(imagePath);
        JSONObject configObj = new JSONObject();
        if (user_relation == 1) {
            configObj.put("side", "face");
        } else if (user_relation == 2) {
            configObj.put("side", "back");
        }
        String configStr = configObj.toString();
        JSONObject object = new JSONObject();
        object.put("image", imageBase64);
        // configure holds the side object serialized as a string rather than as a nested object,
        // and is left out when no side was set.
        if (configObj.size() > 0) {
            object.put("configure", configStr);
        }
        String bodyStr = object.toString();
        String result = null;
        try {
            org.apache.http.HttpResponse response = RequestSender.doPost(ApiConfig.ocrHost, "/rest/160601/ocr/ocr_idcard.json", "POST", headers, querys, bodyStr);
            int httpCode = response.getStatusLine().getStatusCode();
            if (httpCode == 200) {
                result = EntityUtils.toString(response.getEntity());
            } else {
                LogUtils.error("uploadIdCard", "Http code: " + httpCode);
                LogUtils.error("uploadIdCard", "http header error msg: " + response.getFirstHeader("X-Ca-Error-Message"));
                LogUtils.error("uploadIdCard", "Http body error msg:" + EntityUtils.toString(response.getEntity()));
                return null;
            }
        } catch (Exception e) {
            // After an exception result is still null, so null is returned.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Posts a multipart form with the optional image and returns the UTF-8 body on HTTP 200,
     * otherwise null; exceptions are wrapped in a new Exception. When params is null no common
     * fields or sign are sent, but the image part is still added.
     */
    public static String uploadMultipart(Context context, String url, String image, Map<String, String> params) throws Exception {
        HttpClient client = createHttpClient();
        HttpResponse response = null;
        String html = null;
        try {
            HttpPost httpPost = new HttpPost(url);

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();

            if (params != null) {
                params.put("clientType", "3");
                params.put("deviceId", ApiConfig.deviceId);
                params.put("appId", "3");
                params.put("appVersion", ApiConfig.appVersion);
                params.put("osVersion", android.os.Build.VERSION.RELEASE);
                // Unlike the POST in sendRequest, no nonce_str is added here, so the signature
                // covers the timestamp but no nonce.
                params.put("timestamp", (System.currentTimeMillis() / 1000) + "");
                if (StringUtil.isEmpty(MainActivity.getLocationCode())) {
                    params.put("location", LocationUtils.getLocation());
                } else {
                    params.put("location", MainActivity.getLocationCode());
                }

                StringBuilder sb = new StringBuilder();

                Iterator<String> it = params.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if (StringUtil.isEmpty(params.get(key))) {
                        continue;
                    }
                    // Each non-empty field becomes a UTF-8 text part and also joins the signature
                    // string; empty ones are skipped in both.
                    builder.addPart(key, new StringBody(params.get(key), ContentType.create("text/plain", "UTF-8")));
                    sb.append(key);
                    sb.append("=");
                    sb.append(params.get(key));
                    sb.append("&");
                }

                // Same double-MD5 scheme as sendRequest: md5(md5("k=v&...") + accessKeyId).
                String result = sb.deleteCharAt(sb.length() - 1).toString();
                result = Md5Util.md5(result);
                result = Md5Util.md5(result + ApiConfig.accessKeyId);
                builder.addPart("sign", new StringBody(result, ContentType.TEXT_PLAIN));
            }

            // Runs even when params is null, and may throw IOException if decoding runs out of
            // memory, which the catch below wraps.
            addImageFile(context, image, builder);

            //记录请求参数
            LogUtils.debug("request", url + "\n" + builder.toString());

            httpPost.setEntity(builder.build());

            // Timeouts only need to be set before execute: 5000 ms to connect and 30000 ms waiting
            // for data.
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

            response = client.execute(httpPost);

            if (response != null
                    && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                html = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            }

            return html;
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

}
