/*
 * Firebase ObjectEncoder for DetectorEvent values, used only through INSTANCE because the
 * constructor is private. The static block builds field descriptors whose OptionsBuilder property
 * gets a threshold of 1 or 2.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class DetectorEventEncoder implements ObjectEncoder {
    static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();

    // Field descriptors: detectorOptions (tag 1), errorCode (tag 2)
    static {
        FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
        OptionsBuilder detectorOptionsTag = new OptionsBuilder();
        detectorOptionsTag.setThreshold(1);
        detectorOptionsBuilder.withProperty(detectorOptionsTag.build()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        OptionsBuilder errorCodeTag = new OptionsBuilder();
        errorCodeTag.setThreshold(2);
        errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }

    private DetectorEventEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // A value of another type fails here with ClassCastException before the throw is reached;
        // a null value passes the cast.
        DetectorEvent event = (DetectorEvent) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // Encoding is not supported; always throws a NullPointerException
        throw null;
    }
}
