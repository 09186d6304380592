/*
 * Binds the views of the AllClassroomActivity layout to that activity's fields and sends clicks on
 * four of them to the activity's single onClick method. inject looks up each id in source through
 * the ButterKnife finder, casts the result to the field's type and attaches forwarding listeners.
 * reset later clears the same fields. inject needs the layout to be in place already, since every
 * lookup is required.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllClassroomActivity$$ViewInjector {
    /**
     * One local view is reused for every id. Each cast must match the widget type declared in the
     * layout, and the quoted description names the field and method in the error that ButterKnife
     * raises when an id is missing.
     */
    public static void inject(ButterKnife.Finder finder, final AllClassroomActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
        target.left = (ImageView) view;
        // The listener passes the clicked view to the activity's onClick, which dispatches on its
        // id. classroom_all, classroom_applied and classroom_grade are wired the same way.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.classroom_all, "field 'classroomAll' and method 'onClick'");
        target.classroomAll = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.classroom_applied, "field 'classroomApplied' and method 'onClick'");
        target.classroomApplied = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on, ids are only bound to fields and get no listener, except classroom_grade
        // below.
        view = finder.findRequiredView(source, R.id.classroom_top, "field 'classroomTop'");
        target.classroomTop = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.classroom_top_pic, "field 'classroomTopPic'");
        target.classroomTopPic = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.all, "field 'all'");
        target.all = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.maintenance_waite_line, "field 'maintenanceWaiteLine'");
        target.maintenanceWaiteLine = (ImageView) view;
        view = finder.findRequiredView(source, R.id.maintenance_underway_line, "field 'maintenanceUnderwayLine'");
        target.maintenanceUnderwayLine = (ImageView) view;
        view = finder.findRequiredView(source, R.id.classroom_grade, "field 'classroomGrade' and method 'onClick'");
        target.classroomGrade = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.classroom_lv, "field 'classroomLv'");
        target.classroomLv = (ListView) view;
        // The id classroom_srl feeds the field srl. Because the two names differ, the description
        // string gives the field name.
        view = finder.findRequiredView(source, R.id.classroom_srl, "field 'srl'");
        target.srl = (SmartRefreshLayout) view;
    }

    /**
     * Nulls exactly the fields set by inject, so the activity keeps no view references. Listeners
     * already attached to the views are left in place.
     */
    public static void reset(AllClassroomActivity target) {
        target.left = null;
        target.classroomAll = null;
        target.classroomApplied = null;
        target.classroomTop = null;
        target.classroomTopPic = null;
        target.all = null;
        target.maintenanceWaiteLine = null;
        target.maintenanceUnderwayLine = null;
        target.classroomGrade = null;
        target.classroomLv = null;
        target.srl = null;
    }
}
