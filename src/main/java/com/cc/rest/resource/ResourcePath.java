/*
 * Maps REST path segments to the class each one serves. forClass returns the first constant whose
 * class equals or is a supertype of the given class, and throws IllegalArgumentException if none
 * matches.
 */
package com.cc.rest.resource;

import com.cc.rest.client.enumerators.IREST_PATH;

public enum ResourcePath implements IREST_PATH {

	obligations("/obligations", Link.class);

	final String path;
	final Class<? extends Object> associatedClass;

	ResourcePath(String path, Class<? extends Object> clazz) {
		this.path = path;
		this.associatedClass = clazz;
	}

	public static ResourcePath forClass(Class<? extends Object> clazz) {
		for (ResourcePath rp : ResourcePath.values()) {
			if (rp.associatedClass.isAssignableFrom(clazz)) {
				return rp;
			}
		}
		throw new IllegalArgumentException("No ResourcePath for class '" + clazz.getName() + "'");
	}

	public String getPath() {
		return path;
	}

	/**
	 * @return the associatedClass
	 */
	public Class<? extends Object> getAssociatedClass() {
		return associatedClass;
	}

	public static ResourcePath find(String path) {
		// The caller passes the name without its slash, so find("obligations") matches
		// "/obligations"; an unknown name returns null.
		String searchValue = "/" + path;
		for (ResourcePath r : ResourcePath.values()) {
			if (r.getPath().equals(searchValue))
				return r;
		}
		return null;
	}
}
