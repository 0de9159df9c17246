package unnamed;

/**
 * @param <T> Type of response object expected
 */
public interface ResponseCallback<T> {
    /**
     * Receives the response wrapped in TypedResponse, typed by T.
     */
    void onResponse(TypedResponse<T> response);
}
