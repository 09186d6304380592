/*
 * Binds UserInfoActivity's layout views to its fields and sends their clicks to one handler.
 * inject looks up each id in source through finder, casts the view into the matching target field,
 * and for eight of the views attaches a listener that passes the tapped View to target.onClick.
 * reset sets the same eleven fields back to null. inject needs the layout already in place,
 * because each lookup is required and is expected to fail when an id is absent.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;

public class UserInfoActivity$$ViewInjector {
  /**
   * The text passed with each lookup names the field and method bound to that id, for the error
   * raised when the id is missing. Each cast throws ClassCastException if the layout declares a
   * different widget type for that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.a1b1.primaryschoolreport.activity.UserInfoActivity target, Object source) {
    View view;
    // left is both stored in a field and wired for clicks, as the lookup text states.
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = (ImageView) view;
    // The listener passes the clicked View on unchanged, so target.onClick can tell the rows apart
    // with getId.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_header, "field 'userHeader' and method 'onClick'");
    target.userHeader = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // userName and userGrade only display text, so they get no listener.
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_grade, "field 'userGrade'");
    target.userGrade = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_clean, "field 'userClean' and method 'onClick'");
    target.userClean = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_change, "field 'userChange' and method 'onClick'");
    target.userChange = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_suggestion, "field 'userSuggestion' and method 'onClick'");
    target.userSuggestion = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_version, "field 'userVersion' and method 'onClick'");
    target.userVersion = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_about, "field 'userAbout' and method 'onClick'");
    target.userAbout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_exit, "field 'userExit' and method 'onClick'");
    target.userExit = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // userCleanNum gets no listener, so tapping it does nothing. The user_clean row handles
    // clearing and then rewrites this label.
    view = finder.findRequiredView(source, R.id.user_clean_num, "field 'userCleanNum'");
    target.userCleanNum = (TextView) view;
  }

  /**
   * Only the eleven field references are cleared. The listeners set in inject stay attached to the
   * views themselves.
   */
  public static void reset(com.a1b1.primaryschoolreport.activity.UserInfoActivity target) {
    target.left = null;
    target.userHeader = null;
    target.userName = null;
    target.userGrade = null;
    target.userClean = null;
    target.userChange = null;
    target.userSuggestion = null;
    target.userVersion = null;
    target.userAbout = null;
    target.userExit = null;
    target.userCleanNum = null;
  }
}
