/*
 * Feeds an expandable list of tags grouped by tag type. Each group EAMap names its type under
 * "tagTypeName" and lists its tags in a "tagItems" array, and each tag becomes a child row with
 * name, comment and icon. Both row kinds recycle a holder through the view tag. A null list, or a
 * null or empty group map, yields no children and no group object.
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

import com.ea.utility.EAMap;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public final class TagExpandableAdapter extends BaseExpandableListAdapter
{
  /**
   * Group maps in display order. setRecords stores the caller's list itself, and null makes every
   * count 0.
   */
  private List<EAMap> records = new ArrayList<EAMap>();
  private Context context;
  
  public TagExpandableAdapter(final Context context)
  {
    this.context = context;
  }
  
  public final void setRecords(final List<EAMap> records)
  {
    this.records = records;
  }
  
  /**
   * Child positions must stay below getChildrenCount. That count is 0 when "tagItems" is missing,
   * so that group's children are never requested.
   */
  @Override
  public final Object getChild(final int groupPosition, final int childPosition)
  {
    if (this.records == null) {
      return null;
    }
    final EAMap group = this.records.get(groupPosition);
    if ((group == null) || (group.isEmpty())) {
      return null;
    }
    return group.getArray("tagItems").get(childPosition);
  }
  
  @Override
  public final long getChildId(final int groupPosition, final int childPosition)
  {
      // Every id is 0, and hasStableIds returns false to match.
      return 0L;
  }
  
  @Override
  public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View view, final ViewGroup parent)
  {
      TagChildHolder typeViewHolder = null;
      View tmpView = null;
      if (view == null) {
          typeViewHolder = new TagChildHolder(this, (byte)0);
          tmpView = LayoutInflater.from(this.context).inflate(com.ad.yygame.shareym.R.layout.ea_item_tag_child, null);
          typeViewHolder.iconView = ((ImageView)tmpView.findViewById(R.dimen.abc_action_bar_overflow_padding_start_material));
          typeViewHolder.nameView = ((TextView)tmpView.findViewById(R.dimen.abc_action_bar_progress_bar_size));
          typeViewHolder.commentView = ((TextView)tmpView.findViewById(com.ad.yygame.shareym.R.dimen.alert_content_vertical_space));
          typeViewHolder.customNameView = ((TextView)tmpView.findViewById(R.dimen.abc_text_size_display_2_material));
          tmpView.setTag(typeViewHolder);
      } else {
          tmpView = view;
          typeViewHolder = (TagChildHolder)view.getTag();
      }
    EAMap item = (EAMap)getChild(groupPosition, childPosition);
    String typeName = item.getString("tagName");
    String typeIcon = item.getString("tagIcon");
    String typedesc = item.getString("tagComment");
    typeViewHolder.nameView.setText(typeName);
    typeViewHolder.commentView.setText(typedesc);

    // The drawable is resolved by name in the app's own package. A name with no matching drawable gives id
    // 0.
    int costIconResId = this.context.getResources().getIdentifier(typeIcon, "drawable", this.context.getPackageName());
    typeViewHolder.iconView.setImageResource(costIconResId);

    // custom tags show their name over the icon
    if (!TextUtils.isEmpty(typeIcon) && typeIcon.contains("zidy")) {
      typeViewHolder.customNameView.setVisibility(View.VISIBLE);
      typeViewHolder.customNameView.setText(typeName);
    } else {
    	typeViewHolder.customNameView.setVisibility(View.GONE);
    }

    return tmpView;
  }
  
  /**
   * Returns 0 for a missing list, a null or empty group, or a missing "tagItems" array.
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
    final List items = group.getArray("tagItems");
    if (items == null) {
      return 0;
    }
    return items.size();
  }
  
  /**
   * Returns null for a null group map and for an empty one alike.
   */
  @Override
  public final Object getGroup(final int groupPosition)
  {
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
  public final View getGroupView(final int groupPosition, final boolean isExpanded, View view, final ViewGroup parent)
  {
      TagGroupHolder typeViewHolder = null;
      // When view is null a new row is inflated and its holder stored in the tag; otherwise the
      // holder from that tag is reused.
      if (view == null) {
          typeViewHolder = new TagGroupHolder(this, (byte)0);
          view = LayoutInflater.from(this.context).inflate(com.ad.yygame.shareym.R.layout.ea_item_tag_group, null);
          typeViewHolder.nameView = ((TextView)view.findViewById(com.ad.yygame.shareym.R.dimen.design_navigation_max_width));
          view.setTag(typeViewHolder);
      } else {
          typeViewHolder = (TagGroupHolder)view.getTag();
      }
    // An empty group map gives no group, which is shown with a blank name.
    EAMap group = (EAMap)getGroup(groupPosition);
    String groupName = (group == null) ? null : group.getString("tagTypeName");
    // setText(null) clears any name left on a recycled row.
    typeViewHolder.nameView.setText(groupName);
    return view;
  }
  
  @Override
  public final boolean hasStableIds()
  {
      return false;
  }
  
  @Override
  public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
      // Every child row can be selected, so the list delivers child clicks.
      return true;
  }
}
