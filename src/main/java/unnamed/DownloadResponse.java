package unnamed;

/** The body a PdfDownloadTask received. */
public class DownloadResponse<T> {

    private final T bytes;

    public DownloadResponse(T bytes) {
        this.bytes = bytes;
    }

    public T getBytes() {
        return bytes;
    }
}
