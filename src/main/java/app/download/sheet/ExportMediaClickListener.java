package app.download.sheet;

import android.view.View;
import android.view.View.OnClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class ExportMediaClickListener
 implements OnClickListener {
	public final DownloadOptionsBottomSheet host;

	public ExportMediaClickListener( DownloadOptionsBottomSheet host) {

		this.host = host;
	}

	@Override
	public final void onClick( View it) {

		DownloadOptionsBottomSheet host = this.host;
		Intrinsics.checkNotNullParameter(host, "this$0");

		// Throws when sdMedia is null; onSdChanged and then dismissAllowingStateLoss() run only for a non-null sdMedia.
		Intrinsics.checkNotNull(host.sdMedia);
		host.onSdChanged.invoke(host.sdMedia);
		host.dismissAllowingStateLoss();
	}
}
