/*
 * Joins the items, each in single quotes, with ", " between them, e.g. [a, b] gives 'a', 'b'; an
 * empty list gives "".
 */
package com.zenrelix.util;

import java.util.ArrayList;

public final class ListUtils {
	public static <T> String joinQuoted(ArrayList<T> list) {
		boolean isFirst = true;
		StringBuilder builder = new StringBuilder();
		for (T item : list) {
			if (isFirst) {
				isFirst = false;
			} else {
				builder.append(", ");
			}
			builder.append("'").append(item).append("'");
		}

		return builder.toString();
	}
}
