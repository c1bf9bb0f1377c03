/*
 * Renders rows of a checkable list, each built from an EAMap item that gives the label under
 * "name" and the checked state under "check". Rows are recycled through a holder stored in the
 * view's tag. The inflate and view lookups happen once per row view, and later calls only rebind
 * the text and the check image.
 */
package com.ea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yalantis.ucrop.R;

public final class CheckListAdapter extends com.ea.wrapper.ListAdapterBase<com.ea.utility.EAMap>
{
  public CheckListAdapter(final Context context)
  {
    super(context);
  }
  
  @Override
  public final View getView(final int position, final View view, final ViewGroup parent)
  {
    CheckListHolder typeViewHolder = null;
    View tmpView = null;
    // A null view means no recycled row is available. Otherwise the holder stored in its tag on
    // the first inflate is reused.
    if (view == null) {
      typeViewHolder = new CheckListHolder(this);
      tmpView = getInflater().inflate(com.ad.yygame.shareym.R.layout.ea_item_check, null);
      typeViewHolder.nameView = ((TextView)tmpView.findViewById(R.dimen.abc_text_size_menu_header_material));
      typeViewHolder.rowView = tmpView.findViewById(R.dimen.abc_text_size_medium_material);
      typeViewHolder.checkView = ((ImageView)tmpView.findViewById(R.dimen.abc_text_size_menu_material));
      tmpView.setTag(typeViewHolder);
    } else {
      tmpView = view;
      typeViewHolder = (CheckListHolder)view.getTag();
    }
    com.ea.utility.EAMap item = getItem(position);

    typeViewHolder.nameView.setText(item.getString("name"));
    String cbFlag = item.getString("check");
    // Only the exact string "1" shows the checked image; null or any other value shows the
    // unchecked one.
    if ("1".equals(cbFlag)) {
      typeViewHolder.checkView.setImageResource(com.ad.yygame.shareym.R.drawable.ea_check_on);
    } else {
      typeViewHolder.checkView.setImageResource(com.ad.yygame.shareym.R.drawable.ea_check_off);
    }

    return tmpView;
  }
}
