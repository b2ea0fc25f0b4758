/*
 * Binds the main screen's views, rooted at a DrawerLayout, to typed fields. inflate builds the
 * layout and hands its root to bind. bind resolves nine children by ID in a fixed order and throws
 * with the resource name of the first missing ID. The drawerLayout field is the root itself, taken
 * by cast. The splash child is wrapped in a nested LayoutSplashBinding, so its own views are
 * reached through that object.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixleto.android.R;
import com.ixleto.android.views.AlaskaBottomNav;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AlaskaBottomNav bottomNav;

  @NonNull
  public final ComposeView dialogComposable;

  /**
   * Same instance as rootView, so getRoot and this field return one object.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ConstraintLayout mainUpdateBtnContainer;

  @NonNull
  public final Button mainUpdateBtnRemind;

  @NonNull
  public final Button mainUpdateBtnUpdate;

  @NonNull
  public final TextView mainUpdateMsg;

  @NonNull
  public final ViewPager2 mainViewPager;

  @NonNull
  public final FragmentContainerView navigationDrawer;

  /**
   * A nested binding for the view found under the splash ID, not the raw view.
   */
  @NonNull
  public final LayoutSplashBinding splash;

  /**
   * Private, so the only way to build this is bind, after all nine lookups and the nested splash
   * bind have succeeded.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AlaskaBottomNav bottomNav,
      @NonNull ComposeView dialogComposable, @NonNull DrawerLayout drawerLayout,
      @NonNull ConstraintLayout mainUpdateBtnContainer, @NonNull Button mainUpdateBtnRemind,
      @NonNull Button mainUpdateBtnUpdate, @NonNull TextView mainUpdateMsg,
      @NonNull ViewPager2 mainViewPager, @NonNull FragmentContainerView navigationDrawer,
      @NonNull LayoutSplashBinding splash) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.dialogComposable = dialogComposable;
    this.drawerLayout = drawerLayout;
    this.mainUpdateBtnContainer = mainUpdateBtnContainer;
    this.mainUpdateBtnRemind = mainUpdateBtnRemind;
    this.mainUpdateBtnUpdate = mainUpdateBtnUpdate;
    this.mainUpdateMsg = mainUpdateMsg;
    this.mainViewPager = mainViewPager;
    this.navigationDrawer = navigationDrawer;
    this.splash = splash;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching with a null parent throws a NullPointerException on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom_nav;
      AlaskaBottomNav bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.dialog_composable;
      ComposeView dialogComposable = ViewBindings.findChildViewById(rootView, id);
      if (dialogComposable == null) {
        break missingId;
      }

      // No lookup, so this cannot trigger the missing-view path. A root that is not a DrawerLayout
      // throws a ClassCastException here, after bottomNav and dialogComposable were already found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.main_update_btn_container;
      ConstraintLayout mainUpdateBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainUpdateBtnContainer == null) {
        break missingId;
      }

      id = R.id.main_update_btn_remind;
      Button mainUpdateBtnRemind = ViewBindings.findChildViewById(rootView, id);
      if (mainUpdateBtnRemind == null) {
        break missingId;
      }

      id = R.id.main_update_btn_update;
      Button mainUpdateBtnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (mainUpdateBtnUpdate == null) {
        break missingId;
      }

      id = R.id.main_update_msg;
      TextView mainUpdateMsg = ViewBindings.findChildViewById(rootView, id);
      if (mainUpdateMsg == null) {
        break missingId;
      }

      id = R.id.main_view_pager;
      ViewPager2 mainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = R.id.navigation_drawer;
      FragmentContainerView navigationDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrawer == null) {
        break missingId;
      }

      id = R.id.splash;
      // Found as a plain View first, so a missing splash include is reported under the splash ID
      // before the nested bind runs.
      View splash = ViewBindings.findChildViewById(rootView, id);
      if (splash == null) {
        break missingId;
      }
      // The nested bind is skipped when the lookup above fails, because the break leaves the block
      // first.
      LayoutSplashBinding binding_splash = LayoutSplashBinding.bind(splash);

      // The root goes in twice, once as rootView and once as drawerLayout, and both casts yield
      // the same object.
      return new ActivityMainBinding((DrawerLayout) rootView, bottomNav, dialogComposable,
          drawerLayout, mainUpdateBtnContainer, mainUpdateBtnRemind, mainUpdateBtnUpdate,
          mainUpdateMsg, mainViewPager, navigationDrawer, binding_splash);
    }
    // For example, if only the main view pager is absent, the lookups through mainUpdateMsg
    // succeed, id is set to the pager's ID, and that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
