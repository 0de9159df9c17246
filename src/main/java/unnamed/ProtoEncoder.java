package unnamed;

import java.io.IOException;

final class ProtoEncoder implements Encoder {

  /**
   * Stateless singleton; the private constructor stops other instances.
   */
  static final ProtoEncoder INSTANCE = new ProtoEncoder();

  static {
    // Descriptors for options, eventType and errorCode carry proto tags 1, 2 and 3; tags must stay
    // unique and stable so encoded data stays readable.
    FieldDescriptor.Builder optionsField = FieldDescriptor.builder("options");
    ProtoTagBuilder optionsTag = new ProtoTagBuilder();
    optionsTag.tag(1);
    optionsField.withProperty(optionsTag.build()).build();
    FieldDescriptor.Builder eventTypeField = FieldDescriptor.builder("eventType");
    ProtoTagBuilder eventTypeTag = new ProtoTagBuilder();
    eventTypeTag.tag(2);
    eventTypeField.withProperty(eventTypeTag.build()).build();
    FieldDescriptor.Builder errorCodeField = FieldDescriptor.builder("errorCode");
    ProtoTagBuilder errorCodeTag = new ProtoTagBuilder();
    errorCodeTag.tag(3);
    errorCodeField.withProperty(errorCodeTag.build()).build();
  }

  private ProtoEncoder() {}

  @Override
  public final void encode(Object event, Object encodingContext) throws IOException {
    LoggedEvent options = (LoggedEvent) event;
    EncodingContext objectEncoderContext = (EncodingContext) encodingContext;
    throw null;
  }
}
