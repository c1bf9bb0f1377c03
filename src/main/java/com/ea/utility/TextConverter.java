package com.ea.utility;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * Number parsing that yields 0 for empty or malformed text, and stream reading that yields null
 * when the stream fails.
 */
public final class TextConverter {

	public static float parseFloat(String text) {
		try {
			return TextUtils.isEmpty(text) ? 0 : Float.parseFloat(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// Decimal text such as "42.5" gives its integer part.
	public static int parseInt(String text) {
		return (int) parseFloat(text);
	}

	// Drops trailing zeros: "12.0" gives "12" and "12.50" gives "12.5".
	public static String formatNumber(String text) {
		try {
			BigDecimal value = new BigDecimal(text.trim()).stripTrailingZeros();
			return value.signum() == 0 ? "0" : value.toPlainString();
		} catch (Exception e) {
			return text;
		}
	}

	public static byte[] readStreamToBytes(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			for (int n; (n = is.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	public static String readStreamToString(InputStream is) {
		byte[] bytes = readStreamToBytes(is);
		return bytes == null ? null : new String(bytes, java.nio.charset.Charset.forName("UTF-8"));
	}
}
