/*
 * Binds the fourteen views that ReportCardActivity declares to the views with matching ids in
 * source, and nulls them again in reset. Each lookup goes through findRequiredView and is cast to
 * the field's widget type. A missing id therefore fails during inject, and a widget of another
 * type fails at its cast, both before the activity uses the field. No listeners are attached here;
 * the activity sets the back arrow's click handler itself after binding.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;

public class ReportCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ReportCardActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_grade, "field 'webGrade'");
    target.webGrade = (WebView) view;
    view = finder.findRequiredView(source, R.id.card_late, "field 'cardLate'");
    target.cardLate = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_truant, "field 'cardTruant'");
    target.cardTruant = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_think, "field 'cardThink'");
    target.cardThink = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_disease, "field 'cardDisease'");
    target.cardDisease = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_other, "field 'cardOther'");
    target.cardOther = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_end, "field 'cardEnd'");
    target.cardEnd = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_time, "field 'cardTime'");
    target.cardTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_remark, "field 'cardRemark'");
    target.cardRemark = (EditText) view;
    view = finder.findRequiredView(source, R.id.report_web, "field 'reportWeb'");
    target.reportWeb = (WebView) view;
    view = finder.findRequiredView(source, R.id.card_greeting, "field 'cardGreeting'");
    target.cardGreeting = (EditText) view;
    view = finder.findRequiredView(source, R.id.pic_name, "field 'picName'");
    target.picName = (ImageView) view;
    view = finder.findRequiredView(source, R.id.left, "field 'left'");
    target.left = (ImageView) view;
    // The field is named all while its id is all_ll; the description string uses the field name.
    view = finder.findRequiredView(source, R.id.all_ll, "field 'all'");
    target.all = (LinearLayout) view;
  }

  /**
   * Clears the same fields that inject set, so any field added to inject needs a matching null
   * here.
   */
  public static void reset(ReportCardActivity target) {
    target.webGrade = null;
    target.cardLate = null;
    target.cardTruant = null;
    target.cardThink = null;
    target.cardDisease = null;
    target.cardOther = null;
    target.cardEnd = null;
    target.cardTime = null;
    target.cardRemark = null;
    target.reportWeb = null;
    target.cardGreeting = null;
    target.picName = null;
    target.left = null;
    target.all = null;
  }
}
