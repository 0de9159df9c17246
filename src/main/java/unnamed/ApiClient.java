package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Client of the DISA host. Bodies are {"data": ResponseDecryptor.encodeParams(...)}, the mobile
 * number travels in the "mobile_no" header; replies are {"data": cipher} (ResponseDecryptor.decrypt).
 */
public class ApiClient {

    public static final String BASE_URL = "https://disa-host.example/disa/api/";

    private final Service service = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            // the callers touch their views: replies go to the main thread (Retrofit's own default on a device)
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Service.class);

    public Call<String> getPromotions(Map<String, String> body) {
        return service.getPromotions(body);
    }

    public Call<String> instaToDigital(Map<String, String> body, String mobileNumber) {
        return service.instaToDigital(body, mobileNumber);
    }

    public Call<String> loginOtp(String mobileNumber) {
        return service.loginOtp(mobileNumber);
    }

    public Call<String> requestData(Map<String, String> body, String mobileNumber) {
        return service.requestData(body, mobileNumber);
    }

    /** Checks the OTP that loginOtp sent to the number (CustomerOTPVerificationActivity). */
    public Call<String> verifyOtp(Map<String, String> body, String mobileNumber) {
        return service.verifyOtp(body, mobileNumber);
    }

    interface Service {
        @POST("getPromotions")
        Call<String> getPromotions(@Body Map<String, String> body);

        @POST("instaToDigital")
        Call<String> instaToDigital(@Body Map<String, String> body, @Header("mobile_no") String mobileNumber);

        @POST("loginOtp")
        Call<String> loginOtp(@Header("mobile_no") String mobileNumber);

        @POST("requestData")
        Call<String> requestData(@Body Map<String, String> body, @Header("mobile_no") String mobileNumber);

        @POST("verifyOtp")
        Call<String> verifyOtp(@Body Map<String, String> body, @Header("mobile_no") String mobileNumber);
    }
}
