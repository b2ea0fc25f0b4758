package com.solbetix.android.web;

import com.lanvenix.http.Data;
import com.lanvenix.http.IDataConverter;

/**
 * Returns the response body as text. Error statuses are turned into exceptions the same way as for
 * the JSON converters.
 */
public class StringConverter extends AJsonConverter<String> implements IDataConverter<String>
{
    @Override
    public String convert(Data data) throws Exception
    {
        checkData(data);
        return readInput(data.getInputStream());
    }
}
