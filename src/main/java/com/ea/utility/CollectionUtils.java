/*
 * Null and empty count alike, so callers can test a collection or EAMap without checking for null
 * first.
 */
package com.ea.utility;

import java.util.Collection;

/**
 * Null-safe emptiness checks.
 */
public final class CollectionUtils {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(EAMap map) {
		return map == null || map.isEmpty();
	}
}
