/*
 * Reads session_id from a JSON object string, giving null when the text is not a JSON object and
 * an empty string when the key is missing.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionParser {
    
    public static String parseSessionId(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;         
        }
        
        return jsonObject.optString("session_id");
    }
}
