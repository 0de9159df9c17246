package unnamed;

/** The record type its encoder takes. */
final class FaceDetectionOptions {
}
