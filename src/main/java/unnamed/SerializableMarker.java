package unnamed;

import java.io.Serializable;

/**
 * Empty marker type; it carries no state, only the Serializable contract.
 */
public class SerializableMarker implements Serializable {
}
