package network;

/**
 * The answer of one service call, delivered on the main thread.
 */
public interface ResponseCallback {
    void onFailure(int statusCode, Object response);

    void onSuccess(int statusCode, Object data);
}
