package unnamed;

import androidx.annotation.NonNull;

/** Gets the OTP that AutoReadOTPReceiver read from the SMS. */
public interface OtpListener {
    void onOtpReceived(@NonNull String otp);
}
