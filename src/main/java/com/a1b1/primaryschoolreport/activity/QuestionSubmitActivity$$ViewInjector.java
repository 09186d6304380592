/*
 * Binds the nine views that QuestionSubmitActivity declares to the views with matching ids in
 * source, and clears them again in reset. inject looks up each id with findRequiredView, casts the
 * view to the field's widget type and stores it on target. The back arrow and the submit button
 * also get click listeners that forward to target.onClick, which then switches on the view id.
 * reset nulls the same fields, so inject must run before the activity touches any of them.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.view.FullListView;

public class QuestionSubmitActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuestionSubmitActivity target, Object source) {
    View view;
    // If the id is absent, findRequiredView fails with this description rather than returning
    // null.
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.survey_name, "field 'surveyName'");
    target.surveyName = (TextView) view;
    view = finder.findRequiredView(source, R.id.survey_grade, "field 'surveyGrade'");
    target.surveyGrade = (TextView) view;
    view = finder.findRequiredView(source, R.id.survey_header, "field 'surveyHeader'");
    target.surveyHeader = (ImageView) view;
    view = finder.findRequiredView(source, R.id.survey_time, "field 'surveyTime'");
    target.surveyTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.survey_title, "field 'surveyTitle'");
    target.surveyTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.survey_content, "field 'surveyContent'");
    target.surveyContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.survey_lv, "field 'surveyLv'");
    target.surveyLv = (FullListView) view;
    // This uses the same listener path as the back arrow: both ids share one onClick, so any
    // clickable view added here also needs a case there.
    view = finder.findRequiredView(source, R.id.survey_submit, "field 'surveySubmit' and method 'onClick'");
    target.surveySubmit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(QuestionSubmitActivity target) {
    target.left = null;
    target.surveyName = null;
    target.surveyGrade = null;
    target.surveyHeader = null;
    target.surveyTime = null;
    target.surveyTitle = null;
    target.surveyContent = null;
    target.surveyLv = null;
    target.surveySubmit = null;
  }
}
