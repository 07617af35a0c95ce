package ads;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public final class AdSizes {

    private AdSizes() {
    }

    /** The anchored adaptive banner size of the current orientation for a width in dp. */
    public static AdSize forWidth(final Context context, final int width) {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
    }
}
