package almedex.adjcommon.utils.params;

import android.content.Context;
import android.location.Location;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the common parameters that every API call carries in its URL (APPKOPInfo). Values go
 * into the URL unencoded, so they are plain numbers or identifiers.
 */
public class CommonParamsBuilder {

    public static Map<String, String> build(String version, String appKey, Context context, int role, long now,
                                            long cityId, long communityId, String deviceId, Location location) {
        Map<String, String> params = new HashMap<String, String>();
        if (version != null) {
            params.put("v", version);
        }
        params.put("appKey", appKey);
        params.put("role", String.valueOf(role));
        params.put("ts", String.valueOf(now));
        params.put("ctid", String.valueOf(cityId));
        params.put("cmmid", String.valueOf(communityId));
        params.put("udid", deviceId);
        if (location != null) {
            params.put("longi", String.valueOf(location.getLongitude()));
            params.put("lati", String.valueOf(location.getLatitude()));
        }
        return params;
    }
}
