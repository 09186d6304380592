/*
 * Shows the app's version name on the about screen and closes itself when the left view is tapped.
 * It relies on BaseActivity.onCreate running first, because that fills the inherited version field
 * used as the fallback text.
 */
package com.a1b1.primaryschoolreport.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.R;

/**
 * 文件描述：关于我们(应用名称和版本)
 */

public class AboutAppActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Starts from the inherited version value, so the label still has text if the package
        // lookup throws.
        String versionName = version;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version)).setText("版本 " + versionName);
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
