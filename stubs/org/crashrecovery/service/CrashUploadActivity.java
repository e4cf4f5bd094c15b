// Stand-in for the crash SDK's debug prompt (not served): shows the crash it is given and uploads it on request.
package org.crashrecovery.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crashreport.CrashReportData;

public class CrashUploadActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReportData data = CrashRecoveryService.reportData(getIntent());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(data == null ? "no crash report" : "crash report " + data.key + "\n" + data.name + " " + data.description);
        layout.addView(text);
        Button upload = new Button(this);
        upload.setText("Upload");
        upload.setOnClickListener(v -> {
            startService(new Intent(this, CrashRecoveryService.class).putExtras(getIntent()));
            finish();
        });
        layout.addView(upload);
        setContentView(layout);
    }
}
