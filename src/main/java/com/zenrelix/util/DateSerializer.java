package com.zenrelix.util;

import com.google.a.ab;
import com.google.a.ad;
import com.google.a.v;

import java.util.Date;

final class DateSerializer implements ad {
	@Override
	public final v a(Object value) {
		return new ab(DateUtils.formatDate((Date)value));
	}
}
