/*
 * Binds ParentInfoActivity's nine views by id and casts each to its field type. Clicks on left and
 * parent_submit go to the activity's onClick, which switches on the view id. reset nulls the same
 * fields, so the activity no longer references its views.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;

public class ParentInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.a1b1.primaryschoolreport.activity.ParentInfoActivity target, Object source) {
    View view;
    // Every lookup is required: a missing id fails with the quoted field description, so this
    // activity's layout must define all nine ids.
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
    view = finder.findRequiredView(source, R.id.parent_name, "field 'parentName'");
    target.parentName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.info_title, "field 'infoTitle'");
    target.infoTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.parent_grade, "field 'parentGrade'");
    target.parentGrade = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.parent_header, "field 'parentHeader'");
    target.parentHeader = (android.widget.ImageView) view;
    // The field name differs from the id here (webView from parent_web), and the description
    // quotes the field name, which is what a failure message would show.
    view = finder.findRequiredView(source, R.id.parent_web, "field 'webView'");
    target.webView = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.parent_info, "field 'parentInfo'");
    target.parentInfo = (android.widget.TextView) view;
    // Only left and parent_submit get a listener; the other views are bound for display alone.
    view = finder.findRequiredView(source, R.id.parent_submit, "field 'parentSubmit' and method 'onClick'");
    target.parentSubmit = (android.widget.TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.parent_ll_content, "field 'parentLlContent'");
    target.parentLlContent = (android.widget.RelativeLayout) view;
  }

  /**
   * Clears exactly the fields inject assigns, so both lists must change together.
   */
  public static void reset(com.a1b1.primaryschoolreport.activity.ParentInfoActivity target) {
    target.left = null;
    target.parentName = null;
    target.infoTitle = null;
    target.parentGrade = null;
    target.parentHeader = null;
    target.webView = null;
    target.parentInfo = null;
    target.parentSubmit = null;
    target.parentLlContent = null;
  }
}
