package app.download.sheet;

import android.view.View;
import android.view.View.OnClickListener;

import app.database.model.Media;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SaveMediaClickListener
 implements OnClickListener {

	public final DownloadOptionsBottomSheet host;

	public SaveMediaClickListener( DownloadOptionsBottomSheet host) {

		this.host = host;
	}

	@Override
	public final void onClick(View it) {

		DownloadOptionsBottomSheet host = this.host;
		Intrinsics.checkNotNullParameter(host, "this$0");

		Function1<Media, Unit> callback = host.onSdChanged;

		// Throws when audioMedia is null, before the callback runs, so onSdChanged never receives
		// null from this listener and dismissAllowingStateLoss() is skipped.
		Intrinsics.checkNotNull(host.audioMedia);
		callback.invoke(host.audioMedia);
		host.dismissAllowingStateLoss();
	}
}
