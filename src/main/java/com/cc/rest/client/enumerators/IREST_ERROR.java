/*
 * Contract for error descriptors that CCRestException copies into a RestError.
 */
package com.cc.rest.client.enumerators;

public interface IREST_ERROR {

	String getCode();

	String getMessage();

	String getDeveloperMessage();
}
