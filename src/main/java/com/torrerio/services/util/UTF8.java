/*
 * URL form encoding and decoding fixed to UTF-8, turning the checked UnsupportedEncodingException
 * into an unchecked IllegalStateException. encodeUrl writes spaces as "+", and decodeUrl turns "+"
 * back into spaces.
 */
package com.torrerio.services.util;

import com.google.common.base.Charsets;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public final class UTF8 {
	private static final Charset charset = Charsets.UTF_8;;


	public static String decodeUrl(String s) {
		try {
			return URLDecoder.decode(s, charset.name());
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encodeUrl(String s) {
		try {
			return URLEncoder.encode(s, charset.name());
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
