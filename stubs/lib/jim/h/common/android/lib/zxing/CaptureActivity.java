// Stand-in for the zxing integration library's camera scanner (a device): shows a placeholder; the scanned text comes back as the SCAN_RESULT extra of the activity result.
package jim.h.common.android.lib.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Never calls setResult, so callers get RESULT_CANCELED.
        TextView placeholder = new TextView(this);
        placeholder.setText("Scanner");
        setContentView(placeholder);
    }
}
