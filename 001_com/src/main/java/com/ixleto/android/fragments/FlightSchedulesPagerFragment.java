/*
 * Hosts two tabbed pages in a ViewPager: position 0 is TrackFlightFragment, titled flight number,
 * and position 1 is FlightSchedulesFragment, titled city or airport. The is_track_flight argument
 * picks the page shown first. An analytics page is recorded for that first page and again on each
 * page selection. After the pager and tabs are wired, initializeTheme recolors the tab strip and
 * gives each tab a themed text view.
 */
package com.ixleto.android.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixleto.android.R;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.theme.models.UITokens;
import com.ixleto.android.utils.GuiUtils;
import com.google.android.material.tabs.TabLayout;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class FlightSchedulesPagerFragment extends Fragment
{
    /**
     * Resolved through Koin on first getValue and shared by all instances of this fragment.
     */
    private static final Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	TabLayout tabs;
	View dividerLine;
	
	/**
	 * Defaults to false, so the schedules page (position 1) opens when no arguments are given.
	 */
	private boolean mIsTrackFlight = false;
	
	public FlightSchedulesPagerFragment() { }

    public static FlightSchedulesPagerFragment newInstance(boolean isTrackFlight)
    {
    	FlightSchedulesPagerFragment fragment = new FlightSchedulesPagerFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_track_flight", isTrackFlight);
        fragment.setArguments(args);
        return fragment;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        if (getArguments() != null)
        {
        	mIsTrackFlight = getArguments().getBoolean("is_track_flight");
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_new_flight_schedules_pager, container, false);

		// Pages are nested fragments, so they are managed by the child fragment manager and are
		// tied to this fragment's lifecycle.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
		mViewPager = rootView.findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);       
		tabs = rootView.findViewById(R.id.tabs);
		dividerLine = rootView.findViewById(R.id.divider_line);
		GuiUtils.setUpTabs(mViewPager, 2).applyProperty(tabs);
		// The page-change listener is added only after the first page is set, so it never reports
		// the initial page. That page is tracked directly here, which records it once.
		mViewPager.setCurrentItem(mIsTrackFlight ? 0 : 1, true);
		trackPage(mIsTrackFlight ? 0 : 1);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				trackPage(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

        // This runs last in onCreateView because it styles the tabs that the TabLayout holds at
        // this point.
        this.initializeTheme();
		return rootView;
	}

	/**
	 * Position 0 records "Flight Status"; every other position records "Flight Schedules".
	 */
	private void trackPage(int position)
	{
		switch(position)
		{
		case 0:
			AnalyticsManager.getInstance().trackPage("Flight Status", "Track Flights");
			break;
		default:
			AnalyticsManager.getInstance().trackPage("Flight Schedules", "Track Flights");
			break;
		}
	}

    /**
     * Returns early, leaving the default tab styling, when the fragment is detached or the theme
     * service or either token set is missing.
     */
    private void initializeTheme()
    {
        if (getActivity() == null) return;
        if (themeService.getValue() == null) return;

        BasicTokens.ColorTokens theme = themeService.getValue().getColors();
        UITokens.Buttons buttons = themeService.getValue().getUiButtonColors();
        if (theme == null || buttons == null) return;

        int primaryAccentColor = ColorAccessor.getBrandPrimary(theme);
        tabs.setBackgroundColor(ColorAccessor.getSurfaceStandard(theme));
        tabs.setSelectedTabIndicatorColor(primaryAccentColor);
        dividerLine.setBackgroundColor(ColorAccessor.getBorderDivider(theme));

        tabs.setTabRippleColor(ColorStateList.valueOf(primaryAccentColor));

        // Entries are matched in order: a selected tab gets the brand primary color. The empty
        // state set matches every other state, so it must stay last to act as the muted fallback.
        ColorStateList tabsColorList = new ColorStateList(
                new int[][] {
                        new int[] {android.R.attr.state_selected},
                        new int [0 ]
                },
                new int[] {
                        primaryAccentColor ,
                        ColorAccessor.getTextMuted(theme)
                }
        );

        for(int i = 0; i < tabs.getTabCount(); i++){
            TabLayout.Tab tab = tabs.getTabAt(i);
            if(tab != null){
                // duplicateParentState makes each custom text view follow its tab's selected
                // state, so the color list above switches with selection. setSelected syncs the
                // tab that is already selected.
                AppCompatTextView text = new AppCompatTextView(getActivity());
                ViewExtensionsKt.applyCurrentThemeTypography(text, TypographyStyle.bodySm);
                text.setText(tab.getText());
                text.setTextColor(tabsColorList);
                text.setDuplicateParentStateEnabled(true);
                text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tab.setCustomView(text);
                text.setSelected(tab.isSelected());
            }
        }
    }

	/**
	 * Creates a new page fragment for each getItem call. FragmentStatePagerAdapter saves and
	 * restores page state as pages leave and return.
	 */
	private class SectionsPagerAdapter extends FragmentStatePagerAdapter
	{
		SectionsPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			switch(position)
			{
			case 0:
				return new TrackFlightFragment();
			default:
				return new FlightSchedulesFragment();
			}
		}

		@Override
		public int getCount()
		{
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			switch (position)
			{
				case 0:
					return getString(R.string.flight_number);
				case 1:
					return getString(R.string.city_or_airport);
			}
			// Only positions 0 and 1 have titles; any other position returns null.
			return null;
		}
		
		
		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE makes the pager drop and recreate its page fragments whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}
	}
	
}
