/*
 * Logs a click event, then tries to open a store details page in a new task, and shows a toast
 * instead when no activity can handle the request.
 */
package app.download.sheet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.fragment.app.Fragment;

import app.dialog.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class VideoEditorPromoClickListener
 implements OnClickListener {

	public final MenuBottomSheetFragment host;

	public VideoEditorPromoClickListener( MenuBottomSheetFragment host) {

		this.host = host;
	}

	@Override
	public final void onClick(View v) {

		Fragment host = this.host;
		Intrinsics.checkNotNullParameter(host, "this$0");
		AppUtils.logEvent("clicked_on_video_editor_menu", null);

		try {
			Intent downloadIntent = new Intent("android.intent.action.VIEW");
			downloadIntent.setData(Uri.parse("market://details?id=com.example.app"));
			downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			host.startActivity(downloadIntent);
		} catch (ActivityNotFoundException e) {
			// Only ActivityNotFoundException is caught; startActivity throws it when nothing
			// resolves the VIEW intent, so the user sees the toast and the click ends there.
			AppUtils.showToast(host, "Couldn't find PlayStore on your device");
		}

	}
}
