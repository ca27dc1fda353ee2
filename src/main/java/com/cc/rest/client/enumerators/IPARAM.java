/*
 * Gives the text of a query parameter; ObligationParam returns its constant name.
 */
package com.cc.rest.client.enumerators;

public interface IPARAM {

	String getStringValue();
}
