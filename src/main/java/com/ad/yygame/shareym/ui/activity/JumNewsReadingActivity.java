/*
 * Shows a pull-to-refresh list of news articles tied to a reading task and tracks how many of them
 * the user has read. On create it fetches the task configuration, which gives the feed URL, the
 * daily target count and a remind text. It then asks the server how many articles were already
 * read today, and through the handler it loads the feed on a worker thread and binds it on the
 * main thread. Results returned from the article page update the progress counter, the adapter and
 * the remind text, and upload a task feedback record. curReadingIndex and mAvailReadMaxCnt are
 * shared by every step and decide what the list and remind text show.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumCoreManager;
import com.ad.yygame.shareym.core.JumOTCTaskFeedbackOperation;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumOTCTaskExhibitDetailBean;
import com.ad.yygame.shareym.data.provider.JumLocalStorageHelper;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.JumNewpaperViewerItemAdapter;
import com.ad.yygame.shareym.ui.dialog.WaitProgressBarDialog;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.alibaba.fastjson.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JumNewsReadingActivity extends BaseJumActivity implements OnClickListener, OnRefreshListener {
	public final static String APP_CHAN_DFTOUTIAO_PID = "laobansuoping";
	public final static String APP_CHAN_DFTOUTIAO_HOST = "http://newswifiapi.dftoutiao.com/newspool/topnews?qid=";

	private View ll_newsContent = null;
	private TextView txt_title = null;
	private ImageView goback = null;

	private View llHeader = null;
	private TextView tvLoadtext = null;
	private TextView tvRemindtext = null;

	private RecyclerView rvNewsOrderList = null;
	private SwipeRefreshLayout swipeRefreshLayout = null;

	private View emptydata_layout = null;
	private WaitProgressBarDialog waitingDialog = null;

	/**
	 * Set to true only when the task config supplied a non-blank feed URL; while it is false,
	 * refreshView hides the remind text.
	 */
	private boolean isNewsAdvConfigAvail = false;
	/**
	 * Task bean from the last successful config parse. Its task id and ad id are stamped on each
	 * list item, and the feedback upload and the zero-progress remind text both read it.
	 */
	private JumOTCTaskExhibitDetailBean newsReadingExhibitDetailBean = null;

	/**
	 * Articles read today, kept between 0 and mAvailReadMaxCnt by each assignment; it is set from
	 * the server count and from returned reading results.
	 */
	private int curReadingIndex = 0;
	/**
	 * Daily article target: 10 until the task config's tcount replaces it.
	 */
	private int mAvailReadMaxCnt = 10;
	private String forceTitleText = null;

	/**
	 * Feed URL taken from the first step's apurl entry; requestNewsList fetches from it.
	 */
	private String NEWS_URL = null;
	/**
	 * Created while the activity is constructed on the main thread, so its messages run there.
	 * Message 1 starts the feed load once the config is parsed. Message 100 carries the raw feed
	 * text from the worker thread to refreshView, so views are touched only on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:// 获取任务返回结果后，通过handler开始列表数据
				requestNewsList();
				break;
			case 100:
				String newsResponsestr = (String) msg.obj;
				refreshView(newsResponsestr);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jum_ui_activity_news_reader_list);

		// The optional data extra is a JSON string, and only its name field is used, to override
		// the title; malformed JSON is logged and the default title is kept.
		if (getIntent() != null) {
			Intent receiveIntent = getIntent();
			String forceTitleStr = null;
			if (receiveIntent.hasExtra("data")) {
				forceTitleStr = receiveIntent.getStringExtra("data");
			}
			if (StringUtils.isNotBlank(forceTitleStr)) {
				JSONObject dataJsonObject;
				try {
					dataJsonObject = new JSONObject(forceTitleStr);
					if (dataJsonObject.has("name")) {
						forceTitleText = dataJsonObject.optString("name");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// initViews must run before the config request, because the callbacks and
		// refreshRemindText write to the views it looks up.
		initViews();

		requestNewsAdvConfigInfo();
	}

	private void initViews() {
		ll_newsContent = (View) findViewById(R.id.ll_newsContent);

		txt_title = (TextView) findViewById(R.id.txt_title);
		goback = (ImageView) findViewById(R.id.img_back);

		if (StringUtils.isNotBlank(forceTitleText)) {
			txt_title.setText(forceTitleText);
		} else {
			txt_title.setText("看看赚");
		}

		tvLoadtext = (TextView) findViewById(R.id.textLoad);
		llHeader = (View) findViewById(R.id.llHeader);

		// remind to read
		tvRemindtext = (TextView) findViewById(R.id.textRemind);

		emptydata_layout = (View) findViewById(R.id.empty_data_layout);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		rvNewsOrderList = (RecyclerView) findViewById(R.id.rv_order);

		// 设置下拉刷新监听
		swipeRefreshLayout.setOnRefreshListener(this);
		// 设置RecyclerView管理器
		rvNewsOrderList.setLayoutManager(new LinearLayoutManager(this));
		// 设置RecyclerView适配器
		JumNewpaperViewerItemAdapter mAdapter = new JumNewpaperViewerItemAdapter(this, null);
		// The adapter starts with no data; refreshView fills it later, and each progress update
		// pushes the reading index into it.
		rvNewsOrderList.setAdapter(mAdapter);

		emptydata_layout.setVisibility(View.GONE);

		// 点击事件
		goback.setOnClickListener(this);
		// Tapping the header reloads the feed, the same as pulling to refresh.
		llHeader.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.llHeader:
			requestNewsList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10010 is the request code expected back from the article page. Its result carries
		// whether a page was fully read, the running read count, and the visited URL and title.
		if (requestCode == 10010 && data != null) {
			boolean isOnePageCompleted = data.getBooleanExtra("completepage", false);
			int newReadcount = data.getIntExtra("readcount", 0);
			String accessUrl = data.getStringExtra("accessurl");
			String accessTitle = data.getStringExtra("accesstitle");
			LogUtils.log("JumNewsReadingActivity ---onActivityResult---- isOnePageCompleted: " + isOnePageCompleted);
			LogUtils.log("JumNewsReadingActivity ---onActivityResult---- readCount: " + newReadcount);
			// Only a completed page with a positive count is recorded, and the URL is saved
			// locally under the user and task before the count is checked against the target.
			if (isOnePageCompleted && newReadcount > 0) {
				String userid = JumOTCoinAccountMgr.getInstance().getApp_userid();
				String refTaskid = null;
				if (newsReadingExhibitDetailBean != null) {
					refTaskid = newsReadingExhibitDetailBean.getTaskid();
				}
				JumLocalStorageHelper.saveReadNewsURLInfo(this, userid, refTaskid, accessUrl, accessTitle);

				// A count beyond the target leaves progress, UI and server untouched.
				if (newReadcount > mAvailReadMaxCnt) {
					return;
				} else {

					boolean isTaskConfigFinished = false;
					if (newReadcount == mAvailReadMaxCnt) {
						isTaskConfigFinished = true;
					}
					// Clamps to the target; with a target of 10, a count of 3 sets 3 and a count
					// of 10 sets 10.
					curReadingIndex = newReadcount >= mAvailReadMaxCnt ? mAvailReadMaxCnt : newReadcount;

					refreshRemindText(curReadingIndex);

					// refresh ui
					JumNewpaperViewerItemAdapter listDataMapAdapter = (JumNewpaperViewerItemAdapter) rvNewsOrderList
							.getAdapter();
					if (listDataMapAdapter != null) {
						listDataMapAdapter.setReadingPageIndex(curReadingIndex);
					}

					// The flag sent is "0" when this read reached the target exactly and "1"
					// otherwise. For example, with a target of 10, count 10 sends "0" and count 3
					// sends "1". The remark records the visited URL.
					if (newsReadingExhibitDetailBean != null) {
						String isFinished = "1";
						if (isTaskConfigFinished) {
							isFinished = "0";
						}
						String remarkMessage = "浏览网页:" + accessUrl;
						JumOTCTaskFeedbackOperation.uploadTaskOperationFeedback(this, newsReadingExhibitDetailBean, "1",
								remarkMessage, isFinished, 10004);
					}
				}
			}

			LogUtils.log("JumNewsReadingActivity --- onActivityResult --- isOnePageCompleted: " + isOnePageCompleted
					+ ", newReadcount :" + newReadcount);

		}
	}

	@SuppressWarnings("deprecation")
	private void refreshRemindText(int curReadingNum) {
		if (curReadingNum == 0) {
			// Reads the task bean, so progress 0 is shown only after a config has been parsed.
			String strContent = newsReadingExhibitDetailBean.getContent();

			try {

				if (StringUtils.isNotBlank(strContent)) {
					strContent = URLDecoder.decode(strContent, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				strContent = "";
				e.printStackTrace();
			}

			tvRemindtext.setText(strContent);
		} else if (curReadingNum > 0 && curReadingNum < mAvailReadMaxCnt) {
			int remainingCnt = mAvailReadMaxCnt - curReadingNum;
			if (JumCoreManager.getInstance().getOtcAppRunMode() == 0) {
				tvRemindtext.setText("已经完成 " + curReadingNum + "篇，还需阅读" + remainingCnt + "篇,请继续努力!");
			}
		} else if (curReadingNum >= mAvailReadMaxCnt) {
			if (JumCoreManager.getInstance().getOtcAppRunMode() == 0) {
				tvRemindtext.setText("任务完成，奖励已经发放！");
			}
		}
	}

	@Override
	public void onRefresh() {
		LogUtils.log("JumNewsReadingActivity ---- refresh ");
		requestNewsList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any dialog still showing so it does not outlive the activity window.
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
	}

	/**
	 * Shows a progress dialog, replacing any existing one, then requests the task config for the
	 * current user; the callback closes the dialog and passes the result to parseNewsAdvInfo.
	 */
	private void requestNewsAdvConfigInfo() {
		String userid = JumOTCoinAccountMgr.getInstance().getApp_userid();
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
		waitingDialog = WaitProgressBarDialog.createDialog(this);
		waitingDialog.show();

		JumNetworkExecuter.requestNewsAdvInfo(this, userid, new PluginHttpListener() {

			@Override
			public void onCompleted(String recvStr, int eventCode, int mode) {
				LogUtils.log("requestNewsAdvInfo ------ onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode
						+ ",mode:" + mode);

				if (waitingDialog != null) {
					waitingDialog.dismiss();
				}
				parseNewsAdvInfo(eventCode, recvStr);
			}

		});

	}

	/**
	 * Asks the server for today's feedback records for this task and uses the returned count as
	 * today's progress. The request is keyed by the task id, entry type, exhibit type, ad id and a
	 * yyyy-MM-dd date in the device's default time zone.
	 */
	private void requestUserNewsReadingStateToday(JumOTCTaskExhibitDetailBean exhibittaskBean) {
		String userid = JumOTCoinAccountMgr.getInstance().getApp_userid();
		if (exhibittaskBean == null) {
			return;
		}

		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
		waitingDialog = WaitProgressBarDialog.createDialog(this);
		waitingDialog.show();
		String strToday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JumNetworkExecuter.requestUserTaskFeedbackInfoByDay(this, userid, exhibittaskBean.getTaskid(),
				exhibittaskBean.getEntertype(), exhibittaskBean.getExhibittype(), exhibittaskBean.getAdvid(),
				strToday, new PluginHttpListener() {

					@Override
					public void onCompleted(String recvStr, int eventCode, int mode) {
						LogUtils.log("requestUserTaskFeedbackInfoByDay ------ onCompleted recvStr:" + recvStr
								+ ",eventCode:" + eventCode + ",mode:" + mode);

						if (waitingDialog != null) {
							waitingDialog.dismiss();
						}
						if (eventCode == 1 && recvStr != null && recvStr.length() != 0) {
							Map<String, Object> feedbackInfoListMap = PluginHttpProtocol
									.parseUserFeedbackInfoListRespone(recvStr);
							if (((Integer) feedbackInfoListMap.get("result")) == 0) {

								if (feedbackInfoListMap.containsKey("count")) {

									// Clamped to the target: with a target of 10, count 12 sets 10
									// and count 4 sets 4.
									int totalCnt = (Integer) (feedbackInfoListMap.get("count"));
									if (totalCnt <= mAvailReadMaxCnt) {
										curReadingIndex = totalCnt;
									} else {
										curReadingIndex = mAvailReadMaxCnt;
									}
									// refresh ui
									JumNewpaperViewerItemAdapter listDataMapAdapter = (JumNewpaperViewerItemAdapter) rvNewsOrderList
											.getAdapter();
									if (listDataMapAdapter != null) {
										listDataMapAdapter.setReadingPageIndex(curReadingIndex);
									}
									refreshRemindText(curReadingIndex);
								}

							} else {
								// A non-zero result shows the server's message instead of changing
								// progress.
								String msg = (String) feedbackInfoListMap.get("msg");
								ToastUtils.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
							}
						} else {

							ToastUtils.showToast(getApplicationContext(), "", Toast.LENGTH_SHORT, Gravity.CENTER);
						}
					}
				});
	}

	/**
	 * Only eventCode 1 with a non-empty body is handled. The parse runs first and synchronously,
	 * so NEWS_URL is already set when the posted message 1 triggers the feed load.
	 */
	private void parseNewsAdvInfo(int eventCode, String recvStr) {
		if ((eventCode == 1 && recvStr != null && recvStr.length() != 0)) {
			parseTaskListData(eventCode, recvStr);

			Message taskListMsg = new Message();
			taskListMsg.what = 1;
			mHandler.sendMessage(taskListMsg);
		}
	}

	/**
	 * Reads the exhibit detail from the response. On result 0 with a bean, it stores the bean,
	 * URL-decodes the step list, parses it as a JSON array, and takes apurl from the first element
	 * as the feed URL and tcount as the target. Any exception, such as a non-numeric tcount, is
	 * logged and stops the parse at that point.
	 */
	private void parseTaskListData(int result, String body) {

		if (result == 1 && body != null && body.length() != 0) {
			// 非空判断
			Map<String, Object> taskexhibitlist = PluginHttpProtocol.parseTaskExhibitDetailsRespone(body);
			if (((Integer) taskexhibitlist.get("result")) == 0) {
				JumOTCTaskExhibitDetailBean exhibitdetailbean = null;
				if (taskexhibitlist.containsKey("exhibitdetails")) {
					exhibitdetailbean = (JumOTCTaskExhibitDetailBean) taskexhibitlist.get("exhibitdetails");
				}

				if (exhibitdetailbean != null) {
					newsReadingExhibitDetailBean = exhibitdetailbean;

					try {
						String stepliststr = URLDecoder.decode(exhibitdetailbean.getSteplist(), "UTF-8");
						String url = "";

						JSONArray contentarray = JSONArray.parseArray(stepliststr);
						if (contentarray != null && contentarray.size() > 0) {
							int contentindexmax = 0;

							url = contentarray.getJSONObject(contentindexmax).getString("apurl");
							// The target is set before refreshRemindText(0) and before the
							// server's daily count is clamped against it.
							mAvailReadMaxCnt = Integer.parseInt(exhibitdetailbean.getTcount());

							refreshRemindText(0);

							if (StringUtils.isNotBlank(url)) {
								NEWS_URL = url;
								isNewsAdvConfigAvail = true;
								// Today's progress is fetched only when a feed URL exists.
								requestUserNewsReadingStateToday(newsReadingExhibitDetailBean);

							} else {
								isNewsAdvConfigAvail = false;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				String msg = (String) taskexhibitlist.get("msg");
				ToastUtils.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
			}
		} else {
			ToastUtils.showToast(getApplicationContext(), "", Toast.LENGTH_SHORT, Gravity.CENTER);
		}

	}

	/**
	 * The blocking fetch runs on a new thread for each call, and its response goes back through
	 * the handler as message 100.
	 */
	private void requestNewsList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String newsResponsestr = JumNetworkExecuter.requestNewsDataInfo(JumNewsReadingActivity.this, NEWS_URL);
				Message newsInfomsg = new Message();
				newsInfomsg.what = 100;
				newsInfomsg.obj = newsResponsestr;
				mHandler.sendMessage(newsInfomsg);
			}
		}).start();

	}

	/**
	 * Always stops the refresh spinner first. A non-blank response shows the content area, stamps
	 * the refresh time as HH:mm:ss, and rebinds the adapter with the parsed items, the current
	 * index and the target. A blank response hides the content area. Invalid JSON is logged and
	 * leaves the old list.
	 */
	private void refreshView(String newsResponsestr) {
		LogUtils.log("requestNewsDataInfo ---- newsResponsestr: " + newsResponsestr);
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
		try {
			if (StringUtils.isNotBlank(newsResponsestr)) {
				ll_newsContent.setVisibility(View.VISIBLE);

				SimpleDateFormat sdfhms = new SimpleDateFormat("HH:mm:ss");
				String sdfhmsResult = sdfhms.format(new Date());
				tvLoadtext.setText("已刷新， " + sdfhmsResult);

				JSONObject json = new JSONObject(newsResponsestr);

				List<Map<String, String>> listData = parseNewsAdSourceData(1, json);

				JumNewpaperViewerItemAdapter listDataMapAdapter = (JumNewpaperViewerItemAdapter) rvNewsOrderList.getAdapter();
				if (listDataMapAdapter != null) {
					listDataMapAdapter.setDataMapList(listData);
					listDataMapAdapter.setReadingPageIndex(curReadingIndex);
					listDataMapAdapter.setAvailReadMaxCount(mAvailReadMaxCnt);
				}

				if (!isNewsAdvConfigAvail) {
					tvRemindtext.setVisibility(View.GONE);
				}
			} else {
				ll_newsContent.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts one feed response into the adapter's list of string maps. Each item gets the task
	 * id and ad id when a task bean is loaded. A JSON error stops the loop but keeps the items
	 * already added, and an unknown type returns an empty list.
	 */
	private List<Map<String, String>> parseNewsAdSourceData(int newssdkType, JSONObject resultJson) {
		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();

		switch (newssdkType) {
		case 1:
			try {

				org.json.JSONArray jArray = resultJson.getJSONArray("data");
				Map<String, String> dataMap = null;
				for (int i = 0; i < jArray.length(); i++) {
					dataMap = new HashMap<String, String>();
					dataMap.put("pk", jArray.getJSONObject(i).optString("pk"));// 消息key，唯一标识符
					dataMap.put("title", jArray.getJSONObject(i).optString("title"));// 标题
					dataMap.put("date", jArray.getJSONObject(i).optString("date"));// 发布消息时间
					dataMap.put("category", jArray.getJSONObject(i).optString("category"));// 标签
					dataMap.put("author_name", jArray.getJSONObject(i).optString("author_name"));// 消息来源
					dataMap.put("url", jArray.getJSONObject(i).optString("url"));// 消息链接地址
					dataMap.put("thumb_pic", jArray.getJSONObject(i).optString("thumbnail_pic_s"));// 缩略图标
					// Type 1 reuses thumbnail_pic_s for both thumb_pic and photo_pics1.
					dataMap.put("photo_pics1", jArray.getJSONObject(i).optString("thumbnail_pic_s"));

					dataMap.put("photo_pics2", jArray.getJSONObject(i).optString("thumbnail_pic_s2"));
					dataMap.put("photo_pics3", jArray.getJSONObject(i).optString("thumbnail_pic_s3"));

					dataMap.put("thumbnail_pic_w", jArray.getJSONObject(i).optString("thumbnail_pic_w"));

					dataMap.put("thumbnail_pic_h", jArray.getJSONObject(i).optString("thumbnail_pic_h"));

					if (newsReadingExhibitDetailBean != null) {
						dataMap.put("taskid", newsReadingExhibitDetailBean.getTaskid());
						dataMap.put("advid", newsReadingExhibitDetailBean.getAdvid());
					}
					listData.add(dataMap);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				org.json.JSONArray jArray = resultJson.getJSONArray("list");
				Map<String, String> dataMap = null;
				for (int i = 0; i < jArray.length(); i++) {
					dataMap = new HashMap<String, String>();
					dataMap.put("pk", jArray.getJSONObject(i).optString("pk"));// 消息key，唯一标识符
					dataMap.put("title", jArray.getJSONObject(i).optString("title"));// 标题
					dataMap.put("date", jArray.getJSONObject(i).optString("date"));// 发布消息时间
					dataMap.put("category", jArray.getJSONObject(i).optString("category"));// 标签
					dataMap.put("author_name", jArray.getJSONObject(i).optString("author_name"));// 消息来源
					dataMap.put("url", jArray.getJSONObject(i).optString("url"));// 消息链接地址
					dataMap.put("thumbnail_pic_w", jArray.getJSONObject(i).optString("thumb_pic_w"));
					dataMap.put("thumbnail_pic_h", jArray.getJSONObject(i).optString("thumb_pic_h"));
					dataMap.put("thumb_pic", jArray.getJSONObject(i).optString("thumb_pic"));// 缩略图标
					// Fills the three photo slots only when photo_pics has exactly three entries,
					// otherwise empty strings. A missing photo_pics array throws and ends the
					// loop.
					org.json.JSONArray jsonArrayphotopics = jArray.getJSONObject(i).getJSONArray("photo_pics");
					if (jsonArrayphotopics.length() == 3) {
						dataMap.put("photo_pics1", jsonArrayphotopics.get(0).toString());
						dataMap.put("photo_pics2", jsonArrayphotopics.get(1).toString());
						dataMap.put("photo_pics3", jsonArrayphotopics.get(2).toString());
					} else {
						dataMap.put("photo_pics1", "");
						dataMap.put("photo_pics2", "");
						dataMap.put("photo_pics3", "");
					}

					if (newsReadingExhibitDetailBean != null) {
						dataMap.put("taskid", newsReadingExhibitDetailBean.getTaskid());
						dataMap.put("advid", newsReadingExhibitDetailBean.getAdvid());
					}
					listData.add(dataMap);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		return listData;
	}

}
