package unnamed;

/** Result of a ServiceTask: the reply text with the request's method name, or an "ERROR ..." text. */
public interface ResponseListener {
    void onResponse(String result, String methodName);

    void onError(String message);
}
