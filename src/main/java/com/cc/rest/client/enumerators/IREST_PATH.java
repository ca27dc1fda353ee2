/*
 * Gives the text of a path segment; ObligationPath returns its constant name.
 */
package com.cc.rest.client.enumerators;

public interface IREST_PATH {

	String getPath();
}
