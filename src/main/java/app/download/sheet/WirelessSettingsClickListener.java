/*
 * Opens the system wireless settings screen by starting an activity from the login sheet, with no
 * result expected back.
 */
package app.download.sheet;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class WirelessSettingsClickListener
 implements OnClickListener {

	public final LoginFacebookBottomSheet host;

	public WirelessSettingsClickListener( LoginFacebookBottomSheet host) {

		this.host = host;
	}

	@Override
	public final void onClick( View v) {

		LoginFacebookBottomSheet host = this.host;
		Intrinsics.checkNotNullParameter(host, "this$0");

		// The action string is the platform's Settings.ACTION_WIRELESS_SETTINGS value.
		host.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
	}
}
