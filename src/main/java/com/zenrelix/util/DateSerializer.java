/*
 * Gson adapter that writes a Date as the string from DateUtils.formatDate, registered by
 * JsonEngine.generateJson. The value is cast to Date, so it must be registered for Date only.
 */
package com.zenrelix.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

final class DateSerializer implements JsonSerializer<Object> {
	@Override
	public final JsonElement serialize(Object value, Type type, JsonSerializationContext context) {
		return new JsonPrimitive(DateUtils.formatDate((Date)value));
	}
}
