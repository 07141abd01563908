// Stand-in: ad banners. Ad services are not rebuilt here, so it shows none.
package com.zendavex.hdmoviehotfree;

import android.app.Activity;
import android.widget.LinearLayout;

public class clubmvdrop {
    public static void showBanners(Activity activity, LinearLayout top, LinearLayout bottom) {
    }
}
