/*
 * Each public method names an endpoint path and a model class, builds the form fields through
 * params, and hands them to post, which queues the exchange on a shared thread pool. send does the
 * blocking HTTP work, and parse copies the answer's data object into a fresh model by field name.
 * Requests share nothing but the pool, so concurrent calls run independently and their listeners
 * may fire in any order.
 */
package com.galrelor.http;

import android.content.Context;

import com.galrelor.config.AppConfig;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.model.FusionPayParams;
import com.galrelor.utils.DeviceInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's server requests. Each one is a form POST to AppConfig's server URL, sent on a worker
 * thread with the app id, the agent and the device fields. The answer is JSON {code, msg, data}:
 * code 0 reaches onSuccess with data parsed into the request's model, another code reaches
 * onFailure with msg, and any exception reaches onError. Listeners run on the worker thread.
 */
public class CommonApiRequest {

    private static class Holder {
        private static final CommonApiRequest INSTANCE = new CommonApiRequest();
    }

    public static CommonApiRequest getDefault() {
        return Holder.INSTANCE;
    }

    /**
     * Applies to both connecting and reading, so a stalled request ends in onError once either
     * phase waits ten seconds.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * A cached pool creates threads as needed, so no request waits behind another.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private CommonApiRequest() {}

    public void fusionInit(Context context, HttpRequestListener listener) {
        post("fusion/init", params(), InitInfo.class, listener);
    }

    public void fusionLoginVerify(Context context, String token, HttpRequestListener listener) {
        Map<String, String> params = params();
        params.put("token", token);
        post("fusion/login_verify", params, LoginInfo.class, listener);
    }

    public void fusionPlaceOrder(Context context, PayParams payParams, String channelLoginResult, HttpRequestListener listener) {
        Map<String, String> params = params(payParams);
        params.put("channelLoginResult", channelLoginResult);
        post("fusion/place_order", params, FusionPayParams.class, listener);
    }

    public void getVisitorAccount(Context context, HttpRequestListener listener) {
        post("account/visitor", params(), LoginInfo.class, listener);
    }

    public void accountLogin(Context context, String userName, String pwd, HttpRequestListener listener) {
        Map<String, String> params = params();
        params.put("userName", userName);
        params.put("pwd", pwd);
        post("account/login", params, LoginInfo.class, listener);
    }

    /**
     * Success carries null data when no update is offered.
     */
    public void checkAppUpdate(Context context, HttpRequestListener listener) {
        post("app/update", params(), AppUpdateInfo.class, listener);
    }

    /**
     * Success means the order is paid; an unpaid order answers a failure.
     */
    public void officialPay(Context context, PayParams payParams, HttpRequestListener listener) {
        // A null model class means success always carries null data.
        post("pay/official", params(payParams), null, listener);
    }

    public void uploadRoleInfo(Context context, RoleInfo roleInfo, HttpRequestListener listener) {
        post("role/upload", params(roleInfo), null, listener);
    }

    private Map<String, String> params() {
        // Insertion order fixes the body's field order: appId, agent, model, osVersion, androidId,
        // then any extras.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appId", AppConfig.getAppId());
        // Read at each call, so a request carries whatever agent value is set at that moment.
        params.put("agent", AppConfig.agent);
        params.put("model", DeviceInfo.getInstance().getModel());
        params.put("osVersion", DeviceInfo.getInstance().getOsVersion());
        params.put("androidId", DeviceInfo.getInstance().getAndroidId());
        return params;
    }

    /**
     * The common fields plus each non-null field of the bean, by field name.
     */
    private Map<String, String> params(Object bean) {
        Map<String, String> params = params();
        // Only fields declared by the bean's own class are sent, not inherited ones, and a field
        // named like a common key replaces that key's value. A primitive field is never null, so
        // it is always sent, even at 0. Example: a PayParams with orderId game-order-1 and price
        // 600 adds orderId=game-order-1 and price=600.
        for (Field field : bean.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                Object value = field.get(bean);
                if (value != null) {
                    params.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                Logger.w(e);
            }
        }
        return params;
    }

    private void post(String path, Map<String, String> params, Class<?> dataClass, HttpRequestListener listener) {
        mExecutor.execute(() -> {
            JSONObject answer;
            Object data;
            try {
                // Any failure here, whether network, non-200 status, malformed JSON or model
                // filling, ends in onError, and the early return keeps it from also reaching the
                // code check.
                answer = new JSONObject(send(path, params));
                JSONObject json = answer.optJSONObject("data");
                // A missing data object, or a request with no model, yields null data rather than
                // an error.
                data = dataClass == null || json == null ? null : parse(json, dataClass);
            } catch (Exception e) {
                Logger.w(e);
                // String.valueOf turns a null exception message into the text null instead of
                // passing null on.
                listener.onError(String.valueOf(e.getMessage()));
                return;
            }
            // A missing or non-numeric code reads as -1, so only an explicit 0 counts as success.
            if (answer.optInt("code", -1) == 0) {
                listener.onSuccess(new RequestResult<>(data));
            } else {
                listener.onFailure(answer.optString("msg"));
            }
        });
    }

    private String send(String path, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are both URL-encoded as UTF-8: appId a1 and agent x give
            // appId=a1&agent=x, and a space becomes +.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        Logger.d("request %s: %s", path, body);
        // The path is appended straight to the configured URL, so server_url must end with a
        // slash: api/ plus fusion/init gives api/fusion/init. An empty server_url makes the URL
        // constructor throw, which post reports through onError.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.getServerUrl() + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, even another 2xx code, is thrown here and reaches the
            // listener through onError as, for example, HTTP 500.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    content.write(buffer, 0, n);
                }
            }
            Logger.d("answer %s: %s", path, content);
            return content.toString("UTF-8");
        } finally {
            // Disconnect runs even when writing or reading throws.
            connection.disconnect();
        }
    }

    /**
     * Fills each field of a new model from the JSON key of the same name.
     */
    private static Object parse(JSONObject json, Class<?> dataClass) throws Exception {
        // The model needs a no-argument constructor; keys with no matching field are ignored, and
        // fields with no key keep their defaults.
        Object model = dataClass.getDeclaredConstructor().newInstance();
        for (Field field : dataClass.getDeclaredFields()) {
            if (json.has(field.getName())) {
                field.setAccessible(true);
                // int fields use getInt, which also accepts a numeric string; every other field
                // gets getString, so a field whose type cannot hold a String makes set throw, and
                // post turns that into onError.
                field.set(model, field.getType() == int.class ? json.getInt(field.getName()) : json.getString(field.getName()));
            }
        }
        return model;
    }
}
