package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * Stand-in for BGAQRCode's ZBar scanner view (cn.bingoogolapple:bga-qrcode-zbar, not served by Maven Central):
 * the camera scanner of {@link QRCodeView}, inflated from layouts; there is no ZBar decoder here.
 */
public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
