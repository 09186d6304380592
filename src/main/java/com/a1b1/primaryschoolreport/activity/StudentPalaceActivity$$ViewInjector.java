/*
 * Binds StudentPalaceActivity's seven view fields from source and connects the back icon and the
 * submit button to the activity's onClick. inject casts each found view into its field. reset
 * nulls the same fields but leaves the click listeners set on the views.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;

public class StudentPalaceActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final StudentPalaceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classroom_web, "field 'classroomWeb'");
    target.classroomWeb = (WebView) view;
    view = finder.findRequiredView(source, R.id.classroom_submit, "field 'classroomSubmit' and method 'onClick'");
    target.classroomSubmit = (TextView) view;
    // Both listeners pass the clicked view to target.onClick, which switches on the view id. So
    // one handler serves both classroomSubmit and left.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = (TextView) view;
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = (ImageView) view;
    view = finder.findRequiredView(source, R.id.teacher, "field 'teacher'");
    target.teacher = (TextView) view;
  }

  /**
   * Drops only the field references; the listeners stay attached to the views.
   */
  public static void reset(StudentPalaceActivity target) {
    target.classroomWeb = null;
    target.classroomSubmit = null;
    target.left = null;
    target.title = null;
    target.num = null;
    target.header = null;
    target.teacher = null;
  }
}
