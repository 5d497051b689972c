package app.download.sheet;

import android.view.View;
import android.view.View.OnClickListener;

import app.database.model.Media;
import kotlin.jvm.internal.Intrinsics;

public final class MediaSelectClickListener
 implements OnClickListener {

	public final MenuBottomSheetFragment host;


	public final Media media;


	public MediaSelectClickListener(MenuBottomSheetFragment host,
									Media media) {

		this.host = host;
		this.media = media;
	}

	@Override
	public final void onClick(View it) {

		MenuBottomSheetFragment host = this.host;
		Media media = this.media;
		Intrinsics.checkNotNullParameter(host, "this$0");
		// With no actionListener set, the media goes nowhere, but dismissAllowingStateLoss() still runs on every click;
		// media itself is not null-checked here.
		MenuActionListener listener = host.actionListener;
		if (listener != null) {
			listener.onDelete(media);
		}

		host.dismissAllowingStateLoss();
	}
}
