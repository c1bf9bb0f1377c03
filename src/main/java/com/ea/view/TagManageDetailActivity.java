/*
 * Screen for editing or deleting a tag passed in as a serialized EAMap. onCreate stops early with
 * only a warning when that map is missing or empty. Otherwise it routes the buttons to onClick,
 * loads the icon grid, and fills name, comment, type and selected icon from the map. Save requires
 * a name, builds a map of the edited fields, hands it to DBHelper.modifyTag with the original
 * detail, sets ApplicationWrapper's change flag to 2 and closes. Delete first asks for
 * confirmation, which is handled by DeleteTagConfirmListener; type and icon picks go to their own
 * listeners.
 */
package com.ea.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ea.adapter.IconSelectAdapter;
import com.ea.adapter.TypeListAdapter;
import com.ea.icon.IconRepository;
import com.ea.storage.DBHelper;
import com.ea.utility.CollectionUtils;
import com.ea.utility.DensityUtils;
import com.ea.utility.DialogUtils;
import com.ea.utility.EAMap;
import com.ea.utility.Logger;
import com.ea.wrapper.ActivityWrapper;
import com.ea.wrapper.ApplicationWrapper;

import java.util.ArrayList;
import java.util.List;

// 类实现了View.OnClickListener接口，能够处理视图点击事件
public class TagManageDetailActivity extends ActivityWrapper implements View.OnClickListener {
    // 返回按钮，用于返回到上一个活动
    private View backButton;

    // 保存按钮，用于保存当前编辑的标签信息
    private View saveButton;

    // 删除按钮，用于删除当前标签
    private View deleteButton;

    // 标签名称输入框，用于编辑标签名称
    private EditText nameInput;

    // 备注输入框，用于编辑标签的备注信息
    private EditText commentInput;

    // 类型选择按钮，用于切换标签类型（支出/收入）
    private View typeButton;

    // 类型文本，显示标签类型
    TextView typeText;

    // 所有可选图标的列表
    private List<String> icons;

    // 网格视图，用于选择标签图标
    private GridView gridView;

    // 图标适配器，显示所有可选图标
    IconSelectAdapter iconAdapter;

    // 类型选择对话框
    Dialog typeDialog;

    // 类型列表适配器
    TypeListAdapter typeAdapter;

    // 数据库操作助手
    DBHelper dbHelper;

    // 标签详情数据，包含当前标签的信息
    EAMap detail;

    // 标签类型（1=支出，2=收入）
    String tagType;

    // 网格项点击监听器
    private AdapterView.OnItemClickListener gridItemListener = new DetailTagIconClickListener(this);

    // 类型选择列表项点击监听器
    private AdapterView.OnItemClickListener typeItemListener = new DetailTagTypeClickListener(this);

    // 删除确认对话框的按钮点击处理
    private DialogInterface.OnClickListener deleteListener = new DeleteTagConfirmListener(this);

    @Override
    public void onClick(View view) {
        // The cases are the delete, type, save and back views given this listener in onCreate; any
        // other id is ignored.
        switch (view.getId()) {
            // Delete only asks for confirmation here. The dialog is titled with the tag name,
            // warns that records linked to the tag are deleted too, and passes the answer to
            // deleteListener.
            case com.ad.yygame.shareym.R.dimen.alert_corner_radius:
                // 显示确认删除对话框
                DialogUtils.showConfirmDialog(this, detail.getString("tagName"),
                        "删除该标签会将关联该标签的账簿记录都删除，确定删除？", "删除", "取消",
                        deleteListener, false);
                return;

            case com.ad.yygame.shareym.R.dimen.alert_title_text_size:
                // 如果类型对话框为空，创建新的类型选择对话框
                if (typeDialog == null) {
                    // Built on the first tap and kept in typeDialog, so later taps only show it
                    // again.
                    View dialogView = LayoutInflater.from(getApplicationContext()).
                            inflate(com.ad.yygame.shareym.R.layout.ea_dialog_type_list, null);
                    ((TextView) dialogView.findViewById(com.yalantis.ucrop.R.dimen.abc_dialog_fixed_height_minor)).
                            setText("选择标签类型");

                    // 创建标签类型列表（支出/收入）
                    List<EAMap> typeList = new ArrayList<>();
                    EAMap expenseMap = new EAMap();
                    expenseMap.put("typeName", "支出");
                    // Same codes as tagType: "1" expense and "2" income.
                    expenseMap.put("typeId", "1");

                    EAMap incomeMap = new EAMap();
                    incomeMap.put("typeName", "收入");
                    incomeMap.put("typeId", "2");

                    typeList.add(expenseMap);
                    typeList.add(incomeMap);

                    // 设置类型选择列表适配器
                    typeAdapter = new TypeListAdapter(getApplicationContext());
                    typeAdapter.setItems(typeList);
                    // Passes the current tagType so the adapter can mark that row.
                    typeAdapter.setSelectedTypeId(tagType);

                    // 设置列表视图
                    ListView typeListView =
                            (ListView) dialogView.findViewById(com.yalantis.ucrop.R.dimen.abc_dropdownitem_icon_width);
                    typeListView.setAdapter(typeAdapter);
                    typeListView.setOnItemClickListener(typeItemListener);
                    typeDialog = DialogUtils.createDialog(this, dialogView);
                }

                // 显示类型选择对话框
                typeDialog.show();
                return;

            case com.yalantis.ucrop.R.dimen.abc_disabled_alpha_material_light:
                // 保存按钮点击事件
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    // An empty name aborts the save with a message and keeps the screen open.
                    DialogUtils.showMessage(this, "请输入标签名称");
                    return;
                }

                // 准备要更新的标签信息
                EAMap tagMap = new EAMap();
                // The keys match those read from detail in onCreate, so the edited map has the
                // same shape as the stored tag.
                tagMap.put("tagName", nameInput.getText().toString());
                tagMap.put("tagType", tagType);
                tagMap.put("tagIcon", iconAdapter.getSelectedItem());
                tagMap.put("tagComment", commentInput.getText().toString());

                // 更新数据库中的标签信息
                dbHelper.modifyTag(detail, tagMap);
                // Sets ApplicationWrapper's change flag to 2 after the database update and before
                // closing.
                ApplicationWrapper.setChangeFlag(2);

                finish();
                // Each case returns, so control never falls through to the next case.
                return;

            case com.yalantis.ucrop.R.dimen.abc_action_bar_content_inset_with_nav:
                // 返回按钮点击事件
                onBackPressed();
                return;

            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_activity_tag_detail);

        // 获取传递的标签详情数据
        Intent intent = getIntent();
        // The key is the one named after TagManageAddActivity; without it, detail stays null.
        if (intent.hasExtra("TagManageAddActivity.INTENT_EXTRA_DETAIL")) {
            detail = (EAMap) intent.getSerializableExtra("TagManageAddActivity.INTENT_EXTRA_DETAIL");
        }

        // 验证详情数据是否存在
        if (CollectionUtils.isEmpty(detail)) {
            // A null or empty detail ends onCreate here, so no button gets a listener and the
            // layout stays unfilled.
            Logger.warn("detail is null!");
            return;
        }

        // 初始化数据库操作助手
        dbHelper = DBHelper.getInstance(getApplicationContext());

        // 初始化各UI组件
        backButton = findViewById(com.yalantis.ucrop.R.dimen.abc_action_bar_content_inset_with_nav);
        backButton.setOnClickListener(this);

        saveButton = findViewById(com.yalantis.ucrop.R.dimen.abc_disabled_alpha_material_light);
        saveButton.setOnClickListener(this);

        deleteButton = findViewById(com.ad.yygame.shareym.R.dimen.alert_corner_radius);
        deleteButton.setOnClickListener(this);

        nameInput = (EditText) findViewById(com.yalantis.ucrop.R.dimen.abc_action_bar_progress_bar_size);

        commentInput = (EditText) findViewById(com.ad.yygame.shareym.R.dimen.alert_content_vertical_space);
        DensityUtils.applyEditTextStyle(commentInput);

        gridView = (GridView) findViewById(com.ad.yygame.shareym.R.dimen.design_navigation_icon_size);

        typeButton = findViewById(com.ad.yygame.shareym.R.dimen.alert_title_text_size);
        typeButton.setOnClickListener(this);

        typeText = (TextView) findViewById(com.ad.yygame.shareym.R.dimen.bottom_navigation_margin_top_inactive);

        // 获取所有图标数据
        IconRepository iconRepository = IconRepository.getInstance(getApplicationContext());
        // Kept in a field so the stored icon name can be looked up by position below.
        icons = iconRepository.getIcons();

        // 设置图标适配器
        iconAdapter = new IconSelectAdapter(getApplicationContext());
        iconAdapter.setItems(icons);
        gridView.setAdapter(iconAdapter);
        gridView.setOnItemClickListener(gridItemListener);

        // 从详情数据中加载标签信息
        tagType = detail.getString("tagType");
        // tagType goes into the field because the type dialog and save read it later; the other
        // values only fill the inputs.
        String tagName = detail.getString("tagName");
        String comment = detail.getString("tagComment");
        String iconName = detail.getString("tagIcon");

        // 设置标签类型文本（支出/收入）
        typeText.setText("1".equals(tagType) ? "支出" : "收入");

        // 填充已有标签信息
        nameInput.setText(tagName);
        commentInput.setText(comment);

        // 设置选中图标
        int iconIndex = icons.indexOf(iconName);
        // indexOf gives -1 when the stored icon is not in the repository list, and that -1 is
        // passed on as the selected index.
        iconAdapter.setSelectedIndex(iconIndex);
        // Refreshes the grid so the preselected icon is drawn.
        iconAdapter.notifyDataSetChanged();
    }
}
