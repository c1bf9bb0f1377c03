/*
 * Displays tags as selectable cells, each from an EAMap with "tagName", "tagIcon" and "tagType".
 * The cell at selectedIndex gets the "_select" drawable, a theme-coloured name and the selected
 * background. A tag of type "0" is then redrawn as the add cell, replacing its icon and
 * backgrounds. Cells are recycled through a holder kept in the view tag.
 */
package com.ea.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.utility.EAMap;
import com.yalantis.ucrop.R;

public final class TagListAdapter extends com.ea.wrapper.ListAdapterBase<com.ea.utility.EAMap>
{
  /**
   * Highlighted position. It is 0 by default, so the first cell is selected until changed.
   */
  private int selectedIndex = 0;

  public TagListAdapter(final Context context)
  {
    super(context);
  }

  /**
   * Returns the item at the stored index, so that index must still be valid after the items
   * change.
   */
  public final EAMap getSelectedItem()
  {
      return this.getItem(this.selectedIndex);
  }

  /**
   * Only stores the index; cells change their look when the list next redraws them.
   */
  public final void setSelectedIndex(final int selectedIndex)
  {
      this.selectedIndex = selectedIndex;
  }

  @Override
  public final View getView(final int position, final View view, final ViewGroup parent)
  {
      TagListHolder typeViewHolder = null;
      View tmpView = null;
      if (view == null) {
          tmpView = getInflater().inflate(com.ad.yygame.shareym.R.layout.ea_item_tag_cell, null);
          typeViewHolder = new TagListHolder(this);
          typeViewHolder.iconView = ((ImageView)tmpView.findViewById(R.dimen.abc_action_bar_overflow_padding_start_material));
          typeViewHolder.nameView = ((TextView)tmpView.findViewById(R.dimen.abc_action_bar_progress_bar_size));
          typeViewHolder.customNameView = ((TextView)tmpView.findViewById(R.dimen.abc_text_size_display_2_material));
          typeViewHolder.backgroundView = tmpView.findViewById(R.dimen.abc_action_bar_overflow_padding_end_material);
          tmpView.setTag(typeViewHolder);
      } else {
          tmpView = view;
          typeViewHolder = (TagListHolder)view.getTag();
      }
    EAMap item = this.getItem(position);
    String typeName = item.getString("tagName");
    String typeIcon = item.getString("tagIcon");
    String typeType = item.getString("tagType");
    typeViewHolder.nameView.setText(typeName);

    if (position == this.selectedIndex) {
      // e.g. icon "food" becomes "food_select" for the selected cell.
      typeIcon = new StringBuilder(String.valueOf(typeIcon)).append("_select").toString();
      int costFaceSelectRes = this.getContext().getResources().getIdentifier(typeIcon, "drawable", this.getContext().getPackageName());
      typeViewHolder.nameView.setTextColor(this.getContext().getResources().getColor(com.ad.yygame.shareym.R.color.ea_theme));
      typeViewHolder.iconView.setImageResource(costFaceSelectRes);
      typeViewHolder.iconView.setBackgroundDrawable(this.getContext().getResources().getDrawable(com.ad.yygame.shareym.R.drawable.ea_icon_selected_bg));
    } else {
      int costFaceRes = this.getContext().getResources().getIdentifier(typeIcon, "drawable", this.getContext().getPackageName());
      typeViewHolder.nameView.setTextColor(this.getContext().getResources().getColor(com.ad.yygame.shareym.R.color.ea_text_normal));
      typeViewHolder.iconView.setImageResource(costFaceRes);
      typeViewHolder.iconView.setBackgroundDrawable(null);
    }
    // tag type "0" is the "add" entry
    if ("0".equals(typeType)) {
    	// This runs after the selection branch, so the add cell loses the selected background even
    	// when it sits at selectedIndex.
    	typeViewHolder.nameView.setVisibility(View.INVISIBLE);
    	typeViewHolder.iconView.setBackgroundDrawable(null);
    	typeViewHolder.iconView.setImageDrawable(this.getContext().getResources().getDrawable(com.ad.yygame.shareym.R.drawable.ea_tag_add));
    	typeViewHolder.backgroundView.setBackgroundDrawable(null);
    } else {
      typeViewHolder.nameView.setVisibility(View.VISIBLE);
      typeViewHolder.backgroundView.setBackgroundDrawable(this.getContext().getResources().getDrawable(com.ad.yygame.shareym.R.drawable.ea_tag_cell_bg));
    }
    // typeIcon may end in "_select" here, which leaves a "zidy" match intact; the add cell's icon
    // name is tested the same way.
    if (!TextUtils.isEmpty(typeIcon) && typeIcon.contains("zidy")) {
    	typeViewHolder.customNameView.setVisibility(View.VISIBLE);
    	typeViewHolder.customNameView.setText(typeName);
      if (position == this.selectedIndex) {
    	  // -1 is Color.WHITE; unselected labels get the other fixed ARGB colour.
    	  typeViewHolder.customNameView.setTextColor(-1);
      } else {
    	  typeViewHolder.customNameView.setTextColor(-11098762);
      }
    } else {
    	typeViewHolder.customNameView.setVisibility(View.GONE);
    }

    return tmpView;
  }
}
