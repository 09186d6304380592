/*
 * Checks that the manifest's launcher intent targets LoginActivity and that the screen starts
 * without finishing. It also walks the screen's view tree and prints every visible text or hint,
 * indented by depth.
 */
package com.a1b1.primaryschoolreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.activity.LoginActivity;

import org.junit.Test;

/** The manifest's launcher starts; run alone (-Dtest=LaunchTest) it prints the texts of the screen it shows. */
public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsLogin() {
        Intent launch = launcher();
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, launch);
        // Printing starts at the decor view, so texts from the whole window are included.
        print(login.getWindow().getDecorView(), "");
        assertFalse(login.isFinishing());
    }

    private static void print(View v, String indent) {
        // A hidden view is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // The view's text is shown if it has any; otherwise its hint is shown in brackets;
            // otherwise nothing is printed.
            String text = t.length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
            if (!text.isEmpty()) System.out.println(indent + v.getClass().getSimpleName() + ": " + text);
        }
        if (v instanceof ViewGroup) {
            // Each level of the tree adds two spaces of indent.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
