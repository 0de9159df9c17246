/*
 * Encodes FaceDetectionOptions values through the Firebase ObjectEncoder interface, exposing one
 * shared instance because the constructor is private. Its static initializer runs once, when the
 * class is initialized. It builds six field descriptors, mode, landmark, classification,
 * prominentFaceOnly, tracking and minFaceSize, each paired with an OptionsBuilder property
 * numbered 1 to 6 in that order.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class FaceDetectorOptionsEncoder implements ObjectEncoder {
  /**
   * Static and final, so every caller shares this single instance.
   */
  static final FaceDetectorOptionsEncoder INSTANCE = new FaceDetectorOptionsEncoder();

  static {
    // Every descriptor repeats this pattern: a named builder, an OptionsBuilder with its own
    // number, the property attached, then build.
    FieldDescriptor.Builder modeField = FieldDescriptor.builder("mode");
    OptionsBuilder modeOptions = new OptionsBuilder();
    modeOptions.setThreshold(1);
    modeField.withProperty(modeOptions.build()).build();

    FieldDescriptor.Builder landmarkField = FieldDescriptor.builder("landmark");
    OptionsBuilder landmarkOptions = new OptionsBuilder();
    landmarkOptions.setThreshold(2);
    landmarkField.withProperty(landmarkOptions.build()).build();

    FieldDescriptor.Builder classificationField = FieldDescriptor.builder("classification");
    OptionsBuilder classificationOptions = new OptionsBuilder();
    classificationOptions.setThreshold(3);
    classificationField.withProperty(classificationOptions.build()).build();

    FieldDescriptor.Builder prominentFaceOnlyField = FieldDescriptor.builder("prominentFaceOnly");
    OptionsBuilder prominentFaceOnlyOptions = new OptionsBuilder();
    prominentFaceOnlyOptions.setThreshold(4);
    prominentFaceOnlyField.withProperty(prominentFaceOnlyOptions.build()).build();

    FieldDescriptor.Builder trackingField = FieldDescriptor.builder("tracking");
    OptionsBuilder trackingOptions = new OptionsBuilder();
    trackingOptions.setThreshold(5);
    trackingField.withProperty(trackingOptions.build()).build();

    FieldDescriptor.Builder minFaceSizeField = FieldDescriptor.builder("minFaceSize");
    OptionsBuilder minFaceSizeOptions = new OptionsBuilder();
    minFaceSizeOptions.setThreshold(6);
    minFaceSizeField.withProperty(minFaceSizeOptions.build()).build();
  }

  private FaceDetectorOptionsEncoder() {}

  @Override
  public final void encode(Object value, Object context) throws IOException {
    // Casts both arguments. A value that is not FaceDetectionOptions, or a context that is not an
    // ObjectEncoderContext, throws ClassCastException.
    FaceDetectionOptions options = (FaceDetectionOptions) value;
    ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
    throw null;
  }
}
