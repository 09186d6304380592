/*
 * Binds the back arrow, the suggestion text field and the submit button of an
 * AddSuggestionActivity and forwards the two button clicks to its onClick. inject fills the fields
 * from the given source, and reset nulls them again.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AddSuggestionActivity$$ViewInjector {
  /**
   * Both clickable views forward to the same target.onClick, which tells them apart by view id.
   */
  public static void inject(ButterKnife.Finder finder, final com.a1b1.primaryschoolreport.activity.AddSuggestionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.suggestion_content, "field 'suggestionContent'");
    target.suggestionContent = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.suggestion_submit, "field 'suggestionSubmit' and method 'onClick'");
    target.suggestionSubmit = (android.widget.TextView) view;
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
   * Clears only the three fields set by inject; the click listeners stay on the views.
   */
  public static void reset(com.a1b1.primaryschoolreport.activity.AddSuggestionActivity target) {
    target.left = null;
    target.suggestionContent = null;
    target.suggestionSubmit = null;
  }
}
