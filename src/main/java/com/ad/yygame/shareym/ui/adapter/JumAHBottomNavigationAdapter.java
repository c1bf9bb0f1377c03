/*
 * Rebuilds bottom navigation items from a list of JumTaskInfoBean. Each item's icon is loaded over
 * the network with Glide, and the finished items are kept in the order of the beans even though
 * the loads complete in any order. refreshBottomNavigationBar resets the shared state and starts
 * one Glide request per bean, each with its own view tag key. Each onResourceReady records its
 * bean index in a shared array, runs a binary insertion sort to find its slot, and inserts its
 * item into the shared list there. When the list reaches the expected count, the stored callback
 * receives the bar and the complete item list.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.utils.LogUtils;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class JumAHBottomNavigationAdapter extends AHBottomNavigationAdapter {
    private Activity mActivity = null;

    /**
     * The number of items expected in the current refresh, reset to the bean count. The callback
     * fires only once the item list reaches it.
     */
    private int newBottomItemSize = 5;
    /**
     * The slot found by the latest sort pass. It is read right after sorting, in the same
     * callback, to place the new item.
     */
    private int insertIndex = 0;

    /**
     * Filled by the Glide callbacks and replaced with an empty list on each refresh.
     */
    private List<AHBottomNavigationItem> newBottomNavigationItemList = new ArrayList<AHBottomNavigationItem>();

    /**
     * Stored per refresh and invoked from the Glide callbacks once every icon has arrived.
     */
    private JumBottomNavigationRefreshCB bottomNavigationRefreshCB = null;

    /**
     * Receives the bar view and the ordered item list once the last icon has loaded.
     */
    public interface JumBottomNavigationRefreshCB {
        public void onBottomNavigationRefreshing(View view, List<AHBottomNavigationItem> listOfBottomNavigationItemList);
    }

    public JumAHBottomNavigationAdapter(Activity activity, int menuResId) {
        super(activity, menuResId);
        mActivity = activity;
    }

    //网络请求所有的图片后，返回刷新底部bar的效果
    public void refreshBottomNavigationBar(final AHBottomNavigation bottomNavigation, List<JumTaskInfoBean> jumTaskInfoBeanList, JumBottomNavigationRefreshCB bottomNavigationRefreshCB) {
        // A null list or bar returns before any state is reset, so the previous items and callback
        // remain.
        if (null == jumTaskInfoBeanList || null == bottomNavigation){
            return;
        }
        this.bottomNavigationRefreshCB = bottomNavigationRefreshCB;
        try {
            // Sets the expected count before any request starts, so an early callback compares
            // against the current refresh.
            newBottomItemSize = jumTaskInfoBeanList.size();
            newBottomNavigationItemList = new ArrayList<AHBottomNavigationItem>();
            insertIndex = 0;
            // One slot per bean. It is filled in arrival order and kept sorted, so its prefix
            // lists the bean indices in their final order.
            final int[] sortArray = new int[jumTaskInfoBeanList.size()];

            int index = 0;

            for (JumTaskInfoBean item : jumTaskInfoBeanList) {
                // The name and icon URL are URL-decoded as UTF-8, so "+" becomes a space and %XX
                // sequences become characters.
                final String decodeName = URLDecoder.decode(item.getName(), "UTF-8");
                final String decodeUri = URLDecoder.decode(item.getImgurl(), "UTF-8");
                // Every target wraps the same AHBottomNavigation view, so each request needs its
                // own tag key to keep its Request without overwriting the others. Indices past 5
                // all share bottom_item_tag_key_0.
                final int bottomItemTagId = findAvailIdsByIndex(index);

                // An effectively final copy of the index, which the callback needs because it runs
                // after the loop has moved on.
                final int sortIndex = index;

                Glide.with(mActivity.getApplicationContext()).load(decodeUri).placeholder(R.mipmap.otc_nav_icon_home)
                        .into(new ViewTarget<AHBottomNavigation, GlideDrawable>(bottomNavigation) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                AHBottomNavigation bottomNavigation1 = bottomNavigation;
                                LogUtils.log("JumAHBottomNavigationAdapter --- BottomBar request --index: " + sortIndex + " resource :" + resource);
                                // The icon comes from the loaded drawable and the title from the
                                // decoded name, with a fixed color parsed from hex.
                                AHBottomNavigationItem newbottomBarItem = new AHBottomNavigationItem(decodeName, resource, Color.parseColor("#455C65"));
                                bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_HIDE);

                                //计算加入到那个坐标点
                                sortArray[newBottomNavigationItemList.size()] = sortIndex;
                                // Insertion sort over sortArray[0..size]. The new index was just
                                // written at the end, so earlier passes leave the sorted prefix as
                                // it is, and the last pass moves the new value into place and sets
                                // insertIndex. For example, if bean 2 loads first and bean 0
                                // second, sortArray becomes [0,2] and insertIndex is 0, so bean
                                // 0's item goes in front.
                                for (int i = 1; i < newBottomNavigationItemList.size() + 1; i++) {
                                    int temp = sortArray[i];
                                    int low = 0;
                                    int high = i - 1;

                                    while (low <= high) {
                                        int mid = (low + high) / 2;

                                        if (temp < sortArray[mid]) {
                                            high = mid - 1;
                                        } else {
                                            low = mid + 1;
                                        }
                                    }
                                    for (int j = i - 1; j >= low; j--) {
                                        sortArray[j + 1] = sortArray[j];
                                    }
                                    insertIndex = low;
                                    sortArray[low] = temp;
                                }

                                newBottomNavigationItemList.add(insertIndex, newbottomBarItem);

                                // The callback fires once the last expected icon has been added.
                                // onResourceReady runs only on success, so a failed load leaves
                                // the count short and the callback never fires.
                                if (newBottomNavigationItemList.size() >= newBottomItemSize) {
                                    if (null != JumAHBottomNavigationAdapter.this.bottomNavigationRefreshCB) {
                                        // view is the AHBottomNavigation wrapped by this
                                        // ViewTarget.
                                        JumAHBottomNavigationAdapter.this.bottomNavigationRefreshCB.onBottomNavigationRefreshing(view, newBottomNavigationItemList);
                                    }
                                }

                            }

                            @Override
                            public void setRequest(Request request) {
                                // Keeps this request in the bar's tags under the bean's own key,
                                // where getRequest reads it back for Glide.
                                view.setTag(bottomItemTagId, request);
                            }

                            @Override
                            public Request getRequest() {
                                // Returns whatever Request was stored under this bean's key, or
                                // null before the first setRequest.
                                return (Request) view.getTag(bottomItemTagId);
                            }
                        });
                    // Advances the index that selects both the sort value and the tag key for the
                    // next bean.
                    index++;
                }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps positions 0 to 5 to distinct tag ids. Any other index falls back to
     * bottom_item_tag_key_0.
     */
    private int findAvailIdsByIndex(int index) {
        switch (index) {
            case 0:
                return R.id.bottom_item_tag_key_1;
            case 1:
                return R.id.bottom_item_tag_key_2;
            case 2:
                return R.id.bottom_item_tag_key_3;
            case 3:
                return R.id.bottom_item_tag_key_4;
            case 4:
                return R.id.bottom_item_tag_key_5;
            case 5:
                return R.id.bottom_item_tag_key_6;
            default:
                return R.id.bottom_item_tag_key_0;
        }
    }
}
