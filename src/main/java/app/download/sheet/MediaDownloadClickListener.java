package app.download.sheet;

import android.view.View;
import android.view.View.OnClickListener;

import app.database.model.Media;
import kotlin.jvm.internal.Intrinsics;

public final class MediaDownloadClickListener
 implements OnClickListener {
	public final MenuBottomSheetFragment host;
	public final Media media;

	public MediaDownloadClickListener(MenuBottomSheetFragment host,
									  Media media) {

		this.host = host;
		this.media = media;
	}

	@Override
	public final void onClick(View it) {

		MenuBottomSheetFragment host = this.host;
		Media media = this.media;
		Intrinsics.checkNotNullParameter(host, "this$0");
		// With no actionListener set, onCopyUrl is skipped but dismissAllowingStateLoss() still runs; media is forwarded
		// as stored, without a null check.
		MenuActionListener listener = host.actionListener;
		if (listener != null) {
			listener.onCopyUrl(media);
		}

		host.dismissAllowingStateLoss();
	}
}
