package com.zenrelix.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

final class DateDeserializerD implements JsonDeserializer<Object> {
	@Override
	public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
		return parseDate(json);
	}

	private static Date parseDate(JsonElement json)
			throws JsonParseException {
		Date result = null;
		// A parse failure is printed and gives a null Date instead of failing the whole parse.
		try {
			result = DateUtils.parseDate(json.getAsString());
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
