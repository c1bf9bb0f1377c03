/*
 * Shows a weekly income ranking: a title bar with a back button, a RecyclerView list of ranking
 * rows and a line with the user's own rank. All content is set synchronously in initViews;
 * requestNewsList, called after it, has an empty body.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.TestDataGenerator;
import com.ad.yygame.shareym.ui.adapter.JumIncomRankingItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class JumIncomeWeekRankingActivity extends BaseJumActivity implements View.OnClickListener{
	
	public static final int JUM_DEF_MODULE_INDEX=10018;
	private ImageView ivGoBack = null	;
	private TextView tvCenterTitle = null;

	private RecyclerView rvIncomeRankingList = null;
	private TextView tvMyRanking = null;
	private ArrayList<HashMap<String,String>> listData = new ArrayList<HashMap<String,String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jum_ui_activity_income_week_ranking);
		initViews();
		requestNewsList();
	}
	
	private void initViews(){
		ivGoBack = (ImageView) findViewById(R.id.img_back);
		tvCenterTitle = (TextView) findViewById(R.id.txt_title);
		tvCenterTitle.setText("收益排行");
		
		tvMyRanking = (TextView) findViewById(R.id.tvPaiMing);
		rvIncomeRankingList = (RecyclerView) findViewById(R.id.rvIncomeRanking);
		
		// The list rows come from TestDataGenerator.testGenInviteRankingData(), and the rank line
		// below is a fixed string, not data from the network.
		JumIncomRankingItemAdapter adapter = new JumIncomRankingItemAdapter(this ,TestDataGenerator.testGenInviteRankingData());
		rvIncomeRankingList.setAdapter(adapter);
		// A RecyclerView needs a layout manager to lay out its rows; LinearLayoutManager lists
		// them vertically.
		rvIncomeRankingList.setLayoutManager(new LinearLayoutManager(this));
		tvMyRanking.setText(" 99+, 继续加油~~");
		ivGoBack.setOnClickListener(this);
	}
	
	private void requestNewsList(){
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(id == R.id.img_back){
			finish();
		}
	}
}
