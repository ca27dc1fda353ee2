/*
 * Parses a date string with ObjectMapperProvider's full ISO 8601 format, falling back to its
 * date-only variant.
 */
package com.cc.rest.util;

import com.cc.rest.jersey.ObjectMapperProvider;

import java.text.ParseException;
import java.util.Date;

public class DateUtil {

	public static Date parseDate(String dateAsString) throws ParseException {
		ObjectMapperProvider.init();

		try {
			return ObjectMapperProvider.DATE_FORMAT_ISO8601.parse(dateAsString);
		} catch (Exception e1) {
			try {
				return ObjectMapperProvider.DATE_FORMAT_ISO8601_WITHOUT_TIME.parse(dateAsString);
			} catch (Exception e) {
				// Both formats rejected the input, so callers get an unchecked
				// IllegalArgumentException rather than ParseException.
				throw new IllegalArgumentException("Unparsable date!");
			}
		}

	}

}
