/*
 * Checks the ResourcePath lookups: Link maps to obligations, the name obligations finds it, an
 * unknown name gives null, and a class with no path throws IllegalArgumentException.
 */
package com.cc.rest.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ResourcePathTest {

	@Test
	public void findsThePathByClassAndByName() {
		assertEquals(ResourcePath.obligations, ResourcePath.forClass(Link.class));
		assertEquals(ResourcePath.obligations, ResourcePath.find("obligations"));
		assertNull(ResourcePath.find("payments"));
		assertThrows(IllegalArgumentException.class, () -> ResourcePath.forClass(String.class));
	}
}
