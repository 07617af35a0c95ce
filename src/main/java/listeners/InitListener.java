package listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Passed to MobileAds.initialize; the banners load on their own, so nothing waits for it.
 */
public class InitListener implements OnInitializationCompleteListener {

    public InitListener(final int id) {
    }

    @Override
    public final void onInitializationComplete(final InitializationStatus status) {
    }
}
