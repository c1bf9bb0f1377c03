package com.ea.view;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Gson type of the about list: a list of string-keyed maps.
 */
final class JsonListType extends TypeToken<List<Map<String, Object>>> {
	final AboutLoadRunnable owner;

	JsonListType(AboutLoadRunnable owner) {
		this.owner = owner;
	}

	final Type getListType() {
		return getType();
	}
}
