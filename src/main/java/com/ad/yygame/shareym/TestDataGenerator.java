/*
 * Builds fixed demo data for screens whose figures the server does not yet supply: a ten-row
 * invite ranking and a constant level label. Both generators are static and need neither the
 * singleton nor its context.
 */
package com.ad.yygame.shareym;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 演示数据：排行榜等尚未由服务器提供的数据在这里生成
 */
public class TestDataGenerator {
    private static TestDataGenerator instance = null;
    private Context context = null;

    public static synchronized TestDataGenerator getInstance() {
        if (instance == null) {
            instance = new TestDataGenerator();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 邀请/收益排行：10 行，键 index（名次）、name、peoplecnt（邀请人数）、awardbonus（奖励金额）
     */
    public static List<Map<String, String>> testGenInviteRankingData() {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            // Counts fall by ten per rank, from 100 at rank 1 to 10 at rank 10, so the list comes
            // out sorted by descending count.
            int peopleCnt = 110 - i * 10;
            Map<String, String> map = new HashMap<>();
            map.put("index", String.valueOf(i));
            // Pseudo-names come from i*1371 mod 10000, zero-padded to four digits: rank 1 gives
            // 1371, rank 8 gives 10968 mod 10000 = 968, shown as 0968.
            map.put("name", String.format(Locale.CHINA, "用户%04d", i * 1371 % 10000));
            map.put("peoplecnt", String.valueOf(peopleCnt));
            // The bonus is 1.5 per invited person with two decimals, so 100 people give 150.00.
            map.put("awardbonus", String.format(Locale.CHINA, "%.2f", peopleCnt * 1.5));
            list.add(map);
        }
        return list;
    }

    /**
     * 冲级赛的模拟等级名称
     */
    public static String testGenCplTaskMoniRankLevelData() {
        return "60级";
    }
}
