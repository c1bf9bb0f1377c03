/*
 * Serves a list of BaseFragment2 pages to a pager. They are given as fragments through getItem,
 * and as plain views through createPageView for the PageViewFactory interface.
 */
package com.ea.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import java.util.List;

public final class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter implements com.ea.control.PageViewFactory
{
  private List<com.ea.wrapper.BaseFragment2> items;
  
  public ViewPagerFragmentAdapter(final FragmentManager fm, final List<com.ea.wrapper.BaseFragment2> items)
  {
    super(fm);
    this.items = items;
  }
  
  @Override
  public final View getPageView(final int index, final Context context)
  {
    // Unlike getCount and getItem, this needs items to be non-null and index to be in range.
    return this.items.get(index).createPageView(context);
  }
  
  @Override
  public final int getCount()
  {
    if (this.items == null)
    {
      return 0;
    } 
    else
    {
      return this.items.size();
    }
  }
  
  @Override
  public final Fragment getItem(final int index)
  {
      // A null list gives no fragment, and getCount returns 0 in that case.
      if (this.items == null) {
          return null;
      }
      return this.items.get(index);
  }
}
