/*
 * Lets Gson write a Date as epoch milliseconds and read one back either from a JSON number taken
 * as milliseconds or from text, choosing the date pattern from the text's length.
 */
package com.student.mobile.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gson 日期转换：接口中的日期为毫秒数，也接受 "yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm:ss" 文本
 */
public class DateJsonSerializer implements JsonSerializer<Date>, JsonDeserializer<Date> {

	public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getTime());
	}

	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		// getAsJsonPrimitive throws IllegalStateException when the element is an object or array,
		// so only primitives reach the checks below.
		JsonPrimitive p = json.getAsJsonPrimitive();
		if (p.isNumber()) {
			return new Date(p.getAsLong());
		}
		String s = p.getAsString();
		try {
			// A text of 10 characters or fewer is parsed as "yyyy-MM-dd" and anything longer as
			// "yyyy-MM-dd HH:mm:ss", with the device's default time zone. A new formatter for each
			// call means no SimpleDateFormat instance is shared between threads.
			return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s);
		} catch (Exception e) {
			// Any parse failure becomes a JsonParseException whose message is the offending text,
			// with the cause attached.
			throw new JsonParseException(s, e);
		}
	}
}
