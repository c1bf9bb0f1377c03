/*
 * Shows one operating activity. The launching intent carries a task as JSON under "data", and only
 * its task id is used to fetch the full task info from the server. The reply fills the title and
 * the background image and sets the target of the action button. The fetched bean is kept in
 * curOptActivityBean, which the action button reads to launch the matching module, so until a
 * successful reply arrives the button does nothing.
 */
package com.ad.yygame.shareym.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 运营活动 类
 */
public class JumOperatingActvyActivity extends BaseJumActivity implements
		View.OnClickListener {
	/**
	 * Module index sent with each task info request made by this screen.
	 */
	public static final int JUM_DEF_MODULE_INDEX = 10011;

	private TextView tvTitle = null;
	private RelativeLayout rl_content = null;
	private ImageView ivContentImage = null;
	private Button btnContentAction;

	/**
	 * Set only from a successful task info reply that arrives while the activity is alive; while
	 * null, the action button returns at once.
	 */
	private JumTaskInfoBean curOptActivityBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jum_ui_activity_operating_activity);
		String data = null;
		if (getIntent() != null) {
			data = getIntent().getStringExtra("data");
		}

		// Views must be looked up before bindData starts the request, because the reply callback
		// writes into tvTitle and rl_content.
		initView();
		bindData(data);
	}

	private void initView() {

		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.txt_title);
		tvTitle.setText("");

		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		ivContentImage = (ImageView) findViewById(R.id.ivContentImage);
		btnContentAction = (Button) findViewById(R.id.btnContentAction);

		img_back.setOnClickListener(this);
		btnContentAction.setOnClickListener(this);
	}

	/**
	 * Null data or JSON that parses to null ends without a request, and parse errors are caught
	 * and printed, so in each case the title stays blank.
	 */
	private void bindData(String data) {
		if (data == null) {
			return;
		}
		try {
			JumTaskInfoBean bean = JSONObject.parseObject(data,
					JumTaskInfoBean.class);
			if (bean == null) {
				return;
			}
			// Only the task id from the intent is used, and every field shown on screen comes from
			// the server reply.
			requestOperatingActivityInfo(bean.getTaskid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshView(JumTaskInfoBean bean) {
		if (bean == null) {
			return;
		}

		try {
			// The name and image URL arrive URL-encoded, and naming UTF-8 explicitly is what makes
			// the checked exception caught below possible.
			String name = URLDecoder.decode(bean.getName(), "UTF-8");
			tvTitle.setText(name);

			if (StringUtils.isNotBlank(bean.getImgurl())) {
				String url = URLDecoder.decode(bean.getImgurl(), "UTF-8");
				// Glide decodes the image as a bitmap requested at 720 by 1280 and passes it to
				// onResourceReady once loading finishes.
				Glide.with(this).load(url).asBitmap()
						.into(new SimpleTarget<Bitmap>(720, 1280) {
							@Override
							public void onResourceReady(Bitmap resource,
									GlideAnimation<? super Bitmap> glideAnimation) {
								// use the loaded image as the content background
								BitmapDrawable bmpDraw = new BitmapDrawable(resource);
								// View.setBackground exists from API level 16, so on older devices
								// the content keeps its layout background.
								if (Build.VERSION.SDK_INT >= 16) {
									rl_content.setBackground(bmpDraw);
								}
							}
						});	
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.btnContentAction:
			if (curOptActivityBean == null) {
				return;
			}
			// The module type, the module task and the whole bean serialized back to JSON select
			// and feed the module that is launched.
			String mType = curOptActivityBean.getModuletask();
			JumModuleIndexConfig.launcherModuleByModuleType(this,
					curOptActivityBean.getModuletype(), mType,
					JSON.toJSONString(curOptActivityBean), null);
			break;

		default:
			break;
		}
	}

	private void requestOperatingActivityInfo(String taskId) {

		JumNetworkExecuter.requestEnterTaskInfoByTaskid(this,
				JumOTCoinAccountMgr.getInstance().getApp_userid(),
				JUM_DEF_MODULE_INDEX, "2", taskId, new PluginHttpListener() {

					@Override
					public void onCompleted(String recvStr, int eventCode,
							int mode) {
						LogUtils.log("requestEnterTaskInfoByTaskid ------ onCompleted recvStr:" + recvStr + 
								",eventCode:" + eventCode + ",mode:" + mode);
						// Anything other than event code 1 with a non-empty body is dropped
						// without any message to the user.
						if (eventCode != 1
								|| recvStr == null || recvStr.length() == 0) {
							return;
						}

						Map<String, Object> rs = PluginHttpProtocol
								.parseEnterTaskInfoRespone(recvStr);
						// A result of 0 marks success, and any other value shows the server's msg
						// in a short centred toast.
						int result = (Integer) rs
								.get("result");
						if (result == 0) {

							JumTaskInfoBean infoBean = null;
							if (rs.containsKey("entertask")) {
								infoBean = (JumTaskInfoBean) rs
										.get("entertask");
							}

							// The isDestroyed check keeps a late reply from touching the views of
							// an activity that has already closed.
							if (infoBean != null && !isDestroyed()) {
								curOptActivityBean = infoBean;
								refreshView(infoBean);
							}

						} else {
							String msg = (String) rs.get("msg");
							ToastUtils.showToast(
									JumOperatingActvyActivity.this, msg,
									Toast.LENGTH_SHORT, Gravity.CENTER);
						}
					}
				});
	}
}
