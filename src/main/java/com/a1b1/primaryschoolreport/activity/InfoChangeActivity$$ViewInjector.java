/*
 * Binds the views of InfoChangeActivity's layout to its fields and wires up click handling. inject
 * looks up each ID in source through the finder, casts the view to the field's declared widget
 * type and stores it on target. The five clickable views (left, infoHeader, infoLike, infoHeight,
 * infoFinish) all get a listener that forwards to the single target.onClick, which tells them
 * apart by view ID. reset clears the same fourteen fields so the activity stops holding its views.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;

public class InfoChangeActivity$$ViewInjector {
  /**
   * The layout must already be set on source, because every lookup is required: an ID absent from
   * source makes the finder fail, and the description string names the field and method for that
   * failure.
   */
  public static void inject(ButterKnife.Finder finder, final InfoChangeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    // The cast follows the field's declared type, so a layout that puts a different widget under
    // this ID throws ClassCastException here.
    target.left = (android.widget.ImageView) view;
    // The listener captures target, so clicks keep dispatching to target.onClick for as long as
    // the view lives; reset does not remove listeners.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_header, "field 'infoHeader' and method 'onClick'");
    target.infoHeader = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Display-only rows get no listener; the activity writes them once its profile data arrives.
    view = finder.findRequiredView(source, R.id.info_user_name, "field 'infoUserName'");
    target.infoUserName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.info_user_grade, "field 'infoUserGrade'");
    target.infoUserGrade = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.info_like, "field 'infoLike' and method 'onClick'");
    target.infoLike = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_height, "field 'infoHeight' and method 'onClick'");
    target.infoHeight = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_finish, "field 'infoFinish' and method 'onClick'");
    target.infoFinish = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_kemu, "field 'infoKemu'");
    target.infoKemu = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.info_name_et, "field 'infoNameEt'");
    target.infoNameEt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.info_sex_et, "field 'infoSexEt'");
    target.infoSexEt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.info_age_et, "field 'infoAgeEt'");
    target.infoAgeEt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.info_grade_et, "field 'infoGradeEt'");
    target.infoGradeEt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.info_like_et, "field 'infoLikeEt'");
    target.infoLikeEt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.info_height_et, "field 'infoHeightEt'");
    target.infoHeightEt = (android.widget.TextView) view;
  }

  /**
   * Must list every field that inject assigns, or a field left out keeps its view reference after
   * reset.
   */
  public static void reset(InfoChangeActivity target) {
    target.left = null;
    target.infoHeader = null;
    target.infoUserName = null;
    target.infoUserGrade = null;
    target.infoLike = null;
    target.infoHeight = null;
    target.infoFinish = null;
    target.infoKemu = null;
    target.infoNameEt = null;
    target.infoSexEt = null;
    target.infoAgeEt = null;
    target.infoGradeEt = null;
    target.infoLikeEt = null;
    target.infoHeightEt = null;
  }
}
