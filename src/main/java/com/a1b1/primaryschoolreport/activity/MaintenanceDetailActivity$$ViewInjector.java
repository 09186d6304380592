/*
 * Binds each view in MaintenanceDetailActivity's layout to its field by resource id, and routes
 * the four clickable views to the activity's single onClick handler. inject must run after the
 * layout is set, because every lookup is required and each cast assumes the field's declared
 * widget type. reset clears the same sixteen fields so the activity no longer holds on to its
 * views.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;

public class MaintenanceDetailActivity$$ViewInjector {
    /**
     * Looks up each id through finder against source, casts the view to the field's type, and
     * attaches a listener for left, detailsMu, detailsQuick and detailsSubmit. The quoted string
     * names the field and method, and a failed required lookup reports it. Each view is stored in
     * target's field before its listener is set, so the field and the listener share one instance.
     */
    public static void inject(ButterKnife.Finder finder, final com.a1b1.primaryschoolreport.activity.MaintenanceDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
        target.left = (android.widget.ImageView) view;
        // Every listener forwards the clicked view itself, so target.onClick must switch on getId
        // to tell left, detailsMu, detailsQuick and detailsSubmit apart.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.details_mu, "field 'detailsMu' and method 'onClick'");
        target.detailsMu = (android.widget.ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Views with no listener are cast straight from the lookup; the shared view variable is
        // only needed when a listener must be attached afterwards.
        target.detailsReason = (android.widget.TextView) finder.findRequiredView(source, R.id.details_reason, "field 'detailsReason'");
        view = finder.findRequiredView(source, R.id.details_name, "field 'detailsName'");
        target.detailsName = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.details_quick, "field 'detailsQuick' and method 'onClick'");
        target.detailsQuick = (android.widget.TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.detailsQuestion = (android.widget.TextView) finder.findRequiredView(source, R.id.details_question, "field 'detailsQuestion'");
        view = finder.findRequiredView(source, R.id.details_date, "field 'detailsDate'");
        target.detailsDate = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.details_state, "field 'detailsState'");
        target.detailsState = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.details_feedback, "field 'detailsFeedback'");
        target.detailsFeedback = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.details_time, "field 'detailsTime'");
        target.detailsTime = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.details_submit, "field 'detailsSubmit' and method 'onClick'");
        target.detailsSubmit = (android.widget.TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.detailsTv = (android.widget.TextView) finder.findRequiredView(source, R.id.details_tv, "field 'detailsTv'");
        view = finder.findRequiredView(source, R.id.details_address, "field 'detailsAddress'");
        target.detailsAddress = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.details_flv, "field 'detailsFlv'");
        target.detailsFlv = (com.a1b1.primaryschoolreport.view.FullListView) view;
        view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
        target.banner = (com.youth.banner.Banner) view;
        // The feedback_ll container is bound to the field named ll, so here the id and the field
        // name differ.
        view = finder.findRequiredView(source, R.id.feedback_ll, "field 'll'");
        target.ll = (android.widget.RelativeLayout) view;
    }

    /**
     * Nulls every field that inject sets, one for one. A field added to inject must also be added
     * here, or the activity keeps a reference to that view.
     */
    public static void reset(com.a1b1.primaryschoolreport.activity.MaintenanceDetailActivity target) {
        target.left = null;
        target.detailsMu = null;
        target.detailsReason = null;
        target.detailsName = null;
        target.detailsQuick = null;
        target.detailsQuestion = null;
        target.detailsDate = null;
        target.detailsState = null;
        target.detailsFeedback = null;
        target.detailsTime = null;
        target.detailsSubmit = null;
        target.detailsTv = null;
        target.detailsAddress = null;
        target.detailsFlv = null;
        target.banner = null;
        target.ll = null;
    }
}
