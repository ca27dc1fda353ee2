/*
 * Holds one static Jackson ObjectMapper that is configured lazily by init(). Requester uses it
 * directly, and JAX-RS receives it through getContext for every type. Both the constructor and
 * Requester.create call init, so whichever runs first builds the mapper.
 */
package com.cc.rest.jersey;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Supplies the shared, preconfigured Jackson ObjectMapper.
 */

@Provider
public class ObjectMapperProvider implements ContextResolver<ObjectMapper> {

	public static final DateFormat DATE_FORMAT_ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	public static final DateFormat DATE_FORMAT_ISO8601_WITHOUT_TIME = new SimpleDateFormat("yyyy-MM-dd");
	public static ObjectMapper objectMapper;

	public ObjectMapperProvider() {
		init();
	}

	public static void init() {

		// The null check makes repeated init calls keep the first mapper and its settings.
		if (objectMapper == null) {
			objectMapper = new ObjectMapper();

			// Output is indented and writes dates as formatted strings rather than timestamps;
			// null fields are left out.
			objectMapper.configure(SerializationConfig.Feature.INDENT_OUTPUT, true);
			objectMapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
			objectMapper.configure(SerializationConfig.Feature.WRITE_DATES_AS_TIMESTAMPS, false);
			objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
			// On reading, floating numbers become BigDecimal and an empty string maps to a null
			// object.
			objectMapper.configure(DeserializationConfig.Feature.USE_BIG_DECIMAL_FOR_FLOATS, true);
			objectMapper.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);

			// GMT makes the literal 'Z' suffix in the pattern true for the formatted time.
			DATE_FORMAT_ISO8601.setTimeZone(TimeZone.getTimeZone("GMT"));
			objectMapper.setDateFormat(DATE_FORMAT_ISO8601);
		}
	}

	@Override
	public ObjectMapper getContext(Class<?> type) {

		return objectMapper;
	}
}
