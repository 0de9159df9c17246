package unnamed;

/**
 * Intent extra keys and values of the PIN, security-question and picture flows. The value is the
 * constant's name: the PIN screen tells MPIN from TPIN by whether it contains "mpin" or "tpin".
 */
public enum PinExtraKey {
    SELECT_PIN, NEW_MPIN, NEW_TPIN, Change_MPIN, Change_TPIN, FORGET_MPIN, FORGET_TPIN,
    SECURITY_QUESTION, SET_SECURITY_QUESTION, CHECK_SECURITY_QUESTION,
    USER_PROFILE_PICTURE, USER_SIGNATURE_PICTURE;

    public String getValue() {
        return name();
    }
}
