/*
 * Mutable key and value strings with plain getters and setters; both are null until set.
 */
package com.galdezo.sjgj.model;

/**
 * One extension key and value, as the head and body extension arrays carry them.
 */
public class KeyPair {

	private String Key;
	private String Value;

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}
}
