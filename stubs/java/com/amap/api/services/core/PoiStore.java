// Part of the replacement of the map search server (com.amap.api.services.*): the places and cities
// it searches, read once from the gateway's seed data (class-path resource seed/core.json; array
// "pois", each: poi, name, address, type, typecode, tel, lati, longi, adcode, adname, cityCode,
// cityName, pcode, pname; array "cities", each: code, adcode, name, whole_name, lati, longi).
// No seed gives no places and no cities.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiStore {
    private static List<JSONObject> places;
    private static List<JSONObject> cities;

    private static synchronized List<JSONObject> places() {
        if (places == null) {
            places = new ArrayList<>();
            cities = new ArrayList<>();
            try (InputStream in = PoiStore.class.getClassLoader().getResourceAsStream("seed/core.json")) {
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    JSONObject seed = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                    add(places, seed.optJSONArray("pois"));
                    add(cities, seed.optJSONArray("cities"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("bad seed/core.json", e);
            }
        }
        return places;
    }

    private static void add(List<JSONObject> list, JSONArray array) throws org.json.JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    /** The first city whose name, whole name, code or area code holds or is the keyword; null for none. */
    public static JSONObject city(String keyword) {
        places();
        for (JSONObject c : cities) {
            if (c.optString("whole_name").contains(keyword) || !c.optString("name").isEmpty() && keyword.contains(c.optString("name"))
                    || keyword.equals(c.optString("code")) || keyword.equals(c.optString("adcode"))) {
                return c;
            }
        }
        return null;
    }

    /** The first city of the seed, or null. */
    public static JSONObject firstCity() {
        places();
        return cities.isEmpty() ? null : cities.get(0);
    }

    /** Every place, at distance -1. */
    public static List<PoiItem> all() {
        List<PoiItem> result = new ArrayList<>();
        for (JSONObject p : places()) {
            result.add(new PoiItem(p, -1));
        }
        return result;
    }

    /**
     * The places whose name or address holds the keyword (any when empty), whose type code starts
     * with one of the "|"-separated types or whose type names one of them (any when empty), in
     * the city given by name, city code or area code (any when empty), and, with a centre, no
     * further than radius metres from it, nearest first.
     */
    public static List<PoiItem> search(String keyword, String types, String city, LatLonPoint center, int radius) {
        List<PoiItem> result = new ArrayList<>();
        for (JSONObject p : places()) {
            if (!isEmpty(keyword) && !p.optString("name").contains(keyword) && !p.optString("address").contains(keyword)) {
                continue;
            }
            if (!isEmpty(types) && !hasType(p, types)) {
                continue;
            }
            if (!isEmpty(city) && !inCity(p, city)) {
                continue;
            }
            int distance = -1;
            if (center != null) {
                distance = (int) Math.round(distance(center.getLatitude(), center.getLongitude(), p.optDouble("lati"), p.optDouble("longi")));
                if (distance > radius) {
                    continue;
                }
            }
            result.add(new PoiItem(p, distance));
        }
        if (center != null) {
            Collections.sort(result, new Comparator<PoiItem>() {
                public int compare(PoiItem a, PoiItem b) {
                    return Integer.compare(a.getDistance(), b.getDistance());
                }
            });
        }
        return result;
    }

    private static boolean hasType(JSONObject p, String types) {
        for (String t : types.split("\\|")) {
            if (!t.isEmpty() && (p.optString("typecode").startsWith(t) || p.optString("type").contains(t))) {
                return true;
            }
        }
        return false;
    }

    private static boolean inCity(JSONObject p, String city) {
        String name = p.optString("cityName");
        return name.contains(city) || city.contains(name.replace("市", "")) && !name.isEmpty()
                || city.equals(p.optString("cityCode")) || city.equals(p.optString("adcode"));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
