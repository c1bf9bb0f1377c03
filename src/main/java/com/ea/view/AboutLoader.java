package com.ea.view;

import android.text.TextUtils;

import com.ad.yygame.shareym.R;
import com.ea.utility.TextConverter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the about-list JSON from the configured address off the UI thread and hands it to
 * AboutLoadRunnable there. No address, or a failed fetch, hands over null.
 */
final class AboutLoader implements Runnable {
	final AboutActivity activity;

	AboutLoader(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String json = null;
		String url = activity.getString(R.string.ea_about_url);
		if (!TextUtils.isEmpty(url)) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				json = TextConverter.readStreamToString(connection.getInputStream());
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		activity.footerView.post(new AboutLoadRunnable(this, json));
	}
}
