// Stand-in for the support library's page-change listener base (obfuscated name): each callback does nothing.
package android.support.v4.view;

public class bc implements ViewPager.OnPageChangeListener {
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
