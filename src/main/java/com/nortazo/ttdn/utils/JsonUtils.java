package com.nortazo.ttdn.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class JsonUtils {

    public static final Gson GSON = new Gson();

    /**
     * @param values Map input
     * @param classOfT Object class
     * @return a new Object with data from input map
     */
    public static <T> T mapToObject(Map<String, Object> values, Class<T> classOfT) {
        // Writes the map to JSON and reads it back as classOfT, so map keys must match the field
        // names Gson uses.
        return new Gson().fromJson(GSON.toJson(values), classOfT);
    }

    /**
     * @param json json data string input
     * @param typeToken an extension of Type
     * @return a new Object from json data string input
     */
    public static <T> T jsonToObject(String json, TypeToken<T> typeToken) {
        return new Gson().fromJson(json, typeToken.getType());
    }

    /**
     * @param value an object to extract data
     * @return a Json string contain object data
     */
    public static String objectToJson(Object value) {
        return new Gson().toJson(value);
    }

    /**
     * @param value an object to extract data
     * @return map contain object data
     */
    public static Map<String, Object> objectToMap(Object value) {
        // Gson's default Map handling returns JSON numbers as Double, so an int field 5 comes back
        // as 5.0.
        return JsonUtils.jsonToObject(JsonUtils.objectToJson(value), new TypeToken<Map<String, Object>>() {
        });
    }
}
