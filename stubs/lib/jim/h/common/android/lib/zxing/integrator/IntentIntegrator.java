// Stand-in for the zxing integration library's integrator: starts the capture stand-in and reads back the SCAN_RESULT extra.
package jim.h.common.android.lib.zxing.integrator;

import android.app.Activity;
import android.content.Intent;

import jim.h.common.android.lib.zxing.CaptureActivity;
import jim.h.common.android.lib.zxing.config.ZXingLibConfig;

public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;

    public static void initiateScan(Activity activity, ZXingLibConfig config) {
        // The config is ignored here, unlike the library's scanner.
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_CODE);
    }

    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            return new IntentResult(data.getStringExtra("SCAN_RESULT"));
        }
        return null;
    }
}
