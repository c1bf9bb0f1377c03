/*
 * Parses a JSON payload for AboutActivity, unwraps the nested list stored as a string under the
 * jsonData key, and drops any entry whose name equals the one fixed literal. The rest goes to the
 * owning activity, and its footer is shown. If the payload or jsonData is empty, the footer is
 * hidden and nothing is passed on.
 */
package com.ea.view;

import android.text.TextUtils;
import android.view.View;

import com.ea.utility.EAMap;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AboutLoadRunnable implements Runnable {
	private final String json;
	final AboutLoader owner;

	AboutLoadRunnable(AboutLoader owner, String json) {
		this.owner = owner;
		this.json = json;
	}

	@Override
	public final void run() {
		if (TextUtils.isEmpty(this.json)) {
			owner.activity.footerView.setVisibility(View.GONE);
			return;
		}

		Gson gson = new Gson();
		EAMap map = new EAMap(gson.fromJson(this.json, HashMap.class));
		String jsonData = map.getString("jsonData");
		if (TextUtils.isEmpty(jsonData)) {
			owner.activity.footerView.setVisibility(View.GONE);
			return;
		}

		// jsonData is itself JSON text, so it is parsed a second time into a list of maps, using
		// the type that JsonListType supplies.
		List<Map<String, Object>> items = (List<Map<String, Object>>)gson.fromJson(jsonData, new JsonListType(this).getListType());
		List<EAMap> outs = new ArrayList<EAMap>();
		for (Map<String, Object> map0 : items) {
			EAMap map1 = new EAMap(map0);
			
			String name = map1.getString("name");
			if (!TextUtils.isEmpty(name) &&
					"壹拾钱".equals(name)) {
				continue;
			}
			
			outs.add(map1);
		}
		owner.activity.footerView.setVisibility(View.VISIBLE);
		AboutActivity.access$3200(owner.activity, outs);
	}
}
