// Stand-in for cn.jymf.scan.CaptureActivity (the maker's camera-scan screen): no camera; the code handed to it as the String extra "BARCODE", or typed into its field, is the scan.
package cn.jymf.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Started with startActivity (PhoneScanner.Read), so the scan goes back the way every scanning
 * screen reads it: the broadcast com.barcode.sendBroadcast with String extra BARCODE. It is sent
 * once this screen is gone (onDestroy), when the screen below has resumed and takes broadcasts.
 */
public class CaptureActivity extends Activity {

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String given = getIntent().getStringExtra("BARCODE");
        if (given != null && given.trim().length() > 0) {
            returnCode(given.trim());
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = input.getText().toString().trim();
                if (typed.length() > 0) {
                    returnCode(typed);
                }
            }
        });
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
    }

    private void returnCode(String scanned) {
        code = scanned;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (code != null) {
            Intent intent = new Intent("com.barcode.sendBroadcast");
            intent.putExtra("BARCODE", code);
            sendBroadcast(intent);
        }
    }
}
