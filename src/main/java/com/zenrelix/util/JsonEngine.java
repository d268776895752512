/*
 * Static Gson helpers. Three overloads parse a string or a JsonElement, one parses a file given by
 * its path, and generateJson writes an object. Results come back as Object, so callers cast them
 * to the type they passed in.
 */
package com.zenrelix.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * Every method builds a new GsonBuilder per call, so no settings carry between calls. Dates are
 * read with DateDeserializer and written with DateSerializer.
 */
public class JsonEngine {

	/**
	 * The Type overload keeps generic arguments, such as a TypeToken for a List of some class; the
	 * Class overload is meant for plain classes.
	 */
	public static Object parseJson(String json, Type type) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// serializeNulls affects only writing, so it changes nothing while parsing; in
		// generateJson it writes null fields as JSON null instead of leaving them out.
		gsonBuilder.serializeNulls();
		return gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).create().fromJson(json, type);
	}

	public static Object parseJson(String json, Class<?> type) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.serializeNulls();
		return gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).create().fromJson(json, type);
	}

	/**
	 * The argument is a file path, not JSON text; FileNotFoundException comes from opening that
	 * path, before any parsing starts.
	 */
	public static Object parseJsonFile(String json, Type type) throws FileNotFoundException {
		FileReader reader = new FileReader(json);
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.serializeNulls();
		return gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).create().fromJson(reader, type);
	}

	public static String generateJson(Object object) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.serializeNulls();
		return gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer()).create().toJson(object);
	}

	public static Object parseJson(JsonElement json, Type type) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.serializeNulls();
		return gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).create().fromJson(json, type);
	}
}
