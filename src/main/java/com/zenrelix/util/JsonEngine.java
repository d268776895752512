package com.zenrelix.util;

import com.google.a.q;
import com.google.a.v;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * Every method builds a new q per call, so no settings carry between calls. The Date handler
 * classes differ by name only; their code is identical.
 */
public class JsonEngine {

	public static Object parseJson(String json, Type type) {
		q gsonBuilder = new q();
		gsonBuilder.a = true;
		return gsonBuilder.a(Date.class, new DateDeserializerB()).a().a(json, type);
	}

	public static Object parseJson(String json, Class<?> type) {
		q gsonBuilder = new q();
		gsonBuilder.a = true;
		return gsonBuilder.a(Date.class, new DateDeserializer()).a().a(json, type);
	}

	/**
	 * The argument is a file path, not JSON text. FileReader throws FileNotFoundException if the
	 * file cannot be opened.
	 */
	public static Object parseJsonFile(String json, Type type) throws FileNotFoundException {
		FileReader reader = new FileReader(json);
		q gsonBuilder = new q();
		gsonBuilder.a = true;
		return gsonBuilder.a(Date.class, new DateDeserializerC()).a().a(reader, type);
	}

	public static String generateJson(Object object) {
		q gsonBuilder = new q();
		gsonBuilder.a = true;
		return gsonBuilder.a(Date.class, new DateSerializer()).a().a(object);
	}

	public static Object parseJson(v json, Type type) {
		q gsonBuilder = new q();
		gsonBuilder.a = true;
		return gsonBuilder.a(Date.class, new DateDeserializerD()).a().a(json, type);
	}
}
