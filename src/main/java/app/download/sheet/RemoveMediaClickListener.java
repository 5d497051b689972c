package app.download.sheet;

import android.view.View;
import android.view.View.OnClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveMediaClickListener
 implements OnClickListener {
	public final DownloadOptionsBottomSheet host;

	public RemoveMediaClickListener( DownloadOptionsBottomSheet host) {

		this.host = host;
	}

	@Override
	public final void onClick( View it) {

		DownloadOptionsBottomSheet host = this.host;
		Intrinsics.checkNotNullParameter(host, "this$0");

		// Throws when sdMedia is null, so onHdChanged only gets a non-null sdMedia before dismissAllowingStateLoss()
		// runs.
		Intrinsics.checkNotNull(host.sdMedia);
		host.onHdChanged.invoke(host.sdMedia);
		host.dismissAllowingStateLoss();
	}
}
