/*
 * Binds MsgActivity's views by id and routes their clicks, then clears them again. inject looks up
 * each required view and casts it to the field's type. For left, msgAdd and msgSurvey it also
 * routes clicks to the activity's single onClick, which switches on the view id. reset nulls every
 * field so the activity stops holding the views.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;

public class MsgActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.a1b1.primaryschoolreport.activity.MsgActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so the layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = (android.widget.ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.msg_add, "field 'msgAdd' and method 'onClick'");
    target.msgAdd = (android.widget.ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.msg_title, "field 'msgTitle'");
    target.msgTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.msg_survey, "field 'msgSurvey' and method 'onClick'");
    target.msgSurvey = (android.widget.TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.msg_lv, "field 'msgLv'");
    target.msgLv = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.msg_srl, "field 'srl'");
    target.srl = (com.scwang.smartrefresh.layout.SmartRefreshLayout) view;
  }

  /**
   * Must clear exactly the fields inject sets; a field added to inject but left out here keeps its
   * view referenced.
   */
  public static void reset(com.a1b1.primaryschoolreport.activity.MsgActivity target) {
    target.left = null;
    target.msgAdd = null;
    target.msgTitle = null;
    target.msgSurvey = null;
    target.msgLv = null;
    target.srl = null;
  }
}
