package com.ea.icon;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Names of the drawables a tag can use as its icon. Each name has a "_select" twin for the
 * selected state; the "zidy" icons are blank badges that show the tag name over them.
 */
public final class IconRepository {

	private static IconRepository instance;

	private final List<String> icons = Collections.unmodifiableList(Arrays.asList(
			"cany", "chux", "gouw", "yanj", "yul", "diany", "dap", "yao", "xuex", "biyt", "maj", "zuf", "qit",
			"fangc", "gongz", "gup", "jij", "zidy1", "zidy2", "zidy3", "zidy4"));

	public static synchronized IconRepository getInstance(Context context) {
		if (instance == null) {
			instance = new IconRepository();
		}
		return instance;
	}

	public List<String> getIcons() {
		return icons;
	}
}
