// Stand-in for the zxing integration library's scanner settings.
package jim.h.common.android.lib.zxing.config;

public class ZXingLibConfig {
    public boolean useFrontLight;
}
