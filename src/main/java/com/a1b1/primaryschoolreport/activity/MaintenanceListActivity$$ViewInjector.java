/*
 * Binds each view field of MaintenanceListActivity to the view with the matching id in the
 * activity's layout, and routes clicks on the back button, the four status tabs and the add button
 * to the activity's single onClick handler. inject must run after the layout is set so that every
 * lookup finds its view, and reset clears the same fields afterwards so the activity no longer
 * holds references to those views.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MaintenanceListActivity$$ViewInjector {
    /**
     * Looks up each id through finder, casts the view to the field's declared type and stores it
     * on target. The text passed to findRequiredView names the field, and the method where there
     * is one, so that a missing view can be reported by name. Each cast assumes the layout gives
     * that id the same widget type; any other type fails with a ClassCastException.
     */
    public static void inject(final ButterKnife.Finder finder, final MaintenanceListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
        target.left = (ImageView) view;
        // Each clickable view gets its own listener, but every listener passes the clicked view to
        // the same target.onClick, which tells the views apart by their ids.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.maintenance_waite, "field 'maintenanceWaite' and method 'onClick'");
        target.maintenanceWaite = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Count badges, tab underlines, the list and the refresh layout are only stored and never
        // get a click listener.
        view = finder.findRequiredView(source, R.id.maintenance_waite_num, "field 'maintenanceWaiteNum'");
        target.maintenanceWaiteNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.maintenance_underway, "field 'maintenanceUnderway' and method 'onClick'");
        target.maintenanceUnderway = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.maintenance_underway_num, "field 'maintenanceUnderwayNum'");
        target.maintenanceUnderwayNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.maintenance_audit, "field 'maintenanceAudit' and method 'onClick'");
        target.maintenanceAudit = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.maintenance_audit_num, "field 'maintenanceAuditNum'");
        target.maintenanceAuditNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.maintenance_finish, "field 'maintenanceFinish' and method 'onClick'");
        target.maintenanceFinish = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.maintenance_waite_line, "field 'maintenanceWaiteLine'");
        target.maintenanceWaiteLine = (ImageView) view;
        view = finder.findRequiredView(source, R.id.maintenance_underway_line, "field 'maintenanceUnderwayLine'");
        target.maintenanceUnderwayLine = (ImageView) view;
        view = finder.findRequiredView(source, R.id.maintenance_audit_line, "field 'maintenanceAuditLine'");
        target.maintenanceAuditLine = (ImageView) view;
        view = finder.findRequiredView(source, R.id.maintenance_finish_line, "field 'maintenanceFinishLine'");
        target.maintenanceFinishLine = (ImageView) view;
        view = finder.findRequiredView(source, R.id.maintenance_add, "field 'maintenanceAdd' and method 'onClick'");
        target.maintenanceAdd = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The list and the refresh layout are looked up last; the activity configures both itself
        // after injection.
        view = finder.findRequiredView(source, R.id.maintenance_lv, "field 'maintenanceLv'");
        target.maintenanceLv = (ListView) view;
        view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
        target.srl = (SmartRefreshLayout) view;
    }

    /**
     * Nulls exactly the fields that inject sets. Any field added to inject must also be added
     * here, or the activity keeps holding that view.
     */
    public static void reset(MaintenanceListActivity target) {
        target.left = null;
        target.maintenanceWaite = null;
        target.maintenanceWaiteNum = null;
        target.maintenanceUnderway = null;
        target.maintenanceUnderwayNum = null;
        target.maintenanceAudit = null;
        target.maintenanceAuditNum = null;
        target.maintenanceFinish = null;
        target.maintenanceWaiteLine = null;
        target.maintenanceUnderwayLine = null;
        target.maintenanceAuditLine = null;
        target.maintenanceFinishLine = null;
        target.maintenanceAdd = null;
        target.maintenanceLv = null;
        target.srl = null;
    }
}
