/*
 * Serves as a base RecyclerView adapter that holds a context for its subclasses and turns bean
 * lists into lists of string maps for binding. Its own adapter methods create no holders and
 * report zero items, so subclasses override them.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.data.bean.JumUserFansBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by subclass constructors and used for image loading and module launching.
     */
    protected Context mCtx = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Returns null rather than an empty list when the input is null or empty, so callers such as
     * getItemCount must treat null as zero items. Otherwise it builds one map per bean, in the
     * same order.
     */
    public List<Map<String,String>> convertToDataMapList(List<JumTaskInfoBean> beanList){
        List<Map<String,String>> mMapList = null;
        if(beanList != null && beanList.size() > 0){
            mMapList = new ArrayList<>();
            for(JumTaskInfoBean bean:beanList){
                Map<String,String> taskInfoMap = JumTaskInfoBean.convertToMap(bean);
                mMapList.add(taskInfoMap);
            }
        }

        return mMapList;
    }

    /**转成粉丝列表信息Map*/
    public List<Map<String,String>> convertFansBeanListToDataMapList(List<JumUserFansBean> beanList){
        List<Map<String,String>> mMapList = null;
        if(beanList != null && beanList.size() > 0){
            mMapList = new ArrayList<>();
            for(JumUserFansBean bean:beanList){
                Map<String,String> taskInfoMap = JumUserFansBean.convertToMap(bean);
                mMapList.add(taskInfoMap);
            }
        }

        return mMapList;
    }
}
