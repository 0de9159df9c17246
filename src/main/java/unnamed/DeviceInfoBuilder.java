package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The device's model, maker and OS version as JSON. */
public class DeviceInfoBuilder {

    public JSONObject build(DeviceInfo deviceInfo) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("model", DeviceInfo.model);
        json.put("manufacturer", DeviceInfo.manufacturer);
        json.put("osVersion", DeviceInfo.osVersion);
        return json;
    }
}
