/*
 * Copies a RequestHeader's kind, code, tag and mode into a new JSONObject under those four keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A request header as JSON. */
public class HeaderBuilder {

    public JSONObject build(RequestHeader header) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("kind", header.getKind());
        json.put("code", header.getCode());
        json.put("tag", header.getTag());
        json.put("mode", header.getMode());
        return json;
    }
}
