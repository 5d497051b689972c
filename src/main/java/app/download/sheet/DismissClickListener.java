package app.download.sheet;

import android.view.View;
import android.view.View.OnClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements OnClickListener {
	public final LoginFacebookBottomSheet host;

	public DismissClickListener(LoginFacebookBottomSheet host) {

		this.host = host;
	}

	@Override
	public final void onClick(View v) {

		// Only calls dismissAllowingStateLoss() on the host, after throwing first if host is null.
		LoginFacebookBottomSheet host = this.host;
		Intrinsics.checkNotNullParameter(host, "this$0");
		host.dismissAllowingStateLoss();
	}
}
