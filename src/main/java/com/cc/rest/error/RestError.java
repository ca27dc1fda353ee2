/*
 * Holds an error reply as Jackson reads it from JSON. The constructor takes each value by its JSON
 * property name, so a body with status, code, message, developerMessage, moreInfo and throwable
 * becomes one value that cannot be changed afterwards.
 */
package com.cc.rest.error;

import com.cc.rest.http.HttpStatus;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The error a REST API sends back as JSON, and that a CCRestException holds.
 */
public class RestError {

	private final HttpStatus status;
	private final String code;
	private final String message;
	private final String developerMessage;
	private final String moreInfo;
	private final Throwable throwable;

	/**
	 * Jackson builds the object through this constructor because the fields are final and there
	 * are no setters.
	 */
	@JsonCreator
	public RestError(@JsonProperty("status") HttpStatus status, @JsonProperty("code") String code,
			@JsonProperty("message") String message, @JsonProperty("developerMessage") String developerMessage,
			@JsonProperty("moreInfo") String moreInfo, @JsonProperty("throwable") Throwable throwable) {
		this.status = status;
		this.code = code;
		this.message = message;
		this.developerMessage = developerMessage;
		this.moreInfo = moreInfo;
		this.throwable = throwable;
	}

	public HttpStatus getStatus() {
		return status;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getDeveloperMessage() {
		return developerMessage;
	}

	public String getMoreInfo() {
		return moreInfo;
	}

	public Throwable getThrowable() {
		return throwable;
	}
}
