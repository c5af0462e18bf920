/*
 * Crash screen: shows the stackTrace string extra of its intent as the trace text, and its back
 * button opens the main screen.
 */
package com.alrilin.rote.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrilin.rote.R;
import com.alrilin.rote.storage.Navigator;

/**
 * Shows the stack trace that CrashHandler sends, with a way back to the main screen.
 */
public class BugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug);
        ((TextView) findViewById(R.id.stack_trace)).setText(getIntent().getStringExtra("stackTrace"));
        findViewById(R.id.back_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMain(BugActivity.this);
                // Finishing removes this screen, so pressing back on main does not return to the
                // trace.
                finish();
            }
        });
    }
}
