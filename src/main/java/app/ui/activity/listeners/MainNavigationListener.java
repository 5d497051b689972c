package app.ui.activity.listeners;

import android.view.MenuItem;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainNavigationListener
 implements BottomNavigationView.OnNavigationItemSelectedListener {

	public final MainActivity mainActivity;

	public MainNavigationListener(MainActivity mainActivity) {

		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {

		final MainActivity activity = this.mainActivity;
		final ViewPager2 viewPager = activity.findViewById(R.id.viewPager);

		// The n-th tab shows the n-th page; selecting it again shows the same page.
		switch (item.getItemId()) {
			case R.id.navigation_first_tab: {
				viewPager.setCurrentItem(0, false);
				break;
			}
			case R.id.navigation_second_tab: {
				viewPager.setCurrentItem(1, false);
				break;
			}
			case R.id.navigation_third_tab: {
				viewPager.setCurrentItem(2, false);
				break;
			}
			case R.id.navigation_forth_tab: {
				viewPager.setCurrentItem(3, false);
				break;
			}
		}

		// Returns true for every item, so the tapped tab is shown as selected.
		return true;

	}
}
