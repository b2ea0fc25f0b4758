package com.solbetix.android.web;

import com.lanvenix.http.Data;
import com.lanvenix.http.IDataConverter;

import org.json.JSONArray;

/**
 * Converts a JSON array into an object.
 *
 */
public class JsonArrayConverter extends AJsonConverter<JSONArray> implements IDataConverter<JSONArray>
{
    /**
     * Converts the data into an object.
     *
     * @param data The data to be converted.
     * @return The object.
     */
    @Override
    public JSONArray convert(Data data) throws Exception
    {
        // checkData runs before parsing, and checkJson runs before the cast. A value that passes
        // checkJson but is not a JSONArray fails here with ClassCastException.
        checkData(data);
        Object object = createJsonObject(data);
        checkJson(object);
        return (JSONArray) object;
    }
}
