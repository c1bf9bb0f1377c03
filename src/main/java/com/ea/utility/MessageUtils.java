package com.ea.utility;

import java.util.Random;

/**
 * Short tips shown after a record is saved, one picked at random.
 */
public final class MessageUtils {

	private static final String[] MESSAGES = {
			"记录已保存到账簿。",
			"坚持记账，心中有数。",
			"每一笔都记下，花钱更明白。"
	};

	public static String getMessage() {
		return MESSAGES[new Random().nextInt(MESSAGES.length)];
	}
}
