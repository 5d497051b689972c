package app.ui.activity.listeners;

import android.view.MenuItem;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainNavigationListener
 implements BottomNavigationView.b {

	public final MainActivity mainActivity;

	public MainNavigationListener(MainActivity mainActivity) {

		this.mainActivity = mainActivity;
	}

	@Override
	public boolean b(MenuItem item) {

		final MainActivity activity = this.mainActivity;

		// Each selection builds a new fragment, even when the same item is picked again.
		switch (item.getItemId()) {
			case R.id.navigation_downloads: {
				activity.changeFragment(new HomeFragment());
				break;
			}
			case R.id.navigation_help_center: {
				activity.changeFragment(new HelpCenterFragment());
				break;
			}
		}

		// Returns true for every item, including ids no case matches, which change no fragment.
		return true;
	}
}
