/*
 * Displays a radio-style list of types, each an EAMap with "typeName" and "typeId", and marks the
 * row whose id equals selectedTypeId. The last row gets a different background from the separator
 * used on the others. Rows are recycled through a holder stored in the view tag.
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

public final class TypeListAdapter extends com.ea.wrapper.ListAdapterBase<com.ea.utility.EAMap>
{
  /**
   * Empty means no row is marked as selected.
   */
  private String selectedTypeId = "";
  /**
   * Custom radio drawables. A value of 0 or less falls back to ea_radio_on and ea_radio_off.
   */
  private int selectedIconRes = 0;
  private int normalIconRes = 0;

  public TypeListAdapter(final Context context)
  {
    super(context);
  }

  public final void setSelectedTypeId(final String selectedTypeId)
  {
      this.selectedTypeId = selectedTypeId;
  }

  @Override
  public final View getView(final int position, final View view, final ViewGroup parent)
  {
      TypeListHolder typeViewHolder = null;
      View tmpView = null;
      if (view == null) {
          typeViewHolder = new TypeListHolder(this);
          tmpView = getInflater().inflate(com.ad.yygame.shareym.R.layout.ea_item_type, null);
          typeViewHolder.nameView = ((TextView)tmpView.findViewById(R.dimen.abc_action_bar_progress_bar_size));
          typeViewHolder.selectedView = ((ImageView)tmpView.findViewById(com.ad.yygame.shareym.R.dimen.design_navigation_icon_padding));
          typeViewHolder.lineView = tmpView.findViewById(R.dimen.abc_action_bar_subtitle_bottom_margin_material);
          tmpView.setTag(typeViewHolder);
      } else {
          tmpView = view;
          typeViewHolder = (TypeListHolder)view.getTag();
      }
    EAMap item = this.getItem(position);
    final String typeName = item.getString("typeName");
    final String typeId = item.getString("typeId");
    // fall back to the default icons when no custom ones are set
    if ((!TextUtils.isEmpty(this.selectedTypeId)) && (typeId.equals(this.selectedTypeId))) {
        typeViewHolder.selectedView.setImageResource((this.selectedIconRes > 0) ? this.selectedIconRes : com.ad.yygame.shareym.R.drawable.ea_radio_on);
    } else {
        typeViewHolder.selectedView.setImageResource((this.normalIconRes > 0) ? this.normalIconRes : com.ad.yygame.shareym.R.drawable.ea_radio_off);
    }
    // With 3 items, position 2 gets ea_btn_single, and positions 0 and 1 get ea_line.
    if (position == this.getItems().size() - 1) {
        typeViewHolder.lineView.setBackgroundResource(com.ad.yygame.shareym.R.drawable.ea_btn_single);
    } else {
        typeViewHolder.lineView.setBackgroundResource(com.ad.yygame.shareym.R.drawable.ea_line);
    }
    typeViewHolder.nameView.setText(typeName);

    return tmpView;
  }
}
