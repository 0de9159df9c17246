/*
 * Posts the request body on a background thread and reports on the main thread through the
 * callback. doInBackground sets status and failed, and onPostExecute reads them afterwards. A
 * reply of any content type ends in onSuccess with its bytes; only a thrown exception ends in
 * onError.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.nio.charset.StandardCharsets;

/**
 * ServiceTask's request for a file: a PDF reply gives the status "SUCCESS" and its bytes, any
 * other reply its text (e.g. "ALERT : ...") as the status.
 */
public class PdfDownloadTask extends AsyncTask<String, Void, DownloadResponse<byte[]>> {

    private final Context context;
    private final PdfDownloadCallback callback;
    private final String url;
    private final String methodName;
    private final RequestParams params;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it on the main
     * thread.
     */
    private String status;
    private boolean failed;

    public PdfDownloadTask(Context context, PdfDownloadCallback callback, String url, String methodName, RequestParams params) {
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.methodName = methodName;
        this.params = params;
    }

    @Override
    protected DownloadResponse<byte[]> doInBackground(String... args) {
        try {
            // A one-slot array the post call can fill with the reply's content type; if it stays
            // null, the reply counts as text.
            String[] contentType = new String[1];
            byte[] body = ServiceTask.post(context, url, params, contentType);
            // startsWith also matches a type with parameters, such as "application/pdf; name=x".
            boolean pdf = contentType[0] != null && contentType[0].startsWith("application/pdf");
            status = pdf ? "SUCCESS" : new String(body, StandardCharsets.UTF_8);
            return new DownloadResponse<>(body);
        } catch (Exception e) {
            // Leaves the result null, so onError receives only the error text and no body.
            failed = true;
            status = ServiceTask.errorText(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(DownloadResponse<byte[]> result) {
        if (failed) {
            callback.onError(status);
        } else {
            callback.onSuccess(status, methodName, result);
        }
    }
}
