/*
 * A singleton Firebase ObjectEncoder whose encode casts its arguments to InferenceStatsRecord and
 * ObjectEncoderContext. Its static block creates the instance and builds descriptors for
 * logEventKey, eventCount and inferenceDurationStats.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class InferenceStatsEncoder implements ObjectEncoder {

    static final InferenceStatsEncoder INSTANCE;

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private InferenceStatsEncoder() {
    }

    static {
        INSTANCE = new InferenceStatsEncoder();

        // The descriptors get OptionsBuilder thresholds 1, 2 and 3, in the order the fields are
        // listed.
        FieldDescriptor.Builder fdBuilder1 = FieldDescriptor.builder("logEventKey");
        OptionsBuilder ob1 = new OptionsBuilder();
        ob1.setThreshold(1);
        fdBuilder1.withProperty(ob1.build()).build();

        FieldDescriptor.Builder fdBuilder2 = FieldDescriptor.builder("eventCount");
        OptionsBuilder ob2 = new OptionsBuilder();
        ob2.setThreshold(2);
        fdBuilder2.withProperty(ob2.build()).build();

        FieldDescriptor.Builder fdBuilder3 = FieldDescriptor.builder("inferenceDurationStats");
        OptionsBuilder ob3 = new OptionsBuilder();
        ob3.setThreshold(3);
        fdBuilder3.withProperty(ob3.build()).build();
    }

    @Override
    public final void encode(Object o, Object o2) throws IOException {
        InferenceStatsRecord record = (InferenceStatsRecord) o;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) o2;
        throw null;
    }
}
