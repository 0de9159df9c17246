package unnamed;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Retrofit calls of BankApiClient; the first argument is the endpoint path, relative to the base URL. */
public interface ApiService {

    /** POSTs the already encrypted body as is. */
    @POST
    Call<String> fetch(@Url String urlName, @Body String body, @HeaderMap Map<String, String> headers);

    /** POSTs the form fields url-encoded. */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String urlName, @FieldMap Map<String, String> form, @HeaderMap Map<String, String> headers);
}
