/*
 * Binds the login screen's views into a LoginActivity and undoes that binding. inject looks up
 * each view by id in the given source, casts it to the field's widget type and assigns it. It also
 * attaches listeners that send clicks on the login, forget and register views to the single
 * target.onClick. reset clears those fields again.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.a1b1.primaryschoolreport.activity.LoginActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field (and method) in that failure message.
    view = finder.findRequiredView(source, R.id.login_num, "field 'loginNum'");
    target.loginNum = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.login_psw, "field 'loginPsw'");
    target.loginPsw = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.login_login, "field 'loginLogin' and method 'onClick'");
    target.loginLogin = (android.widget.TextView) view;
    // Each listener captures the final target, so all three clickable views share one handler that
    // tells them apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_forget, "field 'loginForget' and method 'onClick'");
    target.loginForget = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onClick'");
    target.loginRegister = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Drops the activity's references to the bound views; the click listeners set in inject stay
   * attached to the views themselves.
   */
  public static void reset(com.a1b1.primaryschoolreport.activity.LoginActivity target) {
    target.loginNum = null;
    target.loginPsw = null;
    target.loginLogin = null;
    target.loginForget = null;
    target.loginRegister = null;
  }
}
