package unnamed;

/** Where each security setting is kept among the flag bytes of a DataStore. */
public final class FlagTable {

    /** Number of flag bytes a store holds. */
    public static final int BYTE_COUNT = 1;

    private FlagTable() {
    }

    public static final class Flag {
        public static final Flag encryptionFlag = new Flag(0, 0);
        public static final Flag notificationsFlag = new Flag(0, 1);

        public final int byteIndex;
        public final int bitIndex;

        Flag(int byteIndex, int bitIndex) {
            this.byteIndex = byteIndex;
            this.bitIndex = bitIndex;
        }
    }
}
