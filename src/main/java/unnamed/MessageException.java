/*
 * BaseException subtype whose only input is a message string, passed to super.
 */
package unnamed;

public class MessageException extends BaseException {
    public MessageException(String str) {
        super(str);
    }
}
