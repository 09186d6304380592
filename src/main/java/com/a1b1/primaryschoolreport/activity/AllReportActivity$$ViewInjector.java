/*
 * Attaches AllReportActivity's view fields to the views found by id in the given source, and sends
 * clicks on the back image and the class label to the activity's single onClick. inject has to run
 * after the layout is set, because every lookup is a required one. reset clears the same five
 * fields.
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

public class AllReportActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AllReportActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the source. The description string
        // names the field and method, so that failure says which binding broke.
        view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
        target.left = (ImageView) view;
        // Both clickable views share one listener target, and target.onClick tells them apart by
        // view id.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.report_grade, "field 'reportGrade' and method 'onClick'");
        target.reportGrade = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.report_lv, "field 'reportLv'");
        target.reportLv = (ListView) view;
        view = finder.findRequiredView(source, R.id.all, "field 'all'");
        target.all = (LinearLayout) view;
        // The layout id report_slr fills the field named srl, so renaming either side needs this
        // line changed too.
        view = finder.findRequiredView(source, R.id.report_slr, "field 'srl'");
        target.srl = (SmartRefreshLayout) view;
    }

    /**
     * Only the field references are nulled. Click listeners set during inject stay on the views.
     */
    public static void reset(AllReportActivity target) {
        target.left = null;
        target.reportGrade = null;
        target.reportLv = null;
        target.all = null;
        target.srl = null;
    }
}
