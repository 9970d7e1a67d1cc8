// Stand-in for the network library's response: the HTTP status and the body read from it.
package g.main;

public class RetrofitResponse<T> {
    private final int code;
    private final T body;

    public RetrofitResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }
}
