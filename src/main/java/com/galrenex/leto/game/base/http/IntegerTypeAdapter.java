/*
 * A Gson adapter that reads a JSON value as a string, parses it as a double and truncates it to an
 * int.
 */
package com.galrenex.leto.game.base.http;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads ints the server may send as numbers, numeric strings, "" or null (empty and null give 0).
 */
public class IntegerTypeAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        // A null Integer is written as JSON null.
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        // A JSON null is consumed and turned into 0 rather than null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        // nextString also accepts JSON numbers, so 7 and "7" read the same.
        String value = in.nextString();
        if (value.length() == 0) {
            return 0;
        }
        try {
            // "12.9" gives 12 and "-1.5" gives -1. The cast clamps values beyond int range to
            // Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            // Non-numeric text such as "abc" ends up as a JsonSyntaxException.
            throw new JsonSyntaxException(e);
        }
    }
}
