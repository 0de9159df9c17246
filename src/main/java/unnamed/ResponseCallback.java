package unnamed;

/**
 * @param <T> Type of response object expected
 */
public interface ResponseCallback<T> {
    /**
     * Receives the response wrapped in Response2, typed by T.
     */
    void onResponse(Response2<T> response);
}
