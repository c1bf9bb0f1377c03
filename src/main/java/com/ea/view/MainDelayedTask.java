/*
 * Runnable holding a MainActivity that calls its slideOut when run, so slideOut can be posted for
 * later.
 */
package com.ea.view;

final class MainDelayedTask implements Runnable {

    /**
     * 主页面
     */
    final MainActivity activity;

    /**
     * 构造函数
     *
     * @param activity 主页面
     */
    MainDelayedTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.slideOut();
    }
}
