package unnamed;

/** Result of a PdfDownloadTask: the status text ("SUCCESS" for a PDF, else the reply text) and the body. */
public interface PdfDownloadCallback {
    void onSuccess(String response, String requestName, DownloadResponse<byte[]> result);

    void onError(String message);
}
