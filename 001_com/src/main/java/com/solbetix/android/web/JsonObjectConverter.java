/*
 * Turns response data into a JSONObject by running checkData, createJsonObject and checkJson in
 * order; the cast throws ClassCastException if a non-object value reaches it.
 */
package com.solbetix.android.web;

import com.lanvenix.http.Data;
import com.lanvenix.http.IDataConverter;

import org.json.JSONObject;

/**
 * Converts a JSON object into an object.
 *
 */
public class JsonObjectConverter extends AJsonConverter<JSONObject> implements IDataConverter<JSONObject>
{
    @Override
    public JSONObject convert(Data data) throws Exception
    {
        checkData(data);
        Object object = createJsonObject(data);
        checkJson(object);
        return (JSONObject) object;
    }
}
