/*
 * Hosts a GameView from the com.cmcm.cmgame SDK and reports play time toward a task. onCreate
 * reads an optional "data" extra as JSON into JumTaskInfoBean to keep its task id and module task,
 * and sets the title from the "title" extra. It then registers this activity with the SDK through
 * the listener interfaces it implements. Most callbacks only log; the one taking a game id and a
 * play time forwards both, with the stored task fields, to ApiClient.reportGamePlayTime and reacts
 * to the "resultcode" in the reply. A checkbox adds or clears a draggable floating view, and
 * onDestroy makes a series of SDK calls, including passing null for that view.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.AccountManager;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.network.api.ApiCallback;
import com.ad.yygame.shareym.network.api.ApiClient;
import com.ad.yygame.shareym.network.api.JsonParser;
import com.ad.yygame.shareym.util.ToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.c_2;
import com.cmcm.cmgame.d_2;
import com.cmcm.cmgame.e_2;
import com.cmcm.cmgame.f_2;
import com.cmcm.cmgame.g_2;
import com.cmcm.cmgame.h_2;
import com.cmcm.cmgame.i_2;
import com.youle.androidsdk.utils.d;

public class JumGameToMakeMoneyActivity extends BaseActivity implements View.OnClickListener,c_2, d_2, e_2, f_2, g_2, h_2, i_2 {

    private ImageView backButton =null;
    private TextView titleView=null;
    /**
     * Both stay empty when no "data" extra is given, so the play-time report then sends empty task
     * fields.
     */
    private String taskId="";
    private String  moduleTask="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(this.getIntent()!=null&&this.getIntent().hasExtra("data"))
        {
            // fastjson maps the extra's JSON string onto the bean's properties.
            JumTaskInfoBean jumTaskInfoBean = JSONObject.parseObject(this.getIntent().getStringExtra("data"),JumTaskInfoBean.class);
            if(jumTaskInfoBean==null)
            {
                // On a null bean, onCreate returns here, before setContentView and before any SDK
                // registration.
                return;
            }
           this.taskId= jumTaskInfoBean.getTaskid();
           this.moduleTask = jumTaskInfoBean.getModuletask();
        }
        setContentView(R.layout.jum_ui_activity_game_make_moeny);
        backButton=(ImageView)findViewById(R.id.img_back);
        this.titleView=(TextView)findViewById(R.id.txt_title);
        String title  =this.getIntent().getStringExtra("title");
        this.titleView.setText(title);
        com.cmcm.cmgame.a_2.b();
        // Below API 21 (Android 5.0) only a toast is shown; setup still continues.
        if (Build.VERSION.SDK_INT < 21) {
            ToastUtil.makeToast(this, "不支持低版本，仅支持android 5.0或以上版本!").show();
        }
        // The game view is given this activity before the listener registrations that follow.
        GameView gameView = (GameView) findViewById(R.id.gameView);
        gameView.a(this);
        com.cmcm.cmgame.a_2.a((c_2) this);
        com.cmcm.cmgame.a_2.a((h_2) this);

        initMoveSwitch();

        com.cmcm.cmgame.a_2.a((e_2) this);
        com.cmcm.cmgame.a_2.a((d_2) this);

        com.cmcm.cmgame.a_2.a((f_2) this);
        com.cmcm.cmgame.a_2.a((i_2) this);

        com.cmcm.cmgame.a_2.a((g_2) this);
        backButton.setOnClickListener(this);
    }
    @Override
    public void a(final String gameid, String datas) {
        d.c("cmgamesdk_Main2Activity",datas+"----"+gameid);
    }
    @Override
    public void a(final String gameid, final int gameTime) {
        d.c("cmgamesdk_Main2Activity","play game ："+gameid+"playTimeInSeconds : "+gameTime);
        String accountid = AccountManager.getInstance().getAccountId();
        // The stored taskId and moduleTask from the launching intent tie this report to the task
        // that opened the screen.
        ApiClient.reportGamePlayTime(this.getApplicationContext(),accountid,gameid,gameTime,this.taskId,this.moduleTask, new ApiCallback() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                if (eventCode != 1 || recvStr == null || recvStr.length() == 0) {
                    return;
                }
                int resultcode = JsonParser.toJsonObject(recvStr).optInt("resultcode");
                if(resultcode==0){
                    // The toast uses the application context rather than the activity.
                    ToastUtil.makeToast(JumGameToMakeMoneyActivity.this.getApplicationContext() , "试玩一次小游戏奖励领取成功!").show();
                    d.c("领取奖励成功");

                }
               else if(resultcode==-36)
                {
                    d.c("已领取过该奖励");
                }
               else if(resultcode==-37)
                {
                    d.c("未达成试玩时间");
                }
                else{
                    d.c("未知错误");
                }

            }
        });
    }

    @Override
    public void a(final String gameid, final int adType, final int action) {
        d.c("cmgamesdk_Main2Activity", "onGameAdAction gameId: " + gameid + " adType: " + adType + " adAction: " + action);
    }

    @Override
    public void a(final String loginfo) {
        d.c("cmgamesdk_Main2Activity", "onGameAccount loginInfo: " + loginfo);
    }

    @Override
    public void b(final String exitInfo) {
        d.c("cmgamesdk_Main2Activity", "gameExitInfoCallback: " + exitInfo);
    }

    @Override
    public void a(final int gameState) {
        d.c("cmgamesdk_Main2Activity", "gameStateCallback: " + gameState);
    }

    @Override
    public void c() {
        d.c("cmgamesdk_Main2Activity", "onGameListReady");
    }
    @Override
    public void onDestroy() {
        // The SDK calls run after super.onDestroy; the null passed in this sequence is the same
        // value the checkbox uses to clear the floating view.
        super.onDestroy();
        com.cmcm.cmgame.a_2.d();
        com.cmcm.cmgame.a_2.a((com.cmcm.cmgame.view.a_2) null);
        com.cmcm.cmgame.a_2.e();
        com.cmcm.cmgame.a_2.g();
        com.cmcm.cmgame.a_2.h();
        com.cmcm.cmgame.a_2.s();
        com.cmcm.cmgame.a_2.f();
        com.cmcm.cmgame.a_2.i();
    }

    /**
     * Checking the switch shows the floating view; unchecking it clears it.
     */
    private void initMoveSwitch() {
        CheckBox cb = (CheckBox) findViewById(R.id.move_view_switch);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                if (!isChecked) {
                    com.cmcm.cmgame.a_2.a((com.cmcm.cmgame.view.a_2) null);
                } else {
                    showMoveView();
                }
            }
        });

    }

    /**
     * Builds a draggable floating view and hands it to the game SDK.
     */
    private void showMoveView() {
        // Inflated with no parent, so its placement comes only from the FrameLayout params set
        // below.
        final View moveLayout = LayoutInflater.from(this).inflate(R.layout.test_move_layout, null);
        // Clicking the floating view reveals button_two, and clicking button_two hides it again,
        // so the two handlers toggle its visibility.
        com.cmcm.cmgame.view.a_2 moveView = new com.cmcm.cmgame.view.a_2(moveLayout, new com.cmcm.cmgame.view.a_2.a_3() {
            @Override
            public void a(View view) {
                ToastUtil.makeToast(JumGameToMakeMoneyActivity.this, "这里被点击了").show();
                moveLayout.findViewById(R.id.button_two).setVisibility(View.VISIBLE);
            }
        });

        moveLayout.findViewById(R.id.button_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveLayout.findViewById(R.id.button_two).setVisibility(View.GONE);
            }
        });

        // Pins the view to the end edge with margins of 100 px on the right and 350 px on the top,
        // since layout margins are in pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        params.rightMargin = 100;
        params.topMargin = 350;

        moveView.a(params);
        moveView.b(true);
        moveView.a(true);

        // These callbacks only log; the two taking a MotionEvent record its action code and x,y
        // coordinates.
        moveView.a(new com.cmcm.cmgame.view.a_2.b() {
            @Override
            public void a(MotionEvent event) {
                d.c("cmgamesdk_Main2Activity", "控件拖拽：" + event.getAction() + ":" + event.getX() + "," + event.getY());
            }

            @Override
            public void b(MotionEvent event) {
                d.c("cmgamesdk_Main2Activity", "屏幕点击：" + event.getAction() + ":" + event.getX() + "," + event.getY());
            }

            @Override
            public void a() {
                d.c("cmgamesdk_Main2Activity", "onVisible");
            }
        });

        // Each check of the switch builds a new layout, view and listener before handing them to
        // the SDK.
        com.cmcm.cmgame.a_2.a(moveView);
    }

    @Override
    public void onClick(View v) {
        // Only img_back is handled, and it simply finishes the activity.
        switch(v.getId()){
            case R.id.img_back:
                 finish();
                break;
        }
    }
}
