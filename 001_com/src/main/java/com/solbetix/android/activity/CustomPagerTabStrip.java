/*
 * Sets a ViewPager up with a row of tabs that follows it both ways. setViewPager hooks a page
 * listener, builds one TextView per adapter page in position order, then marks the pager's current
 * page. A tap on a tab moves the pager; the pager's page change then calls selectTab, which styles
 * every tab and scrolls the chosen one to the middle. selectTab casts each child to TextView, so
 * the container must hold only the tabs buildTabs adds.
 */
package com.solbetix.android.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable row of tabs for a ViewPager, one per page, labelled with the adapter's page titles
 * (the food menu's passengers). The selected page's tab is bold and scrolled into view; tapping a
 * tab shows its page.
 */
public class CustomPagerTabStrip extends HorizontalScrollView {

	private static final int TAB_PADDING_DP = 16;

	private final LinearLayout mTabsContainer;
	private ViewPager mPager;

	public CustomPagerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The container wraps its content width, so a row of many tabs can be wider than the strip
		// and scroll.
		addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public CustomPagerTabStrip(Context context) {
		this(context, null);
	}

	/**
	 * The pager must already have its adapter; the tabs are built from it once.
	 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Tabs must exist before selectTab styles them; with no adapter the container stays empty
		// and selectTab changes nothing.
		buildTabs();
		selectTab(pager.getCurrentItem());
	}

	private void buildTabs() {
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = mPager.getAdapter();
		if (adapter == null) {
			return;
		}
		// Converts dp to pixels: at density 2.0, 16 dp gives 32 px on each side.
		final int padding = (int) (TAB_PADDING_DP * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This only moves the pager; the bold style follows through onPageSelected.
					mPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
			tab.setSelected(i == position);
		}
		// getChildAt gives null for a position outside the tabs, so the scroll is skipped then.
		View selected = mTabsContainer.getChildAt(position);
		if (selected != null) {
			// Puts the tab's centre at the strip's centre: a tab at left 300, 100 wide, in a
			// 400-wide strip gives scroll 300 - 150 = 150, so 150–550 shows with the tab at
			// 300–400.
			smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
		}
	}
}
