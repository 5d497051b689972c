/*
 * Refreshes the login sheet's network state, then reloads the web view found under the sheet's
 * root view, if there is one.
 */
package app.download.sheet;

import android.view.View;
import android.view.View.OnClickListener;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.widget.ObservableWebView;

import kotlin.jvm.internal.Intrinsics;

public final class ReloadWebViewClickListener implements OnClickListener {
	public final LoginFacebookBottomSheet host;

	public ReloadWebViewClickListener(LoginFacebookBottomSheet host) {

		this.host = host;
	}

	@Override
	public final void onClick(View it) {

		LoginFacebookBottomSheet host = this.host;
		Intrinsics.checkNotNullParameter(host, "this$0");

		host.updateNetworkState();
		View root = host.getView();
		// When the sheet has no view yet, or the id lookup finds nothing, webView is null and the
		// reload is skipped; updateNetworkState() has still run first.
		ObservableWebView webView = (ObservableWebView) (root == null ? null : root.findViewById(R.id.webview));

		if (webView != null) {
			webView.reload();
		}

	}
}
