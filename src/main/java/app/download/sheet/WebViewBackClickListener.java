/*
 * Steps the login sheet's web view back one page in its history when it has one, and does nothing
 * otherwise.
 */
package app.download.sheet;

import android.view.View;
import android.view.View.OnClickListener;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.widget.ObservableWebView;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewBackClickListener implements OnClickListener {
	public final LoginFacebookBottomSheet host;

	public WebViewBackClickListener( LoginFacebookBottomSheet host) {

		this.host = host;
	}

	@Override
	public final void onClick(View v) {

		LoginFacebookBottomSheet host = this.host;
		Intrinsics.checkNotNullParameter(host, "this$0");

		// canGoBack() guards goBack(), so a click on the first page of the history leaves the web
		// view unchanged.
		if (((ObservableWebView)host.getView().findViewById(R.id.webview)).canGoBack()) {
			((ObservableWebView)host.getView().findViewById(R.id.webview)).goBack();
		}

	}
}
