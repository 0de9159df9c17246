package unnamed;

import android.text.method.PasswordTransformationMethod;

/** Shows each character of a PIN, CVV or card PIN field as a mask dot. */
public class PinMaskTransformation extends PasswordTransformationMethod {
}
