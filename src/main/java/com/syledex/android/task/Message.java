package com.syledex.android.task;

import java.util.HashMap;
import java.util.Map;

/**
 * The answers of one task's requests, each under the key its service method names.
 */
public class Message {

	private Map values = new HashMap();

	public Object get(String key) {
		return values.get(key);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}
}
