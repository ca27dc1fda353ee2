/*
 * Checks that a CCRestException built from an IREST_ERROR enum holds a RestError with status
 * BAD_REQUEST, the enum's code and developer message, and a fixed more-info value, and that it
 * takes the enum's message as its own.
 */
package com.cc.rest.error;

import static org.junit.Assert.assertEquals;

import com.cc.rest.client.enumerators.IREST_ERROR;
import com.cc.rest.http.HttpStatus;

import org.junit.Test;

public class CCRestExceptionTest {

	/**
	 * Each getter returns a distinct fixed string, so the assertions can tell which field was
	 * copied where.
	 */
	private enum Error implements IREST_ERROR {
		OVERDUE;

		@Override
		public String getCode() {
			return "E42";
		}

		@Override
		public String getMessage() {
			return "Overdue";
		}

		@Override
		public String getDeveloperMessage() {
			return "Due date passed";
		}
	}

	@Test
	public void holdsTheEnumsErrorAsABadRequest() {
		CCRestException exception = new CCRestException(Error.OVERDUE);
		RestError error = exception.getRestError();

		assertEquals(HttpStatus.BAD_REQUEST, error.getStatus());
		assertEquals("E42", error.getCode());
		assertEquals("Due date passed", error.getDeveloperMessage());
		assertEquals("mailto:support@helpdesk.example", error.getMoreInfo());
		assertEquals("Overdue", exception.getMessage());
	}
}
