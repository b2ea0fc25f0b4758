/*
 * Supplies the four pages of a ViewPager2 home screen: home, trips, booking and message center, in
 * that order. The list built in the constructor fixes the page count. createFragment then
 * overwrites each slot with the instance it returns. Because pages 1 and 2 reassign the public
 * tripsFragment and bookTripFragment fields, those fields point at the most recently built
 * instance rather than the ones made in the constructor.
 */
package com.ixleto.android.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixleto.android.fragments.BookTripFragment;
import com.ixleto.android.fragments.HomeFragment;
import com.ixleto.android.fragments.MessageCenterFragment;
import com.ixleto.android.fragments.TripsFragment;
import com.ixleto.android.managers.feature.FeatureManager;

import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

/**
 * Fixed four-page home pager. createFragment builds a new instance for a position each time the
 * pager asks for one. The public fields let callers reach the latest trips and booking pages directly.
 */
public class MainViewPagerAdapter extends FragmentStateAdapter {

    /**
     * Its size is the page count (4); entries are replaced at their index whenever createFragment
     * runs.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    public BookTripFragment bookTripFragment = new BookTripFragment();
    public TripsFragment tripsFragment = new TripsFragment();
    private final FeatureManager featureManager ;

    public MainViewPagerAdapter(@NonNull FragmentManager fm, @NonNull Lifecycle lifecycle) {
        super(fm, lifecycle);
        featureManager = KoinJavaComponent.get(FeatureManager.class);
        // Indices here must match the switch cases in createFragment.
        fragments.add(new HomeFragment()); // 0
        fragments.add(tripsFragment); // 1
        fragments.add(bookTripFragment); // 2
        fragments.add(new MessageCenterFragment()); // 3
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        // Position 0 and any value outside 1 to 3 fall through to a new HomeFragment.
        switch (position) {
            case 1:
                tripsFragment = new TripsFragment();
                fragment = tripsFragment;
                break;
            case 2:
                bookTripFragment = new BookTripFragment();
                fragment = bookTripFragment;
                break;
            case 3:
                fragment = new MessageCenterFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        // ArrayList.set throws IndexOutOfBoundsException for a position outside 0 to 3.
        fragments.set(position, fragment);
        return fragment;
    }
}
