// Stand-in for OkGo's request chain (com.lzy.okgo.request.*, not served here): one request class for
// GET/POST/DELETE. GET sends its params in the query string; POST and DELETE send a JSON body
// (upJson), a multipart body (isMultipart or files) or a form body. Runs on the OkGo client.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Collects params, JSON or files, turns them into an okhttp3 request in build, and runs it on the
 * shared client, handing the outcome to the callback on the main thread.
 */
public class Request<T> {
    private final String method, url;
    private final List<String[]> params = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();
    private Object tag;
    private String json;
    private boolean multipart;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request<T> params(String key, String value) {
        params.add(new String[]{key, value});
        return this;
    }

    public Request<T> params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public Request<T> params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public Request<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public Request<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public Request<T> addFileParams(String key, List<File> files) {
        if (files != null) for (File f : files) this.files.add(new Object[]{key, f});
        return this;
    }

    private okhttp3.Request build() {
        RequestBody body = null;
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        if ("GET".equals(method)) {
            for (String[] p : params) u.addQueryParameter(p[0], p[1]);
        } else if (json != null) {
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        } else if (!files.isEmpty() || (multipart && !params.isEmpty())) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params) mb.addFormDataPart(p[0], p[1] == null ? "" : p[1]);
            for (Object[] f : files) {
                File file = (File) f[1];
                mb.addFormDataPart((String) f[0], file.getName(), RequestBody.create(MediaType.get("application/octet-stream"), file));
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (String[] p : params) fb.add(p[0], p[1] == null ? "" : p[1]);
            body = fb.build();
        }
        return new okhttp3.Request.Builder().url(u.build()).method(method, body).tag(tag).build();
    }

    /** Runs the call; the callback hears onSuccess (2xx and converted) or onError on the main thread,
     *  nothing when the call was cancelled. */
    public void execute(final Callback<T> callback) {
        okhttp3.Request request;
        try {
            request = build();
        } catch (RuntimeException e) {
            deliver(callback, Response.<T>error(null, e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliver(callback, Response.<T>error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> r;
                try {
                    T body = callback.convertResponse(raw);
                    // Any status outside 2xx gives an error that still carries the converted body;
                    // OkGo itself reports only 404 and codes from 500 up as network errors and
                    // passes other statuses, such as 401, on to onSuccess.
                    r = raw.isSuccessful() ? Response.success(body) : Response.error(body, new IOException("HTTP " + raw.code()));
                } catch (Throwable t) {
                    r = Response.error(null, t);
                } finally {
                    raw.close();
                }
                if (!call.isCanceled()) deliver(callback, r);
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (r.isSuccessful()) callback.onSuccess(r);
                else callback.onError(r);
            }
        });
    }
}
