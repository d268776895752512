package com.zenrelix.util;

import com.google.a.u;
import com.google.a.v;
import com.google.a.z;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

final class DateDeserializer implements u {
	@Override
	public final Object a(v json, Type type) throws z {
		return parseDate(json);
	}

	private static Date parseDate(v json)
			throws z {
		Date result = null;
		// A parse failure is printed and gives a null Date instead of failing the whole parse.
		try {
			result = DateUtils.parseDate(json.b());
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
