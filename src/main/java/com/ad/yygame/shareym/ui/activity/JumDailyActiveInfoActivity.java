/*
 * Builds a daily-activeness screen from fixed data: onCreate sets the layout, initViews looks up
 * the views and wires the two-column banner grid, and then three bind steps fill the screen. The
 * steps fill the expandable task rows from the embedded JSON string, the banner grid from two task
 * beans, and the DayLiveView from five tier maps. initViews has to run before the bind steps,
 * because each of them uses views or the adapter that it assigns. Clicks on the back icon, the
 * explanation text and the DayLiveView are all routed to the one onClick switch of this activity.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.ui.adapter.DialyActiveBannerListAdapter;
import com.ad.yygame.shareym.ui.view.DayLiveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日活跃页面
 */
public class JumDailyActiveInfoActivity extends BaseJumActivity implements View.OnClickListener {

    public static final int JUM_DEF_MODULE_INDEX = 10019;

    /**
     * 返回图标
     */
    private ImageView ivGoBack = null;

    /**
     * 横幅列表
     */
    private RecyclerView rvBannerList = null;

    /**
     * 横幅列表适配器
     */
    private DialyActiveBannerListAdapter bannerListAdapter;

    /**
     * 什么是活跃度
     */
    private TextView tvWhatHuoYueDu = null;

    /**
     * 每日活跃度集合View
     */
    private DayLiveView dayLiveView = null;

    /**
     * 每日任务容器
     */
    private LinearLayout layoutMeiRiTask = null;

    private ArrayList<HashMap<String, String>> listData = new ArrayList<>();

    /**
     * JSON object whose single key "everyTaskList" holds task objects; each object has the string
     * fields activeCount, detail, finishCount, id, money, title and totalCount plus a numeric
     * isFinish, which the row builder does not read.
     */
    private final String testJson =
            "{\"everyTaskList\":[{\"activeCount\":\"5\",\"detail\":\"在邀请好友页面或其它活动页面，成功" +
                    "分享到你的QQ空间，并保留一个小时，加5点活跃度\",\"finishCount\":\"0\",\"id\":\"900007\",\"money\":\"100\",\"isFinish\":0,"
                    +
                    "\"title\":\"分享QQ空间\",\"totalCount\":\"1\"},{\"activeCount\":\"2\",\"detail\":\"在首页或赚钱页面，完成应用下载注册体验，每完成一个任务加2点活跃度\","
                    +
                    "\"finishCount\":\"0\",\"id\":\"900000\",\"money\":\"100\",\"isFinish\":0,\"title\":\"完成下载赚钱\",\"totalCount\":\"50\"},{\"activeCount\":\"2\",\"detail\":\"在首页或赚钱页面，完成游戏任务下载注册体验，每完成一个任务加2点活跃度\","
                    +
                    "\"finishCount\":\"0\",\"id\":\"900001\",\"money\":\"100\",\"isFinish\":0,\"title\":\"完成游戏任务\",\"totalCount\":\"50\"},{\"activeCount\":\"10\",\"detail\":\"在首页或赚钱页面，完成游戏充值可获得10点活跃值\",\"finishCount\":\"0\",\"id\":\"900009\",\"money\":\"100\",\"isFinish\":0,"
                    +
                    "\"title\":\"完成一次游戏充值\",\"totalCount\":\"1\"},{\"activeCount\":\"0.5\",\"detail\":\"在首页或赚钱页面，完成分享赚钱任务，每个好友阅读后加0.5点活跃度\",\"finishCount\":\"0\",\"id\":\"900002\",\"money\":\"100\",\"isFinish\":0,\"title\":\"分享赚点击次数\",\"totalCount\":\"50\"},{\"activeCount\":\"10\",\"detail\":\"成功邀请好友注册APP，并完成1次应用下载任务，每个有效好友加10点活跃度\",\"finishCount\":\"0\",\"id\":\"900003\",\"money\":\"100\",\"isFinish\":0,\"title\":\"邀请收徒\",\"totalCount\":\"10\"},{\"activeCount\":\"20\",\"detail\":\"当天除游戏充值任务充10送10元的任务和系统奖励以外，通过任务赚钱成功赚取20元，完成可加20点活跃度\",\"finishCount\":\"0\",\"id\":\"900004\",\"money\":\"100\",\"isFinish\":0,\"title\":\"在APP内成功赚取20元\",\"totalCount\":\"1\"},{\"activeCount\":\"50\",\"detail\":\"当天除游戏充值任务充10送10元的任务和系统奖励以外，通过任务赚钱成功赚取20元，完成可加50点活跃度\",\"finishCount\":\"0\",\"id\":\"900005\",\"money\":\"100\",\"isFinish\":0,\"title\":\"在APP内成功赚取50元\",\"totalCount\":\"1\"}]}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_meirihuoyue);

        getIntent();

        // Must precede the bind calls: bindDataToDialyTaskLayout and bindActivenessLayout
        // dereference layoutMeiRiTask and dayLiveView without checks, and bindBannerListData would
        // silently skip a null adapter.
        initViews();

        String module_dailyTaskListInfo = testJson;
        bindDataToDialyTaskLayout(module_dailyTaskListInfo);

        bindBannerListData();

        bindActivenessLayout();
    }

    private void initViews() {
        ivGoBack = (ImageView) findViewById(R.id.ivTitleBarBack);
        rvBannerList = (RecyclerView) findViewById(R.id.rvBannerList);
        layoutMeiRiTask = (LinearLayout) findViewById(R.id.layoutMeiRiTask);

        bannerListAdapter = new DialyActiveBannerListAdapter(this);
        // Span count 2 places banners two per row, so the two beans built by testGenBannerListData
        // share a single row.
        rvBannerList.setLayoutManager(new GridLayoutManager(this, 2));
        rvBannerList.setAdapter(bannerListAdapter);

        tvWhatHuoYueDu = (TextView) findViewById(R.id.tvWhatHuoYueDu);

        dayLiveView = (DayLiveView) findViewById(R.id.dayLiveView);

        // Both listeners are this activity, so onClick tells the sources apart by view id.
        ivGoBack.setOnClickListener(this);
        tvWhatHuoYueDu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // dayLiveView is also given this listener in bindActivenessLayout, but R.id.dayLiveView
        // has no case here, so its clicks fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.ivTitleBarBack:
                finish();
                break;

            case R.id.tvWhatHuoYueDu:
                // The dialog has a title and message but no buttons, so it closes only through the
                // default cancel paths such as back or an outside touch.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("什么是活跃度?").setMessage("用户按照要求，每完成一个任务可活动相应的活跃度，当活跃度达到一定的数值可开启宝箱获得奖励").show();
                break;
        }
    }

    /**
     * 绑定横幅列表数据
     */
    private void bindBannerListData() {
        List<JumTaskInfoBean> beans = testGenBannerListData();
        // The adapter is created in initViews, so this check only fails if binding runs before
        // initViews or the bean list is null.
        if (bannerListAdapter != null && beans != null) {
            bannerListAdapter.setBeanDataList(beans);
        }
    }

    private void bindActivenessLayout() {
        List<HashMap<String, String>> listData = testDialyActivnessData();

        // Hands the five tiers from testDialyActivnessData, ordered by ascending limit, to the
        // view along with the argument 3.
        dayLiveView.setView(3, listData);
        dayLiveView.setOnClickListener(this);
    }

    /**
     * 绑定额外的每日任务该有的内容
     */
    private void bindDataToDialyTaskLayout(String module_dailyTaskListInfo) {

        try {

            // A malformed string or a missing "everyTaskList" key throws JSONException here,
            // before any row is built; a non-object array entry throws inside the loop, so rows
            // already added stay visible and later ones are skipped.
            JSONObject jsonObject = new JSONObject(module_dailyTaskListInfo);
            JSONArray everyTaskList = jsonObject.getJSONArray("everyTaskList");

            for (int i = 0; i < everyTaskList.length(); i++) {

                JSONObject everyTask = everyTaskList.getJSONObject(i);

                // The opt getters never throw: a missing string key yields an empty string and a
                // missing or non-numeric activeCount yields NaN, so one incomplete task still
                // produces a row.
                Double activeCount = everyTask.optDouble("activeCount");
                String detail = everyTask.optString("detail");
                String title = everyTask.optString("title");
                String totalCount = everyTask.optString("totalCount");
                String finishCount = everyTask.optString("finishCount");
                String money = everyTask.optString("money");
                String id = everyTask.optString("id");

                // Inflating with a null parent drops the root's layout params, so addView later
                // gives the row the container's default LinearLayout params.
                View view = LayoutInflater.from(this).inflate(R.layout.item_group_introduce_title, null);
                RelativeLayout layoutClick = (RelativeLayout) view.findViewById(R.id.layoutClick);
                final RelativeLayout layoutContent = (RelativeLayout) view.findViewById(R.id.layoutContent);
                TextView tvTitle = (TextView) view.findViewById(R.id.tvGroupIntroduceTitle);
                TextView tvMoney = (TextView) view.findViewById(R.id.tvMoney);
                TextView tvContent = (TextView) view.findViewById(R.id.tvChildIntroduceContent);
                TextView tvRight = (TextView) view.findViewById(R.id.tvGroupRight);
                final ImageView ivState = (ImageView) view.findViewById(R.id.ivState);
                TextView tvProgress = (TextView) view.findViewById(R.id.tvJindDu);

                tvTitle.setText(title);

                // For the task with id 900000 this shows "(0/50)", taken straight from the
                // finishCount and totalCount strings without numeric parsing.
                tvProgress.setText("(" + finishCount + "/" + totalCount + ")");

                tvContent.setText(detail);
                tvMoney.setText("+" + money);

                //默认为隐藏说明内容
                layoutContent.setVisibility(View.GONE);

                // Only ids 900007, 900003 and 900002 get a visible right-hand label; optString
                // returns an empty string rather than null for a missing id, so equals cannot
                // throw and such a row takes the else branch.
                if (id.equals("900007")) {
                    tvRight.setText("去分享");
                    tvRight.setVisibility(View.VISIBLE);
                } else if (id.equals("900003")) {
                    tvRight.setText("去邀请");
                    tvRight.setVisibility(View.VISIBLE);
                } else if (id.equals("900002")) {
                    tvRight.setText("分享赚");
                    tvRight.setVisibility(View.VISIBLE);
                } else {
                    tvRight.setVisibility(View.GONE);
                }

                // The listener captures this row's final layoutContent and ivState, so each row
                // toggles on its own: visible becomes GONE with the xiala icon, otherwise VISIBLE
                // with the top icon.
                layoutClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (layoutContent.getVisibility() == View.VISIBLE) {
                            layoutContent.setVisibility(View.GONE);
                            ivState.setImageResource(R.mipmap.xiala);
                        } else {
                            layoutContent.setVisibility(View.VISIBLE);
                            ivState.setImageResource(R.mipmap.top);
                        }
                    }
                });

                // Rows are appended in array order; nothing clears the container first, so calling
                // this method again would add a second copy of every row.
                layoutMeiRiTask.addView(view);
            }

        } catch (JSONException e) {
            // Parse errors are only printed, so the screen shows whatever rows were added before
            // the failure.
            e.printStackTrace();
        }
    }

    /**
     * Returns two fully populated beans; list order sets grid position, so the first bean fills
     * the left cell of the first row.
     */
    private List<JumTaskInfoBean> testGenBannerListData() {
        List<JumTaskInfoBean> beanList = new ArrayList<>();
        JumTaskInfoBean bean = new JumTaskInfoBean();
        bean.setImgurl(
                "http://cdn.example/taskActivity_20180713102522_19827571.jpg");
        bean.setName("每日活跃-邀请好友");
        bean.setModuletype("1");
        bean.setModuletask("10010");
        bean.setContent("每日活跃-邀请好友");
        bean.setCheckurl("http://www.baidu.com");

        JumTaskInfoBean bean1 = new JumTaskInfoBean();
        bean1.setImgurl(
                "http://cdn.example/taskActivity_20180703174732_69882838.jpg");
        bean1.setName("每日活跃-签到");
        bean1.setModuletype("1");
        bean1.setModuletask("10001");
        bean1.setContent("每日活跃-签到");
        bean1.setCheckurl("http://www.baidu.com");

        beanList.add(bean);
        beanList.add(bean1);

        return beanList;
    }

    /**
     * Builds five tier maps with the same keys: isFinish is "0" in each, limit rises 10, 30, 50,
     * 150, 300, taskId runs 41000 to 41004, and point rises alongside the limit.
     */
    private List<HashMap<String, String>> testDialyActivnessData() {
        List<HashMap<String, String>> listData = new ArrayList<>();

        HashMap<String, String> first = new HashMap<>();
        first.put("isFinish", "0");
        first.put("limit", "10");
        first.put("title", "10点活跃，打开奖励0.03元");
        first.put("taskId", "41000");
        first.put("point", "3000");

        HashMap<String, String> second = new HashMap<>();
        second.put("isFinish", "0");
        second.put("limit", "30");
        second.put("title", "30点活跃，打开奖励0.1元");
        second.put("taskId", "41001");
        second.put("point", "10000");

        HashMap<String, String> third = new HashMap<>();
        third.put("isFinish", "0");
        third.put("limit", "50");
        third.put("title", "50点活跃，打开奖励0.2元，并有几率同时获得2元现金");
        third.put("taskId", "41002");
        third.put("point", "20000");

        HashMap<String, String> fourth = new HashMap<>();
        fourth.put("isFinish", "0");
        fourth.put("limit", "150");
        fourth.put("title", "150点活跃，打开奖励1元，并有几率同时获得1元提现机会或5元现金，会长有几率增加100元学生会基金");
        fourth.put("taskId", "41003");
        fourth.put("point", "100000");

        HashMap<String, String> fifth = new HashMap<>();
        fifth.put("isFinish", "0");
        fifth.put("limit", "300");
        fifth.put("title", "300点活跃，打开奖励2元，并有几率同时获得5元提现机会或10元现金，会长有几率增加200元学生会基金");
        fifth.put("taskId", "41004");
        fifth.put("point", "200000");

        // Added in ascending limit order, which is the order the tiers reach dayLiveView.setView.
        listData.add(first);
        listData.add(second);
        listData.add(third);
        listData.add(fourth);
        listData.add(fifth);

        return listData;
    }
}
