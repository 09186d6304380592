/*
 * Binds MainActivity's view fields to the views in its layout and sends clicks on six of the image
 * views to the activity's single onClick(View) method. inject looks up each id in the source
 * through the finder, casts the view to the field's type and stores it, attaching a listener where
 * a click handler is declared. reset nulls the same eleven fields so the activity no longer holds
 * the views. Every lookup is required, so inject can only succeed once the layout holding all
 * eleven ids is in place.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;
import com.zhouwei.mzbanner.MZBannerView;

public class MainActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted description when the id is missing from
   * source, so a layout lacking any of these ids stops injection at that point. The cast that
   * follows fails if the view has a different type.
   */
  public static void inject(ButterKnife.Finder finder, final com.a1b1.primaryschoolreport.activity.MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = (MZBannerView) view;
    // The listener captures target and passes the clicked view straight through, so
    // MainActivity.onClick has to tell the six buttons apart by view id.
    view = finder.findRequiredView(source, R.id.main_user, "field 'mainUser' and method 'onClick'");
    target.mainUser = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_msg, "field 'mainMsg' and method 'onClick'");
    target.mainMsg = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The badge text views get no listener; only the image buttons are made clickable here.
    view = finder.findRequiredView(source, R.id.main_msg_dian, "field 'mainMsgDian'");
    target.mainMsgDian = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_palace, "field 'mainPalace' and method 'onClick'");
    target.mainPalace = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_card, "field 'mainCard' and method 'onClick'");
    target.mainCard = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_interflow, "field 'mainInterflow' and method 'onClick'");
    target.mainInterflow = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_interflow_dian, "field 'mainInterflowDian'");
    target.mainInterflowDian = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_teacher, "field 'mainTeacher' and method 'onClick'");
    target.mainTeacher = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_teacher_dian, "field 'mainTeacherDian'");
    target.mainTeacherDian = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_point, "field 'point'");
    target.point = (LinearLayout) view;
  }

  /**
   * Clears every field that inject set, in the same order. The click listeners already attached to
   * the views are left in place.
   */
  public static void reset(com.a1b1.primaryschoolreport.activity.MainActivity target) {
    target.banner = null;
    target.mainUser = null;
    target.mainMsg = null;
    target.mainMsgDian = null;
    target.mainPalace = null;
    target.mainCard = null;
    target.mainInterflow = null;
    target.mainInterflowDian = null;
    target.mainTeacher = null;
    target.mainTeacherDian = null;
    target.point = null;
  }
}
