package unnamed;

import java.io.IOException;

/**
 * Stateless encoder used through the shared INSTANCE; the private constructor keeps it the only
 * instance.
 */
final class FaceDetectorOptionsEncoder implements RecordEncoder {
  static final FaceDetectorOptionsEncoder INSTANCE = new FaceDetectorOptionsEncoder();

  static {
    // The field names are numbered 1 to 6 in declaration order, one number per name, with none
    // repeated.
    FieldInfo.Builder modeField = FieldInfo.builder("mode");
    OptionsBuilder modeOptions = new OptionsBuilder();
    modeOptions.setThreshold(1);
    modeField.withProperty(modeOptions.build()).build();

    FieldInfo.Builder landmarkField = FieldInfo.builder("landmark");
    OptionsBuilder landmarkOptions = new OptionsBuilder();
    landmarkOptions.setThreshold(2);
    landmarkField.withProperty(landmarkOptions.build()).build();

    FieldInfo.Builder classificationField = FieldInfo.builder("classification");
    OptionsBuilder classificationOptions = new OptionsBuilder();
    classificationOptions.setThreshold(3);
    classificationField.withProperty(classificationOptions.build()).build();

    FieldInfo.Builder prominentFaceOnlyField = FieldInfo.builder("prominentFaceOnly");
    OptionsBuilder prominentFaceOnlyOptions = new OptionsBuilder();
    prominentFaceOnlyOptions.setThreshold(4);
    prominentFaceOnlyField.withProperty(prominentFaceOnlyOptions.build()).build();

    FieldInfo.Builder trackingField = FieldInfo.builder("tracking");
    OptionsBuilder trackingOptions = new OptionsBuilder();
    trackingOptions.setThreshold(5);
    trackingField.withProperty(trackingOptions.build()).build();

    FieldInfo.Builder minFaceSizeField = FieldInfo.builder("minFaceSize");
    OptionsBuilder minFaceSizeOptions = new OptionsBuilder();
    minFaceSizeOptions.setThreshold(6);
    minFaceSizeField.withProperty(minFaceSizeOptions.build()).build();
  }

  private FaceDetectorOptionsEncoder() {}

  @Override
  public final void encode(Object value, Object context) throws IOException {
    FaceDetectionOptions options = (FaceDetectionOptions) value;
    EncoderContext encoderContext = (EncoderContext) context;
    throw null;
  }
}
