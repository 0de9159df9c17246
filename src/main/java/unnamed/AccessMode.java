package unnamed;

/** How a storage may be used. */
public enum AccessMode {
    READ_AND_WRITE
}
