/*
 * Forwards the host sheet's hdMedia to its onSdChanged callback and then dismisses the sheet, but
 * only when that media carries a non-empty url.
 */
package app.download.sheet;

import android.view.View;
import android.view.View.OnClickListener;

import app.database.model.Media;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NonEmptyMediaClickListener implements OnClickListener {
	public final DownloadOptionsBottomSheet host;

	public NonEmptyMediaClickListener(DownloadOptionsBottomSheet host) {

		this.host = host;
	}

	@Override
	public final void onClick( View it) {

		DownloadOptionsBottomSheet host = this.host;
		Intrinsics.checkNotNullParameter(host, "this$0");

		Media hdMedia = host.hdMedia;
		// A null hdMedia and a null url both leave url as null, so either case counts as empty
		// below; an hdMedia whose url is "" also counts as empty, since its length is 0.
		String url = hdMedia == null ? null : hdMedia.url;
		boolean isEmpty;
		if (url == null || url.length() == 0) {
			isEmpty = true;
		} else {
			isEmpty = false;
		}

		// An empty url ignores the click: no callback and no dismissAllowingStateLoss(), so the host stays as it was.
		if (!isEmpty) {
			Function1<Media, Unit> callback = host.onSdChanged;

			Media media = host.hdMedia;
			Intrinsics.checkNotNull(media);
			callback.invoke(media);
			host.dismissAllowingStateLoss();
		}

	}
}
