/*
 * Unpacks a JSON reply into errorCode, errorMsg and data with the opt getters, so missing keys
 * give 0, an empty string and null instead of throwing.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Server;

import org.json.JSONObject;

public class LLModelServerResponse {

    public int errorCode;
    public String errorMsg;
    public JSONObject data;

    public static final String kErrorCode = "errorCode";
    public static final String kErrorMsg = "errorMsg";
    public static final String kData = "data";

    public static final int ERROR_SUCCESS = 0;

    public LLModelServerResponse(JSONObject response) {
        // A missing errorCode becomes 0, which equals ERROR_SUCCESS, so such a reply counts as
        // success in isSuccess.
        this.errorCode = response.optInt(kErrorCode);
        this.errorMsg = response.optString(kErrorMsg);
        this.data = response.optJSONObject(kData);
    }

    public boolean isSuccess() {
        boolean result = false;
        if (this.errorCode == ERROR_SUCCESS) {
            result = true;
        }
        return result;
    }
}
