/*
 * Serializes a signed request as JSON: the parent builds the base object, then header, device
 * info, signature, mode, app label and source are added, followed by the optional reference,
 * identifier and session fields. Every JSON key is decoded by StringCodec at runtime. Header,
 * device info, signer and session id are fixed at construction and read again on each buildJson
 * call.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest extends BaseRequestParent {

    /**
     * Unlike the other keys, this one hands its hex text straight to decode instead of going
     * through hexToBytes and decodeBytes.
     */
    public static final String DEVICE_INFO_KEY = StringCodec.decode("04A313C5266B56FD8F1C21");

    public static final String HEADER_KEY = StringCodec.decodeBytes(StringCodec.hexToBytes("01B615E52B686A"));

    public static final String SIGNATURE_KEY = StringCodec.decodeBytes(StringCodec.hexToBytes("03AE00CF2E7D"));

    public static final String REFERENCE_KEY = StringCodec.decodeBytes(StringCodec.hexToBytes("17A711CF2D6B77C48F0128"));

    public static final String MODE_KEY = StringCodec.decodeBytes(StringCodec.hexToBytes("13A316DF2C616BC08A"));

    public static final String APP_LABEL_KEY = StringCodec.decodeBytes(StringCodec.hexToBytes("13A20EFC296F71EF811A29"));

    public static final String SOURCE_KEY = StringCodec.decodeBytes(StringCodec.hexToBytes("13A20EE5216B6BFD870E2D6363"));

    public static final String APP_IDENTIFIER_KEY = StringCodec.decodeBytes(StringCodec.hexToBytes("03A90BCA2C6953EC9C1B2D697F"));

    public static final String SESSION_ID_KEY = StringCodec.decodeBytes(StringCodec.hexToBytes("04BF0BCD286766CA8106226F769BF7BBCFA77E0B"));


    public final RequestHeader header;
    public final DeviceInfo deviceInfo;
    public final Signer signer;
    public final String sessionId;

    public BaseRequest(RequestHeader header, DeviceInfo deviceInfo, Signer signer, String sessionId) {
        // header is dereferenced before any field is assigned, so a null header fails here with
        // NullPointerException; its kind, code and tag go to the parent.
        super(StringCodec.decode("57E8558275"), header.getKind(), header.getCode(), header.getTag());
        this.header = header;
        this.deviceInfo = deviceInfo;
        this.signer = signer;
        this.sessionId = sessionId;
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        JSONObject json = super.buildJson();
        // The header and device info keys are decoded inline from the same hex texts as HEADER_KEY
        // and DEVICE_INFO_KEY, each through the other decoding route than its constant uses.
        json.put(StringCodec.decode("01B615E52B686A"), new HeaderBuilder().build(header));
        json.put(StringCodec.decodeBytes(StringCodec.hexToBytes("04A313C5266B56FD8F1C21")), new DeviceInfoBuilder().build(deviceInfo));
        json.put(SIGNATURE_KEY, signer.getSignature());
        json.put(MODE_KEY, header.getMode());
        // Falls back to a decoded default when AppInfo.label is null, so the label key is always
        // written.
        json.put(APP_LABEL_KEY, AppInfo.label != null ? AppInfo.label : StringCodec.decodeBytes(StringCodec.hexToBytes("2EA711C5336B")));
        // getSource() must not return null; only its name goes into the JSON.
        json.put(SOURCE_KEY, header.getSource().getName());
        // The reference key is left out entirely when there is no reference.
        if (header.getReference() != null) {
            json.put(REFERENCE_KEY, header.getReference());
        }
        // The remaining fields are only added when both decoded values match.
        if (StringCodec.decodeBytes(StringCodec.hexToBytes("02A716C526")).equals(StringCodec.decodeBytes(StringCodec.hexToBytes("06B309C0"))) && AppInfo.identifier != null) {
            json.put(APP_IDENTIFIER_KEY, AppInfo.identifier);
        }
        if (StringCodec.decodeBytes(StringCodec.hexToBytes("02A716C526")).equals(StringCodec.decodeBytes(StringCodec.hexToBytes("06B309C0"))) && sessionId != null) {
            json.put(SESSION_ID_KEY, sessionId);
        }


        return json;
    }
}
