/*
 * Binds the views of AddMaintenanceActivity's layout to its fields and wires up click handling.
 * inject looks up each view id in source through the Butter Knife finder and casts it to the
 * field's declared type. For the back arrow, the six picture slots, the submit button and the type
 * selector, it also installs a listener that forwards every click to the single target.onClick,
 * which then branches on the view id. reset clears exactly the fields inject assigned, so it pairs
 * with a prior inject on the same target.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.view.FullListView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AddMaintenanceActivity$$ViewInjector {

    /**
     * findRequiredView fails when the id is absent from source, and the quoted text naming the
     * field and method appears in that error. Each cast fails if the layout declares a different
     * widget type, so these field types must match the layout. No lookup depends on another, so
     * their order carries no meaning.
     */
    public static void inject(final butterknife.ButterKnife.Finder finder, final com.a1b1.primaryschoolreport.activity.AddMaintenanceActivity target, Object source) {
        // The local view is reused: each listener is attached to the view just found, before the
        // variable is reassigned by the next lookup.
        View view = finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.left, "field 'left' and method 'onClick'");
        target.left = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        // Every listener passes the clicked view through unchanged, so
                        // target.onClick must tell the controls apart by getId(); with nine
                        // controls sharing one handler, a new clickable view also needs a case
                        // there.
                        target.onClick(p0);
                    }
                });
        // The six picture slots share the same handler; which slot was tapped is decided later
        // from the view id, not from which listener fired.
        view = finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_01, "field 'question01' and method 'onClick'");
        target.question01 = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_02, "field 'question02' and method 'onClick'");
        target.question02 = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_03, "field 'question03' and method 'onClick'");
        target.question03 = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_04, "field 'question04' and method 'onClick'");
        target.question04 = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_05, "field 'question05' and method 'onClick'");
        target.question05 = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_06, "field 'question06' and method 'onClick'");
        target.question06 = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Text inputs, the layout anchor, the checkbox and the list get no listener here; only
        // their references are stored, and the activity reads their contents when submit is
        // pressed.
        target.questionQuestion = (EditText) finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_question, "field 'questionQuestion'");
        view = finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_submit, "field 'questionSubmit' and method 'onClick'");
        target.questionSubmit = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_style, "field 'questionStyle' and method 'onClick'");
        target.questionStyle = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.ll = (LinearLayout) finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_ll, "field 'll'");
        target.questionTitle = (EditText) finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_title, "field 'questionTitle'");
        target.questionQu = (EditText) finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_qu, "field 'questionQu'");
        target.questionAddress = (EditText) finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_address, "field 'questionAddress'");
        target.questionQuickly = (CheckBox) finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_quickly, "field 'questionQuickly'");
        // listView receives its adapter and item listener from the activity after inject returns,
        // so inject has to run before that setup.
        target.listView = (FullListView) finder.findRequiredView(source, com.a1b1.primaryschoolreport.R.id.question_lv, "field 'listView'");
    }

    /**
     * Nulls every field inject set, dropping the activity's references to the views; the listeners
     * already attached stay on the views themselves, since nothing here removes them.
     */
    public static void reset(com.a1b1.primaryschoolreport.activity.AddMaintenanceActivity target) {
        target.left = null;
        target.question01 = null;
        target.question02 = null;
        target.question03 = null;
        target.question04 = null;
        target.question05 = null;
        target.question06 = null;
        target.questionQuestion = null;
        target.questionSubmit = null;
        target.questionStyle = null;
        target.ll = null;
        target.questionTitle = null;
        target.questionQu = null;
        target.questionAddress = null;
        target.questionQuickly = null;
        target.listView = null;
    }
}
