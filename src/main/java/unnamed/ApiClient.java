package unnamed;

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

    interface Service {
        @POST("getPromotions")
        Call<String> getPromotions(@Body Map<String, String> body);

        @POST("instaToDigital")
        Call<String> instaToDigital(@Body Map<String, String> body, @Header("mobile_no") String mobileNumber);

        @POST("loginOtp")
        Call<String> loginOtp(@Header("mobile_no") String mobileNumber);

        @POST("requestData")
        Call<String> requestData(@Body Map<String, String> body, @Header("mobile_no") String mobileNumber);
    }
}
