/*
 * Screen for creating a tag. onCreate reads the type from the intent, defaulting to "1" for
 * expense, routes the back, save and type views to onClick, and fills a grid with every icon from
 * IconRepository. The first tap on the type view builds a two-row dialog for expense "1" and
 * income "2"; row taps go to AddTagTypeClickListener and icon taps to AddTagIconClickListener.
 * Save requires a non-empty name, then inserts name, selected icon, type and comment through
 * DBHelper and closes. typeText, typeDialog, tagType, iconAdapter and typeAdapter are not private,
 * so same-package classes such as those listeners can reach them.
 */
package com.ea.view;

import android.app.Dialog;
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
import com.ea.utility.DensityUtils;
import com.ea.utility.DialogUtils;
import com.ea.utility.EAMap;
import com.ea.wrapper.ActivityWrapper;

import java.util.ArrayList;
import java.util.List;

// 类实现了View.OnClickListener接口，能够处理视图点击事件
public class TagManageAddActivity extends ActivityWrapper implements View.OnClickListener {
    // 返回按钮，用于返回到上一个活动
    private View backButton;

    // 保存按钮，用于保存新增的标签
    private View saveButton;

    // 标签名称输入框，用于输入标签名称
    private EditText nameInput;

    // 备注输入框，用于输入标签的备注信息
    private EditText commentInput;

    // 类型按钮，用于选择标签的类型（支出或收入）
    private View typeButton;

    // 类型文本视图，显示当前选择的标签类型
    TextView typeText;

    // 类型选择对话框，用于用户选择标签类型
    Dialog typeDialog;

    // 标签类型（1=支出，2=收入）
    String tagType;

    // GridView用于显示图标选择列表
    private GridView gridView;

    // GridView的适配器，用于显示所有可选图标
    IconSelectAdapter iconAdapter;

    // 类型选择列表的适配器，用于在类型选择对话框中显示类型列表
    TypeListAdapter typeAdapter;

    // 数据库助手类，用于数据库的增删改查操作
    private DBHelper dbHelper;

    // GridView的点击事件监听器，当用户选择图标时触发
    private AdapterView.OnItemClickListener gridItemListener = new AddTagIconClickListener(this);

    // 类型选择列表的点击事件监听器，当用户选择类型时触发
    private AdapterView.OnItemClickListener typeItemListener = new AddTagTypeClickListener(this);

    // 点击事件处理方法
    @Override
    public void onClick(View view) {
        // Each case matches an id given this listener in onCreate (save, type view and back); any
        // other id is ignored.
        switch (view.getId()) {
            case com.yalantis.ucrop.R.dimen.abc_disabled_alpha_material_light:
                // 检查标签名称是否为空，如果为空则显示提示信息
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    // An empty name stops the save with a message and leaves the screen open.
                    DialogUtils.showMessage(this, "请输入标签名称");
                    return;
                }

                // 插入新的标签数据到数据库
                dbHelper.insertTag(nameInput.getText().toString(), iconAdapter.getSelectedItem(), tagType, commentInput.getText().toString());

                // 结束当前活动
                finish();
                // Returning after finish keeps control from falling into the type case.
                return;

            // The dialog is built only on the first tap and reused afterwards, so typeAdapter
            // exists only after this case has run once.
            case com.ad.yygame.shareym.R.dimen.alert_title_text_size:
                // 如果类型选择对话框为空，则创建一个新的对话框
                if (typeDialog == null) {
                    // 加载自定义的对话框视图
                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(com.ad.yygame.shareym.R.layout.ea_dialog_type_list, null);

                    // 设置对话框标题
                    ((TextView) dialogView.findViewById(com.yalantis.ucrop.R.dimen.abc_dialog_fixed_height_minor)).setText("选择标签类型");

                    // 构建类型列表数据
                    List<EAMap> typeList = new ArrayList<>();
                    EAMap expenseMap = new EAMap();
                    expenseMap.put("typeName", "支出");
                    // These typeId values use the same codes as tagType: "1" expense and "2"
                    // income.
                    expenseMap.put("typeId", "1");

                    EAMap incomeMap = new EAMap();
                    incomeMap.put("typeName", "收入");
                    incomeMap.put("typeId", "2");

                    typeList.add(expenseMap);
                    typeList.add(incomeMap);

                    // 创建类型列表适配器并设置数据
                    typeAdapter = new TypeListAdapter(getApplicationContext());
                    typeAdapter.setItems(typeList);
                    // Passes the current tagType so the adapter can mark the matching row.
                    typeAdapter.setSelectedTypeId(tagType);

                    // 获取类型列表视图并设置适配器及点击事件
                    ListView typeListView = (ListView) dialogView.findViewById(com.yalantis.ucrop.R.dimen.abc_dropdownitem_icon_width);
                    typeListView.setAdapter(typeAdapter);
                    // Row taps go to AddTagTypeClickListener, which holds this activity.
                    typeListView.setOnItemClickListener(typeItemListener);

                    // 创建对话框
                    typeDialog = DialogUtils.createDialog(this, dialogView);
                }

                // 显示类型选择对话框
                typeDialog.show();
                return;

            case com.yalantis.ucrop.R.dimen.abc_action_bar_content_inset_with_nav:
                // 返回上一个活动
                onBackPressed();
                return;

            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_activity_tag_add);

        // 获取传递的标签类型
        tagType = getIntent().getStringExtra("TagManageAddActivity.INTENT_EXTRA_TYPE");
        // TextUtils.isEmpty covers both a missing and an empty extra, so tagType has a value
        // before the type text is set below.
        if (TextUtils.isEmpty(tagType)) {
            // 如果未指定类型，默认为支出类型
            tagType = "1";
        }

        // 初始化数据库助手
        dbHelper = DBHelper.getInstance(getApplicationContext());

        // 初始化界面元素
        backButton = findViewById(com.yalantis.ucrop.R.dimen.abc_action_bar_content_inset_with_nav);
        backButton.setOnClickListener(this);

        saveButton = findViewById(com.yalantis.ucrop.R.dimen.abc_disabled_alpha_material_light);
        saveButton.setOnClickListener(this);

        nameInput = (EditText) findViewById(com.yalantis.ucrop.R.dimen.abc_action_bar_progress_bar_size);

        commentInput = (EditText) findViewById(com.ad.yygame.shareym.R.dimen.alert_content_vertical_space);

        // Only the comment field gets the extra EditText styling from DensityUtils; the name field
        // is left as laid out.
        DensityUtils.applyEditTextStyle(commentInput);

        gridView = (GridView) findViewById(com.ad.yygame.shareym.R.dimen.design_navigation_icon_size);

        typeButton = findViewById(com.ad.yygame.shareym.R.dimen.alert_title_text_size);
        typeButton.setOnClickListener(this);

        typeText = (TextView) findViewById(com.ad.yygame.shareym.R.dimen.bottom_navigation_margin_top_inactive);
        // Any tagType other than "1" is shown as income.
        typeText.setText("1".equals(tagType) ? "支出" : "收入");

        IconRepository iconRepository = IconRepository.getInstance(getApplicationContext());

        // 设置GridView适配器和点击事件监听器
        iconAdapter = new IconSelectAdapter(getApplicationContext());
        // The grid lists every icon from the repository, and the icon saved is whatever the
        // adapter reports as selected.
        iconAdapter.setItems(iconRepository.getIcons());
        gridView.setAdapter(iconAdapter);
        // Icon taps go to AddTagIconClickListener.
        gridView.setOnItemClickListener(gridItemListener);
    }
}
