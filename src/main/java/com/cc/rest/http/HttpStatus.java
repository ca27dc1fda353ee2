/*
 * Names HTTP statuses; a CCRestException puts BAD_REQUEST in its RestError.
 */
package com.cc.rest.http;

public enum HttpStatus {

	BAD_REQUEST
}
