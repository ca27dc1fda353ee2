/*
 * Has no members; ResourcePath.forClass maps this class to the obligations path.
 */
package com.cc.rest.resource;

public class Link {
}
