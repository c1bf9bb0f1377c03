/*
 * Feeds an expandable list of records grouped by date. Each group EAMap holds the date, the income
 * and expense sums, the record count, and a "recordItems" array whose entries become the child
 * rows. Group and child views both recycle a holder through the view tag and read their data back
 * through getGroup and getChild. A null record list, or a null or empty group map, counts as no
 * data: its counts fall to zero and its group row is blanked.
 */
package com.ea.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.utility.DateUtils2;
import com.ea.utility.EAMap;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public final class RecordExpandableAdapter extends BaseExpandableListAdapter
{
  /**
   * Group maps in display order. setRecords stores the caller's list itself, so later changes to
   * that list show once the list redraws; null is allowed.
   */
  private List<EAMap> records = new ArrayList<EAMap>();
  private Context context;
  
  public RecordExpandableAdapter(final Context context)
  {
    this.context = context;
  }
  
  public final void setRecords(final List<EAMap> records)
  {
    this.records = records;
  }
  
  @Override
  public final Object getChild(final int groupPosition, final int childPosition)
  {
    // Callers must only ask for child positions below getChildrenCount, which is 0 when the group
    // is empty or has no "recordItems".
    if (this.records == null) {
      return null;
    }
    final EAMap group = this.records.get(groupPosition);
    if ((group == null) || (group.isEmpty())) {
      return null;
    }
    return group.getArray("recordItems").get(childPosition);
  }
  
  @Override
  public final long getChildId(final int groupPosition, final int childPosition)
  {
      // Every child and group id is 0, and hasStableIds returns false to match.
      return 0L;
  }
  
  @Override
  public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View view, final ViewGroup parent)
  {
      RecordChildHolder typeViewHolder = null;
      View tmpView = null;
      if (view == null) {
          typeViewHolder = new RecordChildHolder(this, (byte)0);
          tmpView = LayoutInflater.from(this.context).inflate(com.ad.yygame.shareym.R.layout.ea_item_record_child, null);
          typeViewHolder.iconView = ((ImageView)tmpView.findViewById(R.dimen.abc_action_bar_overflow_padding_start_material));
          typeViewHolder.nameView = ((TextView)tmpView.findViewById(com.ad.yygame.shareym.R.dimen.alert_title_text_size));
          typeViewHolder.amountView = ((TextView)tmpView.findViewById(com.ad.yygame.shareym.R.dimen.alert_subtitle_text_size));
          typeViewHolder.amountSuffixView = ((TextView)tmpView.findViewById(com.ad.yygame.shareym.R.dimen.bottom_navigation_margin_top_active));
          typeViewHolder.customNameView = ((TextView)tmpView.findViewById(com.ad.yygame.shareym.R.dimen.activity_vertical_margin));
          typeViewHolder.timeView = ((TextView)tmpView.findViewById(R.dimen.abc_action_button_min_height_material));
          tmpView.setTag(typeViewHolder);
      } else {
          tmpView = view;
          typeViewHolder = (RecordChildHolder)view.getTag();
      }
    // getChild gives null for an empty group, but getChildrenCount reports 0 for such a group, so
    // no child row is requested for it.
    EAMap item = (EAMap)getChild(groupPosition, childPosition);
    String typeIcon = item.getString("tagIcon");
    String typeName = item.getString("tagName");
    String typeMoney = item.getString("recordAmount");
    String recordType = item.getString("recordType");
    String recordTime = item.getString("recordTime");
    // The icon is looked up by drawable name in the app's own package. getIdentifier returns 0
    // when no drawable has that name.
    int costIconResId = this.context.getResources().getIdentifier(typeIcon, "drawable", this.context.getPackageName());
    typeViewHolder.iconView.setImageResource(costIconResId);
    typeViewHolder.amountView.setText(typeMoney);
    // record type "1" is an expense, anything else an income
    if ("1".equals(recordType)) {
    	typeViewHolder.amountView.setTextColor(this.context.getResources().getColor(com.ad.yygame.shareym.R.color.ea_expense));
    	typeViewHolder.amountSuffixView.setTextColor(this.context.getResources().getColor(com.ad.yygame.shareym.R.color.ea_expense));
    } else {
    	typeViewHolder.amountView.setTextColor(this.context.getResources().getColor(com.ad.yygame.shareym.R.color.ea_income));
    	typeViewHolder.amountSuffixView.setTextColor(this.context.getResources().getColor(com.ad.yygame.shareym.R.color.ea_income));
    }
    typeViewHolder.nameView.setText(typeName);
    // Shows the time followed by the expense or income label, e.g. recordTime "12:30" with type
    // "1" gives "12:30 支出".
    typeViewHolder.timeView.setText(String.format("%s %s", new Object[] { recordTime, "1".equals(recordType) ? "支出" : "收入" }));

    // custom tags show their name over the icon
    if (!TextUtils.isEmpty(typeIcon) && typeIcon.contains("zidy")) {
      typeViewHolder.customNameView.setVisibility(View.VISIBLE);
      typeViewHolder.customNameView.setText(typeName);
    } else {
      // 8 is the value of View.GONE.
      typeViewHolder.customNameView.setVisibility(8);
    }

    return tmpView;
  }
  
  /**
   * Each guard returns 0, so a missing list, a null or empty group, or a missing "recordItems"
   * array gives a group with no children.
   */
  @Override
  public final int getChildrenCount(final int groupPosition)
  {
    if (this.records == null) {
      return 0;
    }
    final EAMap group = this.records.get(groupPosition);
    if ((group == null) || (group.isEmpty())) {
      return 0;
    }
    final List items = group.getArray("recordItems");
    if (items == null) {
      return 0;
    }
    return items.size();
  }
  
  @Override
  public final Object getGroup(final int groupPosition)
  {
    // Returns null for an empty map as well as a null one, and getGroupView renders that as a
    // blank row.
    if (this.records == null) {
      return null;
    }
    final EAMap group1 = this.records.get(groupPosition);
    if (group1 == null) {
      return null;
    }
    if (group1.isEmpty()) {
        return null;
    }
    return group1;
  }
  
  @Override
  public final int getGroupCount()
  {
    if (this.records == null) {
      return 0;
    }
    return this.records.size();
  }
  
  @Override
  public final long getGroupId(final int groupPosition)
  {
      return 0L;
  }
  
  @Override
  public final View getGroupView(final int groupPosition, final boolean isExpanded, final View view, final ViewGroup parent)
  {
      RecordGroupHolder typeViewHolder = null;
      View tmpView = null;
      if (view == null) {
          typeViewHolder = new RecordGroupHolder(this, (byte)0);
          tmpView = LayoutInflater.from(this.context).inflate(com.ad.yygame.shareym.R.layout.ea_item_record_group, null);
          typeViewHolder.dateView = ((TextView)tmpView.findViewById(R.dimen.abc_dialog_min_width_minor));
          typeViewHolder.countView = ((TextView)tmpView.findViewById(R.dimen.abc_text_size_title_material_toolbar));
          typeViewHolder.incomeView = ((TextView)tmpView.findViewById(R.dimen.abc_text_size_title_material));
          typeViewHolder.expenseView = ((TextView)tmpView.findViewById(R.dimen.abc_text_size_subtitle_material_toolbar));
          tmpView.setTag(typeViewHolder);
      } else {
          tmpView = view;
          typeViewHolder = (RecordGroupHolder)view.getTag();
      }
    // A null group clears the text and hides both sums, since a recycled row may still show
    // another group's values.
    final EAMap group = (EAMap)this.getGroup(groupPosition);
    if (group == null) {
      typeViewHolder.dateView.setText("");
      typeViewHolder.countView.setText("");
      typeViewHolder.incomeView.setVisibility(View.GONE);
      typeViewHolder.expenseView.setVisibility(View.GONE);
      return tmpView;
    }
    String dateStr = group.getString("recordDate");
    String itemSumStr = group.getString("recordIncomeSum");
    String expandSumStr = group.getString("recordExpandSum");
    String totalCount = group.getString("recordCount");
    // recordDate is converted for display by DateUtils2.toChineseDate before being shown.
    typeViewHolder.dateView.setText(DateUtils2.toChineseDate(dateStr));
    typeViewHolder.countView.setText(String.format("记录数 %s", new Object[] { totalCount }));
    // A sum is hidden when it is empty or exactly "0". A string such as "0.00" does not match and
    // is still shown.
    if ((TextUtils.isEmpty(itemSumStr)) || ("0".equals(itemSumStr))) {
      typeViewHolder.incomeView.setVisibility(View.GONE);
    } else {
      typeViewHolder.incomeView.setVisibility(View.VISIBLE);
      // The label, currency string and sum are joined, e.g. sum "120" gives "收入总额 " followed by
      // the ea_currency string and "120".
      typeViewHolder.incomeView.setText(String.format("收入总额 %s%s", new Object[] { context.getResources().getString(com.ad.yygame.shareym.R.string.ea_currency), itemSumStr }));
    }

    if ((TextUtils.isEmpty(expandSumStr)) || ("0".equals(expandSumStr))) {
      typeViewHolder.expenseView.setVisibility(View.GONE);
    } else {
      typeViewHolder.expenseView.setVisibility(View.VISIBLE);
      typeViewHolder.expenseView.setText(String.format("支出总额 %s%s", new Object[] { context.getResources().getString(com.ad.yygame.shareym.R.string.ea_currency), expandSumStr }));
    }
    return tmpView;
  }
  
  @Override
  public final boolean hasStableIds()
  {
      return false;
  }
  
  @Override
  public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
      return true;
  }
}
