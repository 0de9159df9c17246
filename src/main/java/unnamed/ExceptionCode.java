/*
 * Maps a Throwable to a short code by matching its class's simple name against a constant's name.
 * A null or unmatched throwable gets the DefaultException code.
 */
package unnamed;

public enum ExceptionCode {

    NullPointerException("NPE"),
    IllegalArgumentException("IAE"),
    ArrayIndexOutOfBoundsException("AIOOBE"),
    ClassCastException("CCE"),
    IllegalStateException("ISE"),
    NumberFormatException("NFE"),
    ResourcesNotFoundException("RNFE"),
    SecurityException("SE"),
    FileNotFoundException("FNF"),
    SQLiteException("SQLE"),
    NetworkOnMainThreadException("NMTE"),
    UnsupportedOperationException("UOE"),
    JsonSyntaxException("JSE"),
    SocketTimeoutException("STE"),
    DefaultException("EXC");

    private final String code;

    ExceptionCode(String code) {
        this.code = code;
    }

    public static String codeFor(Throwable throwable) {
        if (throwable != null) {
            for (ExceptionCode exceptionCode : values()) {
                // Matching is exact on the simple name. java.lang.NullPointerException gives NPE,
                // while a subclass with a different name gives EXC.
                if (throwable.getClass().getSimpleName().equals(exceptionCode.name())) {
                    return exceptionCode.code;
                }
            }
        }
        return DefaultException.code;
    }
}
