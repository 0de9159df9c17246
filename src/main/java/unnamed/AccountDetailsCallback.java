package unnamed;

/** Told which account row asked for its details or its mini statement. */
public interface AccountDetailsCallback {
    void onAccountDetails(RequestParams params);

    void onMiniStatement(RequestParams params);
}
