// Stand-in for OkGo's com.lzy.okgo.model.Response (not served here): the converted body of a
// request, and on error the cause (the body is then the server's error text, or null when no
// response came).
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(T body, Throwable exception) {
        return new Response<>(body, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T body() {
        return body;
    }
}
