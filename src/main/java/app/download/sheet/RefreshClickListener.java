package app.download.sheet;

import android.view.View;
import android.view.View.OnClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshClickListener
 implements OnClickListener {
	public final AskLoginBottomSheet host;

	public RefreshClickListener( AskLoginBottomSheet host) {

		this.host = host;
	}

	/**
	 * Throws if host is null, then invokes onShowLoginBottomSheet and calls dismissAllowingStateLoss() on the host, in
	 * that order.
	 */
	@Override
	public final void onClick(View it) {

		AskLoginBottomSheet host = this.host;
		Intrinsics.checkNotNullParameter(host, "this$0");

		host.onShowLoginBottomSheet.invoke();
		host.dismissAllowingStateLoss();
	}
}
