/*
 * Singleton ObjectEncoder for LoggedEvent values. A static initializer builds field descriptors
 * named options, eventType and errorCode, giving each an OptionsBuilder property with value 1, 2
 * and 3 in that order. encode casts its two arguments to LoggedEvent and ObjectEncoderContext.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class LoggedEventEncoder implements ObjectEncoder {

  static final LoggedEventEncoder INSTANCE = new LoggedEventEncoder();

  static {
    FieldDescriptor.Builder optionsField = FieldDescriptor.builder("options");
    OptionsBuilder optionsTag = new OptionsBuilder();
    optionsTag.setThreshold(1);
    optionsField.withProperty(optionsTag.build()).build();
    FieldDescriptor.Builder eventTypeField = FieldDescriptor.builder("eventType");
    OptionsBuilder eventTypeTag = new OptionsBuilder();
    eventTypeTag.setThreshold(2);
    eventTypeField.withProperty(eventTypeTag.build()).build();
    FieldDescriptor.Builder errorCodeField = FieldDescriptor.builder("errorCode");
    OptionsBuilder errorCodeTag = new OptionsBuilder();
    errorCodeTag.setThreshold(3);
    errorCodeField.withProperty(errorCodeTag.build()).build();
  }

  /**
   * Private, so INSTANCE is the only instance.
   */
  private LoggedEventEncoder() {}

  @Override
  public final void encode(Object event, Object encodingContext) throws IOException {
    // A wrong argument type fails here with ClassCastException.
    LoggedEvent options = (LoggedEvent) event;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) encodingContext;
    throw null;
  }
}
