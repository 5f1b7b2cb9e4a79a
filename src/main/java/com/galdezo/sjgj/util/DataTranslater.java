/*
 * Each byte at index i is XORed with KEY[i % KEY.length] and with i itself, and only the low 8
 * bits count. Because XOR undoes itself, parse applies the same mix to each hex pair to get the
 * bytes back.
 */
package com.galdezo.sjgj.util;

import java.nio.charset.StandardCharsets;

/**
 * The content cipher shared with the server: each UTF-8 byte is mixed with a rolling key and
 * written as two hex digits. parse undoes transfer.
 */
public class DataTranslater {

	private static final byte[] KEY = "sjgj".getBytes(StandardCharsets.UTF_8);

	public String transfer(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(String.format("%02x", (bytes[i] ^ KEY[i % KEY.length] ^ i) & 0xff));
		}
		return sb.toString();
	}

	public String parse(String text) {
		// Two hex digits make one byte. An odd trailing digit is ignored, and non-hex text throws
		// NumberFormatException.
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16) ^ KEY[i % KEY.length] ^ i);
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
