/*
 * Holds the app-wide run mode in a lazily created, synchronized singleton; the value lives only in
 * memory, starts at 0 on each process start, and the setter accepts any int unchecked.
 */
package com.ad.yygame.shareym.core;

/**
 * 应用运行状态管理
 */
public class JumCoreManager {

    private static JumCoreManager instance = null;

    /**
     * 0 正常模式，1 应用商店审核模式，2 替身页面模式
     */
    private int otcAppRunMode = 0;

    public static synchronized JumCoreManager getInstance() {
        if (instance == null) {
            instance = new JumCoreManager();
        }
        return instance;
    }

    private JumCoreManager() {
    }

    public int getOtcAppRunMode() {
        return otcAppRunMode;
    }

    public void setOtcAppRunMode(int otcAppRunMode) {
        this.otcAppRunMode = otcAppRunMode;
    }
}
