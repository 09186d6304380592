/*
 * Binds the views of the notice-composing screen onto the matching fields of an AddMsgActivity and
 * routes its clicks back to that activity. inject looks up each view by id in the given source,
 * casts it to the field's declared type and stores it. The back arrow, the four picture slots and
 * the submit button also get a listener that forwards the clicked view to target.onClick. reset
 * clears every field that inject set.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AddMsgActivity$$ViewInjector {
  /**
   * Butter Knife's findRequiredView fails when an id is absent from the inflated layout, so every
   * view listed here must exist in the layout. The quoted description only names the field and
   * method in that failure's message.
   */
  public static void inject(ButterKnife.Finder finder, final com.a1b1.primaryschoolreport.activity.AddMsgActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = (android.widget.ImageView) view;
    // Every clickable view shares the same forwarding listener. The activity's onClick therefore
    // has to switch on view.getId() to tell the back arrow, the picture slots and submit apart.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.inform_name, "field 'informName'");
    target.informName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.inform_grade, "field 'informGrade'");
    target.informGrade = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.inform_header, "field 'informHeader'");
    target.informHeader = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.inform_title, "field 'informTitle'");
    target.informTitle = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.inform_content, "field 'informContent'");
    target.informContent = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.inform_pic_01, "field 'informPic01' and method 'onClick'");
    target.informPic01 = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.inform_pic_02, "field 'informPic02' and method 'onClick'");
    target.informPic02 = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.inform_pic_03, "field 'informPic03' and method 'onClick'");
    target.informPic03 = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.inform_pic_04, "field 'informPic04' and method 'onClick'");
    target.informPic04 = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.inform_class_lv, "field 'informClassLv'");
    target.informClassLv = (com.a1b1.primaryschoolreport.view.FullListView) view;
    view = finder.findRequiredView(source, R.id.inform_submit, "field 'informSubmit' and method 'onClick'");
    target.informSubmit = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets every injected field back to null so the target stops referring to the views. The click
   * listeners set in inject stay attached to the views themselves.
   */
  public static void reset(com.a1b1.primaryschoolreport.activity.AddMsgActivity target) {
    target.left = null;
    target.informName = null;
    target.informGrade = null;
    target.informHeader = null;
    target.informTitle = null;
    target.informContent = null;
    target.informPic01 = null;
    target.informPic02 = null;
    target.informPic03 = null;
    target.informPic04 = null;
    target.informClassLv = null;
    target.informSubmit = null;
  }
}
