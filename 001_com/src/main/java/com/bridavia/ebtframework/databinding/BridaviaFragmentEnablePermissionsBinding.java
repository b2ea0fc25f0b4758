/*
 * Declares the base binding for the permissions screen: six final references assigned once in the
 * constructor, plus static factories that either inflate the layout or bind an existing view.
 * Every overload without a component argument passes the default component from DataBindingUtil.
 * All paths end in ViewDataBinding.inflateInternal or bind with the same layout id.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Base binding for bridavia_fragment_enable_permissions. Each field is a view, or the toolbar's
 * binding, that is found when the layout is inflated or bound.
 */
public abstract class BridaviaFragmentEnablePermissionsBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton actionTurnOn;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivBluetooth;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivDialog;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivLocation;
    /**
     * Holds the included toolbar's binding rather than a view, so the toolbar's own views are
     * reached through it.
     */
    @NonNull
    public final BridaviaToolbarBinding toolbar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvEnableBluetoothAndLocationPermissions;
    /**
     * Arguments are stored as given, in this order. _localFieldCount goes to the base class as the
     * number of observed local fields, and the implementation passes 1 for the toolbar.
     */
    protected BridaviaFragmentEnablePermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton actionTurnOn
        , androidx.appcompat.widget.AppCompatImageView ivBluetooth
        , androidx.appcompat.widget.AppCompatImageView ivDialog
        , androidx.appcompat.widget.AppCompatImageView ivLocation
        , BridaviaToolbarBinding toolbar
        , androidx.appcompat.widget.AppCompatTextView tvEnableBluetoothAndLocationPermissions
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionTurnOn = actionTurnOn;
        this.ivBluetooth = ivBluetooth;
        this.ivDialog = ivDialog;
        this.ivLocation = ivLocation;
        this.toolbar = toolbar;
        this.tvEnableBluetoothAndLocationPermissions = tvEnableBluetoothAndLocationPermissions;
    }

    @NonNull
    public static BridaviaFragmentEnablePermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BridaviaFragmentEnablePermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BridaviaFragmentEnablePermissionsBinding>inflateInternal(inflater, R.layout.bridavia_fragment_enable_permissions, root, attachToRoot, component);
    }

    @NonNull
    public static BridaviaFragmentEnablePermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BridaviaFragmentEnablePermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, with root null and attachToRoot false, so the caller must
        // attach the returned root view itself.
        return ViewDataBinding.<BridaviaFragmentEnablePermissionsBinding>inflateInternal(inflater, R.layout.bridavia_fragment_enable_permissions, null, false, component);
    }

    @NonNull
    public static BridaviaFragmentEnablePermissionsBinding bind(@NonNull View view) {
        // Uses the default component and has the same root-layout requirement as the overload
        // below.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * view must be the root of bridavia_fragment_enable_permissions, or the cast fails.
     */
    @NonNull
    @Deprecated
    public static BridaviaFragmentEnablePermissionsBinding bind(@NonNull View view, @Nullable Object component) {
        return (BridaviaFragmentEnablePermissionsBinding)bind(component, view, R.layout.bridavia_fragment_enable_permissions);
    }
}
