/*
 * Closes the exit ads bottom sheet on click, then runs the owner's onShownCallback, so the
 * callback runs after dismiss() has been requested.
 */
package app.ads.exit;

import android.view.View;

public final class ClickListener implements View.OnClickListener {

    public final ExitAdsBottomSheet owner;

    public ClickListener(ExitAdsBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        ExitAdsBottomSheet this$0 = this.owner;

        this$0.dismiss();
        this$0.getOnShownCallback().invoke();

    }
}
