package unnamed;

/** How hard the encoder optimises the content. */
public enum EncodingLevel {
    OPTIMAL
}
