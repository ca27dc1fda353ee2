/*
 * Throwable that carries a RestError, either received from a server response or built from an
 * IREST_ERROR descriptor. getMessage reads the message from that RestError, so restError must not
 * be null.
 */
package com.cc.rest.error;

import com.cc.rest.client.enumerators.IREST_ERROR;
import com.cc.rest.http.HttpStatus;

public class CCRestException extends Throwable {

	private static final long serialVersionUID = 7775924172462735897L;

	private final RestError restError;

	private CCRestException(HttpStatus status, String code, String message, String developerMessage, String moreInfo,
			Throwable t) {

		restError = new RestError(status, code, message, developerMessage, moreInfo, t);
	}

	/**
	 * @param restErrorEnum
	 *            error enum describing the exception
	 */
	public CCRestException(IREST_ERROR restErrorEnum) {

		// Descriptor-based errors always get the BAD_REQUEST status, a fixed support contact as
		// moreInfo and no cause.
		this(HttpStatus.BAD_REQUEST, restErrorEnum.getCode(), restErrorEnum.getMessage(),
				restErrorEnum.getDeveloperMessage(), "mailto:support@helpdesk.example", null);
	}

	public CCRestException(RestError restError) {

		this.restError = restError;
	}

	public RestError getRestError() {

		return restError;
	}

	@Override
	public String getMessage() {

		return restError.getMessage();
	}
}
