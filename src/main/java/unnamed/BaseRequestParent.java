/*
 * Holds the version, kind, code and tag fields that every security SDK request starts from, and
 * writes them as one JSON object. Subclasses pass the four values to the constructor and call
 * buildJson to get the base object.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The fields every security SDK request carries: version, kind, code and tag. */
public abstract class BaseRequestParent {

    public final String version;
    public final String kind;
    public final String code;
    public final String tag;

    protected BaseRequestParent(String version, String kind, String code, String tag) {
        this.version = version;
        this.kind = kind;
        this.code = code;
        this.tag = tag;
    }

    /**
     * With org.json, a null value makes put remove the key, so a null field is left out of the
     * object instead of being written as JSON null.
     */
    public JSONObject buildJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("version", version);
        json.put("kind", kind);
        json.put("code", code);
        json.put("tag", tag);
        return json;
    }
}
