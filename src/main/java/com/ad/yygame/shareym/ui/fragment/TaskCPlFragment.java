/*
 * Shows a vertical list of ten locally built items, each with its four text fields set to its
 * index as a string ("0" to "9") and its flag false. onCreateView fills the list before creating
 * the adapter with it.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.adapter.JumCPlTaskRecycleVIewItem;
import com.ad.yygame.shareym.ui.adapter.JumCplTaskRecyvleAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskCPlFragment extends Fragment{

    RecyclerView recyclerView;
    JumCplTaskRecyvleAdapter recycleviewAdapter;
    View view;
    private List<JumCPlTaskRecycleVIewItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.jum_ui_fg_cpltaskfg,container,false);
        initData();
        initRecyclerView();
        return view;
    }
    private void initData() {
        // Cleared first, so a recreated view does not append a second set of ten.
        items.clear();
        for (int i = 0; i < 10; i++) {
            JumCPlTaskRecycleVIewItem item = new JumCPlTaskRecycleVIewItem(String.valueOf(i), String.valueOf(i), String.valueOf(i), String.valueOf(i), false);
            items.add(item);
        }
    }
    private  void initRecyclerView(){
        recyclerView = (RecyclerView) view.findViewById(R.id.cpltaskrecycleview);
        // The adapter receives the same list instance that initData filled.
        recycleviewAdapter =new JumCplTaskRecyvleAdapter(getActivity(),items);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(recycleviewAdapter);
    }
}
