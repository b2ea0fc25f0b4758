/*
 * Binds the new main layout, whose root is a DrawerLayout, to typed fields. The fields are two
 * ComposeViews, an update prompt made of a ConstraintLayout with two Buttons and a TextView, and a
 * FragmentContainerView for the navigation drawer. inflate builds the view tree and passes it to
 * bind. bind checks seven child ids in a fixed order and throws on the first absent one. The root
 * is held twice, as the private rootView returned by getRoot and as the public newDrawerLayout
 * field, and both point to the same object.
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

import com.ixleto.android.R;

public final class ActivityNewMainBinding implements ViewBinding {
  /**
   * Same object as newDrawerLayout; both come from the one root passed to bind.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ComposeView dialogComposable;

  @NonNull
  public final ComposeView mainCompose;

  @NonNull
  public final ConstraintLayout mainUpdateBtnContainer;

  @NonNull
  public final Button mainUpdateBtnRemind;

  @NonNull
  public final Button mainUpdateBtnUpdate;

  @NonNull
  public final TextView mainUpdateMsg;

  /**
   * Not a looked-up child but the root itself, cast in bind, so it always equals getRoot().
   */
  @NonNull
  public final DrawerLayout newDrawerLayout;

  @NonNull
  public final FragmentContainerView newNavigationDrawer;

  private ActivityNewMainBinding(@NonNull DrawerLayout rootView,
      @NonNull ComposeView dialogComposable, @NonNull ComposeView mainCompose,
      @NonNull ConstraintLayout mainUpdateBtnContainer, @NonNull Button mainUpdateBtnRemind,
      @NonNull Button mainUpdateBtnUpdate, @NonNull TextView mainUpdateMsg,
      @NonNull DrawerLayout newDrawerLayout, @NonNull FragmentContainerView newNavigationDrawer) {
    this.rootView = rootView;
    this.dialogComposable = dialogComposable;
    this.mainCompose = mainCompose;
    this.mainUpdateBtnContainer = mainUpdateBtnContainer;
    this.mainUpdateBtnRemind = mainUpdateBtnRemind;
    this.mainUpdateBtnUpdate = mainUpdateBtnUpdate;
    this.mainUpdateMsg = mainUpdateMsg;
    this.newDrawerLayout = newDrawerLayout;
    this.newNavigationDrawer = newNavigationDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still gives the root the parent's layout params without
    // adding it; adding happens only in the branch below.
    View root = inflater.inflate(R.layout.activity_new_main, parent, false);
    // Calling with attachToParent true needs a non-null parent, because addView is invoked on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order of lookups fixes which id a failure reports: with both main_compose and
    // main_update_msg absent, the break happens at main_compose and only that name appears in the
    // exception.
    missingId: {
      id = R.id.dialog_composable;
      ComposeView dialogComposable = ViewBindings.findChildViewById(rootView, id);
      if (dialogComposable == null) {
        break missingId;
      }

      id = R.id.main_compose;
      ComposeView mainCompose = ViewBindings.findChildViewById(rootView, id);
      if (mainCompose == null) {
        break missingId;
      }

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

      // The drawer is the root view itself, so it is cast instead of searched for;
      // findChildViewById looks only below the given view and would not return the root. A root
      // that is not a DrawerLayout fails here with a ClassCastException, before the drawer
      // fragment container is looked up.
      DrawerLayout newDrawerLayout = (DrawerLayout) rootView;

      id = R.id.new_navigation_drawer;
      FragmentContainerView newNavigationDrawer = ViewBindings.findChildViewById(rootView, id);
      if (newNavigationDrawer == null) {
        break missingId;
      }

      // rootView and newDrawerLayout receive the same reference.
      return new ActivityNewMainBinding((DrawerLayout) rootView, dialogComposable, mainCompose,
          mainUpdateBtnContainer, mainUpdateBtnRemind, mainUpdateBtnUpdate, mainUpdateMsg,
          newDrawerLayout, newNavigationDrawer);
    }
    // id still holds the lookup that came back null, and getResourceName turns it into the
    // package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
