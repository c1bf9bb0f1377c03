/*
 * Inflates the audit-record layout and attaches a vertical list with an adapter built from the
 * fragment type and no data, then hides that list and shows the do-task view instead. The type
 * must be set, through newInstance or setFragmentType, before onCreateView runs, because initView
 * reads it only once, when it builds the adapter.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.adapter.JumAuditRecordItemAdapter;

public class AuditRecordsListFragment extends BaseFragment implements View.OnClickListener {
    private int fragmentType = 0;
    private View vDoTask = null;

    public static final String TAG = AuditRecordsListFragment.class.getSimpleName();

    private RecyclerView rvAuditRecord; //审核记录

    /**
     * The type is kept only in a field, not in the arguments bundle, so a fragment the system
     * recreates with the default constructor starts again with type 0.
     */
    public static AuditRecordsListFragment newInstance(int type) {
        AuditRecordsListFragment fragment = new AuditRecordsListFragment();
        fragment.setFragmentType(type);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.jum_ui_fragment_audit_record, container, false);
        initView(currentView);
        return currentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public int getFragmentType() {
        return fragmentType;
    }

    public void setFragmentType(int fragmentType) {
        this.fragmentType = fragmentType;
    }

    private void initView(View v) {
        rvAuditRecord = (RecyclerView) v.findViewById(R.id.rvShengHeRecord);
        vDoTask = v.findViewById(R.id.doTheTask);

        rvAuditRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the current fragmentType and a null list, so nothing is bound until
        // data is supplied elsewhere.
        JumAuditRecordItemAdapter adapter = new JumAuditRecordItemAdapter(getContext(), fragmentType,null);
        rvAuditRecord.setAdapter(adapter);

        // The list stays hidden and the do-task view is shown, whatever the type.
        rvAuditRecord.setVisibility(View.GONE);
        vDoTask.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
