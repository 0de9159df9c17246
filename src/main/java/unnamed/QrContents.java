package unnamed;

/** Image formats of QrImageSaver, and the format QR images are saved in. */
public final class QrContents {

    public static final int PNG = 0;
    public static final int JPEG = 1;

    private QrContents() {
    }

    public static final class QrOptions {
        public static final int format = PNG;

        private QrOptions() {
        }
    }
}
