/*
 * Base DialogFragment for the screen fragments. It holds the inflated root view in currentView and
 * a parameter map that callers replace or merge through setParamData. It also offers two helpers.
 * parseAndSortResponseInfo turns a task response into per-group task lists sorted by their sort
 * field, and recalcGridLayoutSpanCount picks a grid column count from an item count. refresh does
 * nothing here and exists for subclasses to override.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragment extends DialogFragment {
	//布局
	protected  View currentView;
	protected Map<String, Object> paramDataMap = null;
	protected boolean isFragmentViewCreated = false;
	protected String mFragmentName = this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public String getCurFragmentName() {
        return mFragmentName;
    }
	//设置参数,isForceReplace=true时，直接替换argumentsMap；否则只批量增量合并
	public void setParamData(Map<String, Object> argumentsMap, boolean isForceReplace) {
		if (argumentsMap != null){
			if (isForceReplace || paramDataMap == null){
				this.paramDataMap = argumentsMap;
			}else if (!isForceReplace && paramDataMap != null){
				Object value = null;
				for (String key : argumentsMap.keySet()){
					value = argumentsMap.get(key);
					if (paramDataMap.containsKey(key)){
						paramDataMap.remove(key);
						paramDataMap.put(key, value);
					}else {
						paramDataMap.put(key, value);
					}
				}
			}
		}
	}

	//远程拉取任务，需要解析服务器返回的数据
	protected Map<String, Object> parseAndSortResponseInfo(int errorCode, String responseInfo, final String[] taskArray){
		// Only errorCode 1 with a non-empty body is parsed. Every other case, and a non-zero
		// result, returns null.
		if (errorCode == 1 && responseInfo != null
				&& responseInfo.length() != 0){
			//解析所有返回的任务数据
			Map<String, Object> taskDataMap = PluginHttpProtocol.parseTaskInfoRespone(responseInfo);
			int errCode = (Integer) taskDataMap.get("result");
			if (errCode == 0){
				Map<String, Object> sortAutoFillMap = new HashMap<String, Object>();
				//所有任务组
				for (int taskIndex=0; taskIndex<taskArray.length; taskIndex++){
					String taskIndexString = taskArray[taskIndex];
					List<JumTaskInfoBean> subTaskDataList = (List<JumTaskInfoBean>) taskDataMap.get(taskIndexString);
					if (subTaskDataList == null || subTaskDataList.size() == 0){
						continue;
					}

					//对解析到的任务按sort字段从小到大排序
					Collections.sort(subTaskDataList, new Comparator<JumTaskInfoBean>() {
						public int compare(JumTaskInfoBean o1, JumTaskInfoBean o2) {
							int sort1 = StringUtils.isBlank(o1.getSort()) ? 0 : Integer.parseInt(o1.getSort());
							int sort2 = StringUtils.isBlank(o2.getSort()) ? 0 : Integer.parseInt(o2.getSort());
							if (sort1 > sort2) {
								return 1;
							}else if (sort1 < sort2){
								return -1;
							}else{
								return 0;
							}
						}
					});

					sortAutoFillMap.put(taskIndexString, subTaskDataList);
				}
				return sortAutoFillMap;
			}else{
				//获取服务器返回数据中错误信息
				String errMsg = (String) taskDataMap.get("msg");
				// On a non-zero result the server's msg is shown as a centered toast and the
				// method falls through to return null.
				ToastUtils.showToast(getContext(), errMsg, Toast.LENGTH_SHORT, Gravity.CENTER);
			}
		}
		return null;
	}

    //子布局recycleView动态设置成员间距，紧凑排列
    protected int recalcGridLayoutSpanCount(int category, int itemNum){
        if (category == 0 ||
                category == 1) {
            if (itemNum <= 5) {
                return itemNum;
            } else if (itemNum == 6) {
                return 3;
            } else if (itemNum <= 8) {
                return 4;
            } else if (itemNum <= 10) {
                return 5;
            } else {
                return 6;
            }
        }else{
            return 2;
        }
    }

	public void refresh() {
	}
}
