/*
 * Holds the settings to push onto a TabLayout: the base visibility and enabled state, plus a tab
 * mode, an optional ViewPager to link and an optional tab gravity. Callers build or adjust an
 * instance, then call applyProperty once the view exists.
 */
package com.ixleto.android.utils;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class TabLayoutProperties extends ViewProperties{
    protected ViewPager mViewPager;
    protected int tabMode;
    /**
     * Boxed so that null can mean the view's gravity is left as it is.
     */
    protected Integer tabGravity;

    public TabLayoutProperties(int visibility){
        super(visibility);
        mViewPager = null;
        tabMode = TabLayout.MODE_FIXED;
        tabGravity = null;
    }

    public TabLayoutProperties(int visibility, ViewPager _mViewPager, int _tabMode){
        super(visibility);
        mViewPager = _mViewPager;
        tabMode = _tabMode;
        tabGravity = null;
    }

    public void setViewPager(ViewPager _mViewPager){
        mViewPager = _mViewPager;
    }

    public void setTabMode(int _tabMode){
        tabMode = _tabMode;
    }

    public void setTabGravity(int _tabGravity){
        tabGravity = _tabGravity;
    }

    /**
     * The base settings go first, and the mode is set before the pager is linked. Pager linking
     * and gravity are skipped while their fields are null.
     */
    public void applyProperty(TabLayout view){
        super.applyProperty(view);

        view.setTabMode(tabMode);
        if (mViewPager != null) {
            view.setupWithViewPager(mViewPager);
        }

        if (tabGravity != null){
            view.setTabGravity(tabGravity);
        }
    }

    @Override
    public String toString() {
        return  ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode(){
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Equality, hashing and toString all come from reflection over field values, so an added field
     * changes all three.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
