// Stand-in for the SDK framework's retrofit: create(api) gives a proxy whose methods make the real
// HTTP call that their annotations describe, with HttpURLConnection and Gson.
package com.bytedance.ttgame.framework.module.network;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.google.gson.Gson;

import g.main.HeaderItem;
import g.main.RetrofitResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class IRetrofit {
    private static final Gson GSON = new Gson();
    private final String baseUrl;

    public IRetrofit(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] {api},
                (proxy, method, args) -> new Call<>(() -> call(method, args)));
    }

    @SuppressWarnings("unchecked")
    private RetrofitResponse<Object> call(Method method, Object[] args) throws IOException {
        POST post = method.getAnnotation(POST.class);
        String url = baseUrl + (post != null ? post.value() : method.getAnnotation(GET.class).value());
        String query = "";
        String body = null;
        List<HeaderItem> headers = List.of();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    url = (String) args[i];
                } else if (annotation instanceof QueryMap) {
                    query = form((Map<String, String>) args[i], true);
                } else if (annotation instanceof FieldMap) {
                    body = form((Map<String, String>) args[i], ((FieldMap) annotation).encode());
                } else if (annotation instanceof HeaderList) {
                    headers = (List<HeaderItem>) args[i];
                } else if (annotation instanceof Body) {
                    body = GSON.toJson(args[i]);
                }
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(
                query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query).openConnection();
        for (HeaderItem header : headers) {
            connection.addRequestProperty(header.name, header.value);
        }
        if (post != null) {
            connection.setRequestProperty("Content-Type", method.isAnnotationPresent(FormUrlEncoded.class)
                    ? "application/x-www-form-urlencoded" : "application/json");
            connection.setDoOutput(true);
            connection.getOutputStream().write((body == null ? "" : body).getBytes(UTF_8));
        }
        int code = connection.getResponseCode();
        if (code >= 300) {
            return new RetrofitResponse<>(code, null);
        }
        String text = new String(connection.getInputStream().readAllBytes(), UTF_8);
        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return new RetrofitResponse<>(code, type == String.class ? text : GSON.fromJson(text, type));
    }

    private static String form(Map<String, String> values, boolean encode) {
        StringBuilder out = new StringBuilder();
        values.forEach((key, value) -> out.append(out.length() > 0 ? "&" : "")
                .append(encode ? URLEncoder.encode(key, UTF_8) + "=" + URLEncoder.encode(value, UTF_8) : key + "=" + value));
        return out.toString();
    }
}
