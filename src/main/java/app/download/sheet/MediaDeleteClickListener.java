package app.download.sheet;

import android.view.View;
import android.view.View.OnClickListener;

import app.database.model.Media;
import kotlin.jvm.internal.Intrinsics;

public final class MediaDeleteClickListener
 implements OnClickListener {
	public final MenuBottomSheetFragment host;

	public final Media media;

	public MediaDeleteClickListener(MenuBottomSheetFragment host, Media media) {

		this.host = host;
		this.media = media;
	}

	@Override
	public final void onClick(View it) {

		MenuBottomSheetFragment host = this.host;
		Media media = this.media;
		Intrinsics.checkNotNullParameter(host, "this$0");
		// With no actionListener set, onRename is skipped but dismissAllowingStateLoss() still runs; media is forwarded
		// without a null check.
		MenuActionListener listener = host.actionListener;
		if (listener != null) {
			listener.onRename(media);
		}

		host.dismissAllowingStateLoss();
	}
}
