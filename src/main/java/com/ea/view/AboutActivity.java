/*
 * Shows the app version from the package manager, hides the footer, and starts AboutLoader on a
 * background thread. AboutLoader later posts the fetched list back through footerView. access$3200
 * turns a list of item maps into a plain list of names in the about ListView.
 */
package com.ea.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ea.utility.EAMap;
import com.ea.wrapper.ActivityWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * About screen: name and version, and below them the list of related apps once it has loaded.
 */
public class AboutActivity extends ActivityWrapper implements View.OnClickListener {
	View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ea_activity_about);
		// Any click on this view ends the screen.
		findViewById(com.yalantis.ucrop.R.dimen.abc_action_bar_content_inset_with_nav).setOnClickListener(this);
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if (version != null) {
				((TextView) findViewById(R.id.ea_about_version)).setText("版本 " + version);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// footerView must be assigned before the loader thread starts, because the loader posts
		// its result through this view.
		footerView = findViewById(R.id.ea_about_footer);
		footerView.setVisibility(View.GONE);
		new Thread(new AboutLoader(this)).start();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * Takes only each item's "name" string. The list shows names in the order given; an empty list
	 * gives an empty ListView.
	 */
	static void access$3200(AboutActivity activity, List<EAMap> items) {
		List<String> names = new ArrayList<String>();
		for (EAMap item : items) {
			names.add(item.getString("name"));
		}
		((ListView) activity.findViewById(R.id.ea_about_list))
				.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
	}
}
