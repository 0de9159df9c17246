/*
 * Encodes CameraDetails values through the Firebase ObjectEncoder interface using one shared
 * INSTANCE, since the constructor is private. A static initializer builds field descriptors named
 * cameraId, physicalCameraIds, deviceModel and enableMlDenoiser. Each descriptor carries a
 * property from OptionsBuilder with a distinct number from 1 to 4, in that order.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class CameraInfoEncoder implements ObjectEncoder {
  static final CameraInfoEncoder INSTANCE = new CameraInfoEncoder();

  static {
    // Each descriptor follows the same three steps: start a builder with the field name, attach a
    // property built from OptionsBuilder, then call build.
    FieldDescriptor.Builder cameraIdField = FieldDescriptor.builder("cameraId");
    OptionsBuilder cameraIdOptions = new OptionsBuilder();
    cameraIdOptions.setThreshold(1);
    cameraIdField.withProperty(cameraIdOptions.build()).build();

    FieldDescriptor.Builder physicalCameraIdsField = FieldDescriptor.builder("physicalCameraIds");
    OptionsBuilder physicalCameraIdsOptions = new OptionsBuilder();
    physicalCameraIdsOptions.setThreshold(2);
    physicalCameraIdsField.withProperty(physicalCameraIdsOptions.build()).build();

    FieldDescriptor.Builder deviceModelField = FieldDescriptor.builder("deviceModel");
    OptionsBuilder deviceModelOptions = new OptionsBuilder();
    deviceModelOptions.setThreshold(3);
    deviceModelField.withProperty(deviceModelOptions.build()).build();

    FieldDescriptor.Builder enableMlDenoiserField = FieldDescriptor.builder("enableMlDenoiser");
    OptionsBuilder enableMlDenoiserOptions = new OptionsBuilder();
    enableMlDenoiserOptions.setThreshold(4);
    enableMlDenoiserField.withProperty(enableMlDenoiserOptions.build()).build();
  }

  private CameraInfoEncoder() {}

  @Override
  public final void encode(Object value, Object context) throws IOException {
    // Casts the untyped arguments. A value of another class, or a context that is not an
    // ObjectEncoderContext, throws ClassCastException here.
    CameraDetails cameraDetails = (CameraDetails) value;
    ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
    throw null;
  }
}
