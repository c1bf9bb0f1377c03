/*
 * Displays a single-choice list of icons. The item at selectedIndex is highlighted with a
 * "_select" variant of its drawable and a selected background. Rows are recycled through a holder
 * kept in the view tag. Icons whose name contains "zidy" also show an extra label, coloured by
 * whether they are selected.
 */
package com.ea.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yalantis.ucrop.R;

/**
 * Items are drawable names, resolved in the app's own package.
 */
public final class IconSelectAdapter extends com.ea.wrapper.ListAdapterBase<java.lang.String>
{
  /**
   * Position of the highlighted item. It starts at 0, so the first item is selected until changed.
   */
  private int selectedIndex = 0;

  public IconSelectAdapter(final Context context)
  {
    super(context);
  }

  public final String getSelectedItem()
  {
      return (String)this.getItems().get(this.selectedIndex);
  }

  /**
   * Only stores the index; rows keep their old look until the list redraws them.
   */
  public final void setSelectedIndex(final int selectedIndex)
  {
      this.selectedIndex = selectedIndex;
  }

  @Override
  public final View getView(final int position, final View view, final ViewGroup parent)
  {
      IconSelectHolder typeViewHolder = null;
      View tmpView = null;
      if (view == null) {
          tmpView = getInflater().inflate(com.ad.yygame.shareym.R.layout.ea_item_icon, null);
          typeViewHolder = new IconSelectHolder(this);
          typeViewHolder.iconView = ((ImageView)tmpView.findViewById(R.dimen.abc_action_bar_overflow_padding_start_material));
          typeViewHolder.customNameView = ((TextView)tmpView.findViewById(R.dimen.abc_text_size_display_2_material));
          tmpView.setTag(typeViewHolder);
      } else {
          tmpView = view;
          typeViewHolder = (IconSelectHolder)view.getTag();
      }
    String typeIcon = this.getItem(position);
    if (position == this.selectedIndex) {
      // The selected row uses the drawable named with "_select" appended, e.g. "food" becomes
      // "food_select".
      typeIcon = new StringBuilder(String.valueOf(typeIcon)).append("_select").toString();
      int costFaceSelectRes = this.getContext().getResources().getIdentifier(typeIcon, "drawable", this.getContext().getPackageName());
      typeViewHolder.iconView.setImageResource(costFaceSelectRes);
      typeViewHolder.iconView.setBackgroundDrawable(this.getContext().getResources().getDrawable(com.ad.yygame.shareym.R.drawable.ea_icon_selected_bg));
    } else {
      int costFaceRes = this.getContext().getResources().getIdentifier(typeIcon, "drawable", this.getContext().getPackageName());
      typeViewHolder.iconView.setImageResource(costFaceRes);
      typeViewHolder.iconView.setBackgroundDrawable(null);
    }
    // typeIcon may already carry the "_select" suffix here, which does not affect a "zidy" match.
    if (!TextUtils.isEmpty(typeIcon) && typeIcon.contains("zidy")) {
      typeViewHolder.customNameView.setVisibility(View.VISIBLE);
      if (position == this.selectedIndex) {
        // -1 is Color.WHITE, for the label on the selected background.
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
