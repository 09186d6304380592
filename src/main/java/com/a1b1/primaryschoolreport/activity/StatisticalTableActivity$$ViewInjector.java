/*
 * Binds the views of StatisticalTableActivity's layout to its fields and later clears them. inject
 * finds each required view id in source through the finder and casts it into the matching field of
 * target. reset nulls the same nine fields so the activity stops holding the views. inject has to
 * run after the layout is set, because the ids are looked up in source.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.view.HorizontalListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StatisticalTableActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing, and its failure message uses the description
   * string. So an absent view stops injection instead of leaving a null field behind.
   */
  public static void inject(ButterKnife.Finder finder, StatisticalTableActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left, "field 'left'");
    target.left = (ImageView) view;
    view = finder.findRequiredView(source, R.id.table_hl, "field 'horizontalListView'");
    target.horizontalListView = (HorizontalListView) view;
    view = finder.findRequiredView(source, R.id.seek_lv, "field 'seekLv'");
    target.seekLv = (ListView) view;
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = (SmartRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.one, "field 'one'");
    target.one = (TextView) view;
    view = finder.findRequiredView(source, R.id.two, "field 'two'");
    target.two = (TextView) view;
    view = finder.findRequiredView(source, R.id.three, "field 'three'");
    target.three = (TextView) view;
    view = finder.findRequiredView(source, R.id.four, "field 'four'");
    target.four = (TextView) view;
    view = finder.findRequiredView(source, R.id.five, "field 'five'");
    target.five = (TextView) view;
  }

  /**
   * Clears exactly the fields inject set, in the same order. The views themselves are left
   * untouched.
   */
  public static void reset(StatisticalTableActivity target) {
    target.left = null;
    target.horizontalListView = null;
    target.seekLv = null;
    target.srl = null;
    target.one = null;
    target.two = null;
    target.three = null;
    target.four = null;
    target.five = null;
  }
}
