/*
 * Shows one notice message passed in through the launching intent: the title, content, sender and
 * send time come from string extras, and a greeting line is built from the current user's name and
 * id held by the account manager. Tapping the back image closes the screen.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import java.net.URLDecoder;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;

public class JumNoticeMessageDetailActivity extends BaseJumActivity implements
		View.OnClickListener {
	
	private ImageView ivGoBack=null;

	 
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jum_ui_activity_notice_message_detail);
		
		ivGoBack=(ImageView)findViewById(R.id.img_back);
		ivGoBack.setOnClickListener(this);
		
		Intent intent = this.getIntent();
		if (intent == null) {
			Toast.makeText(this, "加载消息失败", Toast.LENGTH_SHORT).show();
			finish();
		};
		
		String title = intent.getStringExtra("mtitle");
		String sendtime = intent.getStringExtra("msendtime");
		String mcontext = intent.getStringExtra("mcontext");
		String sender = intent.getStringExtra("sender");

		((TextView)findViewById(R.id.txt_title)).setText(title);
		TextView tvGreeting = (TextView)findViewById(R.id.notice_greeting);
		JumAccountDetailsBean detailsBean= JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean();
		// The stored user name is URL-decoded before it fills the first placeholder of the
		// greeting string, and the user id fills the second.
		tvGreeting.setText(getResources().getString(R.string.notice_addressed_str, URLDecoder.decode(detailsBean.getUsrname()), detailsBean.getUsrid()));
		
		((TextView)findViewById(R.id.msgcontext)).setText("　　" + mcontext);
		((TextView)findViewById(R.id.sender)).setText(getResources().getString(R.string.notice_end_str, sender, sendtime));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back image is handled, and any other clicked view is ignored.
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
}
