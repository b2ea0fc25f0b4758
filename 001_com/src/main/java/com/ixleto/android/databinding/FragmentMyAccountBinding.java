/*
 * Binds the views of the my-account fragment layout into one object of typed, non-null references,
 * so callers reach each row, image, button and Compose host without doing their own ID lookups.
 * Callers either call an inflate overload, which inflates R.layout.fragment_my_account and passes
 * the result to bind, or call bind directly on a view tree they already have. bind looks up every
 * required ID in a fixed order under the given root and wraps the included divider and wallet-row
 * layouts in their own binding classes. Only after all of that does it call the private
 * constructor, so a returned instance never holds a null view. If any lookup fails it throws a
 * NullPointerException naming the first absent ID's resource, and no partial binding is returned;
 * all fields are final and set once.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * The constructor is private, so static bind is the only way to get an instance, and both inflate
 * overloads go through it. Each instance refers only to views of the single tree passed to bind;
 * binding another tree yields a separate object with no shared state.
 */
public final class FragmentMyAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to LinearLayout before storing it here, so the
   * bound tree's root has to be a LinearLayout or bind ends with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Seven Barrier fields follow, one per row suffix: merge loyalty accounts, board room card,
   * mileage card, mileage plan, rebranding signout, payment contact info and view rewards. Each
   * suffix also has a divider binding, an image, a chevron image and a text view, and the shared
   * suffix is the only tie between them in this class.
   */
  @NonNull
  public final Barrier barrierMergeLoyaltyAccounts;

  @NonNull
  public final Barrier barrierMyAccountBoardRoomCard;

  @NonNull
  public final Barrier barrierMyAccountMileageCard;

  @NonNull
  public final Barrier barrierMyAccountMileagePlan;

  @NonNull
  public final Barrier barrierMyAccountRebrandingSignout;

  @NonNull
  public final Barrier barrierPaymentContactInfo;

  @NonNull
  public final Barrier barrierViewRewards;

  /**
   * This class sets no content on these two ComposeView hosts, and a ComposeView shows nothing
   * until setContent is called on it.
   */
  @NonNull
  public final ComposeView composeViewEliteStatus;

  @NonNull
  public final ComposeView composeViewMillionMiler;

  /**
   * Found by the credit_card_offer_placement and credit_card_placement IDs; like every field here,
   * they are held but never configured in this class.
   */
  @NonNull
  public final ImageView creditCardOfferPlacement;

  @NonNull
  public final ImageView creditCardPlacement;

  /**
   * Held as DividerFullWidthBinding rather than as raw views: bind finds the included layout's
   * root by the divider ID and wraps it, so the divider's inner views are reached through this
   * nested binding.
   */
  @NonNull
  public final DividerFullWidthBinding dividerMergeLoyaltyAccounts;

  @NonNull
  public final DividerFullWidthBinding dividerMyAccountBoardRoomCard;

  @NonNull
  public final DividerFullWidthBinding dividerMyAccountMileageCard;

  @NonNull
  public final DividerFullWidthBinding dividerMyAccountMileagePlan;

  @NonNull
  public final DividerFullWidthBinding dividerMyAccountRebrandingSignout;

  @NonNull
  public final DividerFullWidthBinding dividerPaymentContactInfo;

  @NonNull
  public final DividerFullWidthBinding dividerViewRewards;

  /**
   * A third Compose host, found by guest_profile_info_view; as with the two above, nothing here
   * gives it content.
   */
  @NonNull
  public final ComposeView guestProfileInfoView;

  /**
   * Each row has a leading image and a chevron image named with a Chevron suffix. The pairs keep
   * the same order in the fields, the constructor, bind and the final constructor call.
   */
  @NonNull
  public final ImageView imageMergeLoyaltyAccounts;

  @NonNull
  public final ImageView imageMergeLoyaltyAccountsChevron;

  @NonNull
  public final ImageView imageMyAccountBoardRoomCard;

  @NonNull
  public final ImageView imageMyAccountBoardRoomCardChevron;

  @NonNull
  public final ImageView imageMyAccountMileageCard;

  @NonNull
  public final ImageView imageMyAccountMileageCardChevron;

  @NonNull
  public final ImageView imageMyAccountMileagePlan;

  @NonNull
  public final ImageView imageMyAccountMileagePlanChevron;

  @NonNull
  public final ImageView imageMyAccountRebrandingSignout;

  @NonNull
  public final ImageView imageMyAccountRebrandingSignoutChevron;

  @NonNull
  public final ImageView imagePaymentContactInfo;

  @NonNull
  public final ImageView imagePaymentContactInfoChevron;

  @NonNull
  public final ImageView imageViewRewards;

  @NonNull
  public final ImageView imageViewRewardsChevron;

  /**
   * Row containers, one per row suffix. The image, text, barrier and divider of the same suffix
   * are looked up separately by ID, so nothing in this class shows they are children of this
   * container.
   */
  @NonNull
  public final ConstraintLayout mergeLoyaltyAccounts;

  @NonNull
  public final ConstraintLayout myAccountBoardRoomCard;

  /**
   * Both buttons are required like every other view, so a layout that lacks either one makes bind
   * throw rather than leave the field null.
   */
  @NonNull
  public final Button myAccountButtonRetry;

  @NonNull
  public final Button myAccountButtonSignOut;

  /**
   * Distinct from rootView: getRoot returns rootView, while this one comes from an ID search among
   * rootView's descendants.
   */
  @NonNull
  public final LinearLayout myAccountContainer;

  @NonNull
  public final ConstraintLayout myAccountMileageCard;

  @NonNull
  public final ConstraintLayout myAccountMileagePlan;

  /**
   * The progress bar, message text and container found under the trips_sync IDs form one group;
   * this class never changes their visibility, progress or text.
   */
  @NonNull
  public final ProgressBar myAccountProgressBarTripsSync;

  @NonNull
  public final ConstraintLayout myAccountRebrandingSignout;

  @NonNull
  public final TextView myAccountTextviewTripsSyncMessage;

  @NonNull
  public final LinearLayout myAccountTripsSync;

  /**
   * Wrapped as ItemMyAccountWalletRowBinding in the same way the dividers are wrapped, so the
   * wallet row's inner views are reached through that nested binding.
   */
  @NonNull
  public final ItemMyAccountWalletRowBinding myAccountWalletBalance;

  /**
   * Row container for payment and contact info. Its partner fields are barrierPaymentContactInfo,
   * dividerPaymentContactInfo, imagePaymentContactInfo and textPaymentContactInfo, which use a
   * shorter suffix than this one.
   */
  @NonNull
  public final ConstraintLayout paymentAndContactInfo;

  @NonNull
  public final LinearLayout profileInfo;

  /**
   * A descendant of the LinearLayout root, found by scrollview_account, so the scrolling part sits
   * below the root rather than being the root itself.
   */
  @NonNull
  public final NestedScrollView scrollviewAccount;

  /**
   * Text views of the seven rows, in the same order as the barriers, dividers and images above.
   */
  @NonNull
  public final TextView textMergeLoyaltyAccounts;

  @NonNull
  public final TextView textMyAccountBoardRoomCard;

  @NonNull
  public final TextView textMyAccountMileageCard;

  @NonNull
  public final TextView textMyAccountMileagePlan;

  @NonNull
  public final TextView textMyAccountRebrandingSignout;

  @NonNull
  public final TextView textPaymentContactInfo;

  @NonNull
  public final TextView textViewRewards;

  /**
   * Found by top_header_compose_view; like the other Compose hosts, it gets no content here.
   */
  @NonNull
  public final ComposeView topHeaderComposeView;

  /**
   * Last field because fields run in alphabetical order of name. bind's lookups and the
   * constructor parameters follow that same order.
   */
  @NonNull
  public final ConstraintLayout viewRewards;

  /**
   * Takes one argument per field, in field order, and only assigns them without any checks. That
   * is why it is reached only from bind, after every lookup has returned non-null.
   */
  private FragmentMyAccountBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier barrierMergeLoyaltyAccounts, @NonNull Barrier barrierMyAccountBoardRoomCard,
      @NonNull Barrier barrierMyAccountMileageCard, @NonNull Barrier barrierMyAccountMileagePlan,
      @NonNull Barrier barrierMyAccountRebrandingSignout,
      @NonNull Barrier barrierPaymentContactInfo, @NonNull Barrier barrierViewRewards,
      @NonNull ComposeView composeViewEliteStatus, @NonNull ComposeView composeViewMillionMiler,
      @NonNull ImageView creditCardOfferPlacement, @NonNull ImageView creditCardPlacement,
      @NonNull DividerFullWidthBinding dividerMergeLoyaltyAccounts,
      @NonNull DividerFullWidthBinding dividerMyAccountBoardRoomCard,
      @NonNull DividerFullWidthBinding dividerMyAccountMileageCard,
      @NonNull DividerFullWidthBinding dividerMyAccountMileagePlan,
      @NonNull DividerFullWidthBinding dividerMyAccountRebrandingSignout,
      @NonNull DividerFullWidthBinding dividerPaymentContactInfo,
      @NonNull DividerFullWidthBinding dividerViewRewards, @NonNull ComposeView guestProfileInfoView,
      @NonNull ImageView imageMergeLoyaltyAccounts,
      @NonNull ImageView imageMergeLoyaltyAccountsChevron,
      @NonNull ImageView imageMyAccountBoardRoomCard,
      @NonNull ImageView imageMyAccountBoardRoomCardChevron,
      @NonNull ImageView imageMyAccountMileageCard,
      @NonNull ImageView imageMyAccountMileageCardChevron,
      @NonNull ImageView imageMyAccountMileagePlan,
      @NonNull ImageView imageMyAccountMileagePlanChevron,
      @NonNull ImageView imageMyAccountRebrandingSignout,
      @NonNull ImageView imageMyAccountRebrandingSignoutChevron,
      @NonNull ImageView imagePaymentContactInfo, @NonNull ImageView imagePaymentContactInfoChevron,
      @NonNull ImageView imageViewRewards, @NonNull ImageView imageViewRewardsChevron,
      @NonNull ConstraintLayout mergeLoyaltyAccounts,
      @NonNull ConstraintLayout myAccountBoardRoomCard, @NonNull Button myAccountButtonRetry,
      @NonNull Button myAccountButtonSignOut, @NonNull LinearLayout myAccountContainer,
      @NonNull ConstraintLayout myAccountMileageCard,
      @NonNull ConstraintLayout myAccountMileagePlan,
      @NonNull ProgressBar myAccountProgressBarTripsSync,
      @NonNull ConstraintLayout myAccountRebrandingSignout,
      @NonNull TextView myAccountTextviewTripsSyncMessage,
      @NonNull LinearLayout myAccountTripsSync,
      @NonNull ItemMyAccountWalletRowBinding myAccountWalletBalance,
      @NonNull ConstraintLayout paymentAndContactInfo, @NonNull LinearLayout profileInfo,
      @NonNull NestedScrollView scrollviewAccount,
      @NonNull TextView textMergeLoyaltyAccounts,
      @NonNull TextView textMyAccountBoardRoomCard,
      @NonNull TextView textMyAccountMileageCard,
      @NonNull TextView textMyAccountMileagePlan,
      @NonNull TextView textMyAccountRebrandingSignout,
      @NonNull TextView textPaymentContactInfo, @NonNull TextView textViewRewards,
      @NonNull ComposeView topHeaderComposeView, @NonNull ConstraintLayout viewRewards) {
    // Assignments run in field order. Adding a view means a new field, a parameter here, an
    // assignment, a lookup in bind and an argument in bind's final constructor call, all in
    // matching positions. Many neighbouring parameters share a type, so a swapped pair would still
    // compile.
    this.rootView = rootView;
    this.barrierMergeLoyaltyAccounts = barrierMergeLoyaltyAccounts;
    this.barrierMyAccountBoardRoomCard = barrierMyAccountBoardRoomCard;
    this.barrierMyAccountMileageCard = barrierMyAccountMileageCard;
    this.barrierMyAccountMileagePlan = barrierMyAccountMileagePlan;
    this.barrierMyAccountRebrandingSignout = barrierMyAccountRebrandingSignout;
    this.barrierPaymentContactInfo = barrierPaymentContactInfo;
    this.barrierViewRewards = barrierViewRewards;
    this.composeViewEliteStatus = composeViewEliteStatus;
    this.composeViewMillionMiler = composeViewMillionMiler;
    this.creditCardOfferPlacement = creditCardOfferPlacement;
    this.creditCardPlacement = creditCardPlacement;
    this.dividerMergeLoyaltyAccounts = dividerMergeLoyaltyAccounts;
    this.dividerMyAccountBoardRoomCard = dividerMyAccountBoardRoomCard;
    this.dividerMyAccountMileageCard = dividerMyAccountMileageCard;
    this.dividerMyAccountMileagePlan = dividerMyAccountMileagePlan;
    this.dividerMyAccountRebrandingSignout = dividerMyAccountRebrandingSignout;
    this.dividerPaymentContactInfo = dividerPaymentContactInfo;
    this.dividerViewRewards = dividerViewRewards;
    this.guestProfileInfoView = guestProfileInfoView;
    this.imageMergeLoyaltyAccounts = imageMergeLoyaltyAccounts;
    this.imageMergeLoyaltyAccountsChevron = imageMergeLoyaltyAccountsChevron;
    this.imageMyAccountBoardRoomCard = imageMyAccountBoardRoomCard;
    this.imageMyAccountBoardRoomCardChevron = imageMyAccountBoardRoomCardChevron;
    this.imageMyAccountMileageCard = imageMyAccountMileageCard;
    this.imageMyAccountMileageCardChevron = imageMyAccountMileageCardChevron;
    this.imageMyAccountMileagePlan = imageMyAccountMileagePlan;
    this.imageMyAccountMileagePlanChevron = imageMyAccountMileagePlanChevron;
    this.imageMyAccountRebrandingSignout = imageMyAccountRebrandingSignout;
    this.imageMyAccountRebrandingSignoutChevron = imageMyAccountRebrandingSignoutChevron;
    this.imagePaymentContactInfo = imagePaymentContactInfo;
    this.imagePaymentContactInfoChevron = imagePaymentContactInfoChevron;
    this.imageViewRewards = imageViewRewards;
    this.imageViewRewardsChevron = imageViewRewardsChevron;
    this.mergeLoyaltyAccounts = mergeLoyaltyAccounts;
    this.myAccountBoardRoomCard = myAccountBoardRoomCard;
    this.myAccountButtonRetry = myAccountButtonRetry;
    this.myAccountButtonSignOut = myAccountButtonSignOut;
    this.myAccountContainer = myAccountContainer;
    this.myAccountMileageCard = myAccountMileageCard;
    this.myAccountMileagePlan = myAccountMileagePlan;
    this.myAccountProgressBarTripsSync = myAccountProgressBarTripsSync;
    this.myAccountRebrandingSignout = myAccountRebrandingSignout;
    this.myAccountTextviewTripsSyncMessage = myAccountTextviewTripsSyncMessage;
    this.myAccountTripsSync = myAccountTripsSync;
    this.myAccountWalletBalance = myAccountWalletBalance;
    this.paymentAndContactInfo = paymentAndContactInfo;
    this.profileInfo = profileInfo;
    this.scrollviewAccount = scrollviewAccount;
    this.textMergeLoyaltyAccounts = textMergeLoyaltyAccounts;
    this.textMyAccountBoardRoomCard = textMyAccountBoardRoomCard;
    this.textMyAccountMileageCard = textMyAccountMileageCard;
    this.textMyAccountMileagePlan = textMyAccountMileagePlan;
    this.textMyAccountRebrandingSignout = textMyAccountRebrandingSignout;
    this.textPaymentContactInfo = textPaymentContactInfo;
    this.textViewRewards = textViewRewards;
    this.topHeaderComposeView = topHeaderComposeView;
    this.viewRewards = viewRewards;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower return type LinearLayout, which Java allows as
   * a covariant return, so callers get a LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's
    // layout_width and layout_height attributes are not applied at inflation. Because
    // attachToParent is false, the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout params for the inflated root even when attachToParent is
   * false.
   */
  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as attachToRoot makes LayoutInflater.inflate return the new layout root
    // instead of the parent, which is what bind needs. Attachment, when asked for, happens on the
    // next lines through addView.
    View root = inflater.inflate(R.layout.fragment_my_account, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly; when it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so with attachToParent true the view is already in the parent
    // when a missing ID makes bind throw.
    return bind(root);
  }

  /**
   * Accepts a view tree of this layout however it was inflated. rootView should be the layout's
   * own LinearLayout root, because it is searched for every ID, stored as the value of getRoot and
   * cast to LinearLayout at the end.
   */
  @NonNull
  public static FragmentMyAccountBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // Every failed check jumps to the code after this block, and the only exit without a jump is
    // the return at its end. So reaching the code after the block always means a lookup came back
    // null.
    missingId: {
      id = R.id.barrier_merge_loyalty_accounts;
      // findChildViewById searches the root's descendants and returns null when none has the ID.
      // The result is cast to the local's declared type, so a view with the right ID but another
      // class throws ClassCastException here instead of breaking out.
      Barrier barrierMergeLoyaltyAccounts = ViewBindings.findChildViewById(rootView, id);
      if (barrierMergeLoyaltyAccounts == null) {
        break missingId;
      }

      id = R.id.barrier_my_account_board_room_card;
      Barrier barrierMyAccountBoardRoomCard = ViewBindings.findChildViewById(rootView, id);
      if (barrierMyAccountBoardRoomCard == null) {
        break missingId;
      }

      id = R.id.barrier_my_account_mileage_card;
      Barrier barrierMyAccountMileageCard = ViewBindings.findChildViewById(rootView, id);
      if (barrierMyAccountMileageCard == null) {
        break missingId;
      }

      id = R.id.barrier_my_account_mileage_plan;
      Barrier barrierMyAccountMileagePlan = ViewBindings.findChildViewById(rootView, id);
      if (barrierMyAccountMileagePlan == null) {
        break missingId;
      }

      id = R.id.barrier_my_account_rebranding_signout;
      Barrier barrierMyAccountRebrandingSignout = ViewBindings.findChildViewById(rootView, id);
      if (barrierMyAccountRebrandingSignout == null) {
        break missingId;
      }

      id = R.id.barrier_payment_contact_info;
      Barrier barrierPaymentContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (barrierPaymentContactInfo == null) {
        break missingId;
      }

      // id is assigned before each lookup, not after. Example: if barrier_view_rewards is absent
      // but the six barriers before it exist, the block is left here with id equal to
      // R.id.barrier_view_rewards, and that name goes into the message.
      id = R.id.barrier_view_rewards;
      Barrier barrierViewRewards = ViewBindings.findChildViewById(rootView, id);
      if (barrierViewRewards == null) {
        break missingId;
      }

      // The order of checks decides which view an error names. If both composeViewEliteStatus and
      // composeViewMillionMiler are absent, only composeViewEliteStatus is reported, because the
      // first break ends the search.
      id = R.id.composeViewEliteStatus;
      ComposeView composeViewEliteStatus = ViewBindings.findChildViewById(rootView, id);
      if (composeViewEliteStatus == null) {
        break missingId;
      }

      id = R.id.composeViewMillionMiler;
      ComposeView composeViewMillionMiler = ViewBindings.findChildViewById(rootView, id);
      if (composeViewMillionMiler == null) {
        break missingId;
      }

      id = R.id.credit_card_offer_placement;
      ImageView creditCardOfferPlacement = ViewBindings.findChildViewById(rootView, id);
      if (creditCardOfferPlacement == null) {
        break missingId;
      }

      id = R.id.credit_card_placement;
      ImageView creditCardPlacement = ViewBindings.findChildViewById(rootView, id);
      if (creditCardPlacement == null) {
        break missingId;
      }

      // Found as a plain View rather than a typed one, because it is passed to
      // DividerFullWidthBinding.bind instead of being stored directly.
      id = R.id.divider_merge_loyalty_accounts;
      View dividerMergeLoyaltyAccounts = ViewBindings.findChildViewById(rootView, id);
      if (dividerMergeLoyaltyAccounts == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, before any later lookup in this block.
      // Whatever that call does with its root therefore happens before the views further down this
      // list are checked.
      DividerFullWidthBinding binding_dividerMergeLoyaltyAccounts = DividerFullWidthBinding.bind(dividerMergeLoyaltyAccounts);

      id = R.id.divider_my_account_board_room_card;
      View dividerMyAccountBoardRoomCard = ViewBindings.findChildViewById(rootView, id);
      if (dividerMyAccountBoardRoomCard == null) {
        break missingId;
      }
      DividerFullWidthBinding binding_dividerMyAccountBoardRoomCard = DividerFullWidthBinding.bind(dividerMyAccountBoardRoomCard);

      id = R.id.divider_my_account_mileage_card;
      View dividerMyAccountMileageCard = ViewBindings.findChildViewById(rootView, id);
      if (dividerMyAccountMileageCard == null) {
        break missingId;
      }
      DividerFullWidthBinding binding_dividerMyAccountMileageCard = DividerFullWidthBinding.bind(dividerMyAccountMileageCard);

      id = R.id.divider_my_account_mileage_plan;
      View dividerMyAccountMileagePlan = ViewBindings.findChildViewById(rootView, id);
      if (dividerMyAccountMileagePlan == null) {
        break missingId;
      }
      DividerFullWidthBinding binding_dividerMyAccountMileagePlan = DividerFullWidthBinding.bind(dividerMyAccountMileagePlan);

      id = R.id.divider_my_account_rebranding_signout;
      View dividerMyAccountRebrandingSignout = ViewBindings.findChildViewById(rootView, id);
      if (dividerMyAccountRebrandingSignout == null) {
        break missingId;
      }
      DividerFullWidthBinding binding_dividerMyAccountRebrandingSignout = DividerFullWidthBinding.bind(dividerMyAccountRebrandingSignout);

      id = R.id.divider_payment_contact_info;
      View dividerPaymentContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (dividerPaymentContactInfo == null) {
        break missingId;
      }
      DividerFullWidthBinding binding_dividerPaymentContactInfo = DividerFullWidthBinding.bind(dividerPaymentContactInfo);

      id = R.id.divider_view_rewards;
      View dividerViewRewards = ViewBindings.findChildViewById(rootView, id);
      if (dividerViewRewards == null) {
        break missingId;
      }
      DividerFullWidthBinding binding_dividerViewRewards = DividerFullWidthBinding.bind(dividerViewRewards);

      id = R.id.guest_profile_info_view;
      ComposeView guestProfileInfoView = ViewBindings.findChildViewById(rootView, id);
      if (guestProfileInfoView == null) {
        break missingId;
      }

      id = R.id.image_merge_loyalty_accounts;
      ImageView imageMergeLoyaltyAccounts = ViewBindings.findChildViewById(rootView, id);
      if (imageMergeLoyaltyAccounts == null) {
        break missingId;
      }

      id = R.id.image_merge_loyalty_accounts_chevron;
      ImageView imageMergeLoyaltyAccountsChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageMergeLoyaltyAccountsChevron == null) {
        break missingId;
      }

      id = R.id.image_my_account_board_room_card;
      ImageView imageMyAccountBoardRoomCard = ViewBindings.findChildViewById(rootView, id);
      if (imageMyAccountBoardRoomCard == null) {
        break missingId;
      }

      id = R.id.image_my_account_board_room_card_chevron;
      ImageView imageMyAccountBoardRoomCardChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageMyAccountBoardRoomCardChevron == null) {
        break missingId;
      }

      id = R.id.image_my_account_mileage_card;
      ImageView imageMyAccountMileageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageMyAccountMileageCard == null) {
        break missingId;
      }

      id = R.id.image_my_account_mileage_card_chevron;
      ImageView imageMyAccountMileageCardChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageMyAccountMileageCardChevron == null) {
        break missingId;
      }

      id = R.id.image_my_account_mileage_plan;
      ImageView imageMyAccountMileagePlan = ViewBindings.findChildViewById(rootView, id);
      if (imageMyAccountMileagePlan == null) {
        break missingId;
      }

      id = R.id.image_my_account_mileage_plan_chevron;
      ImageView imageMyAccountMileagePlanChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageMyAccountMileagePlanChevron == null) {
        break missingId;
      }

      id = R.id.image_my_account_rebranding_signout;
      ImageView imageMyAccountRebrandingSignout = ViewBindings.findChildViewById(rootView, id);
      if (imageMyAccountRebrandingSignout == null) {
        break missingId;
      }

      id = R.id.image_my_account_rebranding_signout_chevron;
      ImageView imageMyAccountRebrandingSignoutChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageMyAccountRebrandingSignoutChevron == null) {
        break missingId;
      }

      id = R.id.image_payment_contact_info;
      ImageView imagePaymentContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (imagePaymentContactInfo == null) {
        break missingId;
      }

      id = R.id.image_payment_contact_info_chevron;
      ImageView imagePaymentContactInfoChevron = ViewBindings.findChildViewById(rootView, id);
      if (imagePaymentContactInfoChevron == null) {
        break missingId;
      }

      id = R.id.image_view_rewards;
      ImageView imageViewRewards = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRewards == null) {
        break missingId;
      }

      id = R.id.image_view_rewards_chevron;
      ImageView imageViewRewardsChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRewardsChevron == null) {
        break missingId;
      }

      // From here the row containers and remaining views are checked in alphabetical order of
      // field name. Neither the order on screen nor the row grouping affects which missing ID is
      // reported.
      id = R.id.merge_loyalty_accounts;
      ConstraintLayout mergeLoyaltyAccounts = ViewBindings.findChildViewById(rootView, id);
      if (mergeLoyaltyAccounts == null) {
        break missingId;
      }

      id = R.id.my_account_board_room_card;
      ConstraintLayout myAccountBoardRoomCard = ViewBindings.findChildViewById(rootView, id);
      if (myAccountBoardRoomCard == null) {
        break missingId;
      }

      id = R.id.my_account_button_retry;
      Button myAccountButtonRetry = ViewBindings.findChildViewById(rootView, id);
      if (myAccountButtonRetry == null) {
        break missingId;
      }

      id = R.id.my_account_button_sign_out;
      Button myAccountButtonSignOut = ViewBindings.findChildViewById(rootView, id);
      if (myAccountButtonSignOut == null) {
        break missingId;
      }

      id = R.id.my_account_container;
      LinearLayout myAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (myAccountContainer == null) {
        break missingId;
      }

      id = R.id.my_account_mileage_card;
      ConstraintLayout myAccountMileageCard = ViewBindings.findChildViewById(rootView, id);
      if (myAccountMileageCard == null) {
        break missingId;
      }

      id = R.id.my_account_mileage_plan;
      ConstraintLayout myAccountMileagePlan = ViewBindings.findChildViewById(rootView, id);
      if (myAccountMileagePlan == null) {
        break missingId;
      }

      id = R.id.my_account_progress_bar_trips_sync;
      ProgressBar myAccountProgressBarTripsSync = ViewBindings.findChildViewById(rootView, id);
      if (myAccountProgressBarTripsSync == null) {
        break missingId;
      }

      id = R.id.my_account_rebranding_signout;
      ConstraintLayout myAccountRebrandingSignout = ViewBindings.findChildViewById(rootView, id);
      if (myAccountRebrandingSignout == null) {
        break missingId;
      }

      id = R.id.my_account_textview_trips_sync_message;
      TextView myAccountTextviewTripsSyncMessage = ViewBindings.findChildViewById(rootView, id);
      if (myAccountTextviewTripsSyncMessage == null) {
        break missingId;
      }

      id = R.id.my_account_trips_sync;
      LinearLayout myAccountTripsSync = ViewBindings.findChildViewById(rootView, id);
      if (myAccountTripsSync == null) {
        break missingId;
      }

      // Like the dividers, the wallet row is found as a plain View, because it is passed to a
      // nested binding rather than stored as is.
      id = R.id.my_account_wallet_balance;
      View myAccountWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (myAccountWalletBalance == null) {
        break missingId;
      }
      // Wrapped right away, so the wallet row's nested bind runs before payment_and_contact_info
      // and the later IDs are looked up.
      ItemMyAccountWalletRowBinding binding_myAccountWalletBalance = ItemMyAccountWalletRowBinding.bind(myAccountWalletBalance);

      id = R.id.payment_and_contact_info;
      ConstraintLayout paymentAndContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (paymentAndContactInfo == null) {
        break missingId;
      }

      id = R.id.profile_info;
      LinearLayout profileInfo = ViewBindings.findChildViewById(rootView, id);
      if (profileInfo == null) {
        break missingId;
      }

      id = R.id.scrollview_account;
      NestedScrollView scrollviewAccount = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewAccount == null) {
        break missingId;
      }

      id = R.id.text_merge_loyalty_accounts;
      TextView textMergeLoyaltyAccounts = ViewBindings.findChildViewById(rootView, id);
      if (textMergeLoyaltyAccounts == null) {
        break missingId;
      }

      id = R.id.text_my_account_board_room_card;
      TextView textMyAccountBoardRoomCard = ViewBindings.findChildViewById(rootView, id);
      if (textMyAccountBoardRoomCard == null) {
        break missingId;
      }

      id = R.id.text_my_account_mileage_card;
      TextView textMyAccountMileageCard = ViewBindings.findChildViewById(rootView, id);
      if (textMyAccountMileageCard == null) {
        break missingId;
      }

      id = R.id.text_my_account_mileage_plan;
      TextView textMyAccountMileagePlan = ViewBindings.findChildViewById(rootView, id);
      if (textMyAccountMileagePlan == null) {
        break missingId;
      }

      id = R.id.text_my_account_rebranding_signout;
      TextView textMyAccountRebrandingSignout = ViewBindings.findChildViewById(rootView, id);
      if (textMyAccountRebrandingSignout == null) {
        break missingId;
      }

      id = R.id.text_payment_contact_info;
      TextView textPaymentContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentContactInfo == null) {
        break missingId;
      }

      id = R.id.text_view_rewards;
      TextView textViewRewards = ViewBindings.findChildViewById(rootView, id);
      if (textViewRewards == null) {
        break missingId;
      }

      id = R.id.top_header_compose_view;
      ComposeView topHeaderComposeView = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderComposeView == null) {
        break missingId;
      }

      // Last lookup; once it passes, every local in the block is non-null, which is what the
      // constructor's @NonNull parameters require.
      id = R.id.view_rewards;
      ConstraintLayout viewRewards = ViewBindings.findChildViewById(rootView, id);
      if (viewRewards == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after every lookup. A non-LinearLayout root
      // that still holds all the IDs therefore gets past every check and then fails with
      // ClassCastException rather than the missing-view exception.
      return new FragmentMyAccountBinding((LinearLayout) rootView, barrierMergeLoyaltyAccounts,
          barrierMyAccountBoardRoomCard, barrierMyAccountMileageCard, barrierMyAccountMileagePlan,
          barrierMyAccountRebrandingSignout, barrierPaymentContactInfo, barrierViewRewards,
          composeViewEliteStatus, composeViewMillionMiler, creditCardOfferPlacement,
          creditCardPlacement, binding_dividerMergeLoyaltyAccounts, binding_dividerMyAccountBoardRoomCard,
          binding_dividerMyAccountMileageCard, binding_dividerMyAccountMileagePlan,
          binding_dividerMyAccountRebrandingSignout, binding_dividerPaymentContactInfo,
          binding_dividerViewRewards, guestProfileInfoView, imageMergeLoyaltyAccounts,
          imageMergeLoyaltyAccountsChevron, imageMyAccountBoardRoomCard,
          imageMyAccountBoardRoomCardChevron, imageMyAccountMileageCard,
          imageMyAccountMileageCardChevron, imageMyAccountMileagePlan,
          imageMyAccountMileagePlanChevron, imageMyAccountRebrandingSignout,
          imageMyAccountRebrandingSignoutChevron, imagePaymentContactInfo,
          imagePaymentContactInfoChevron, imageViewRewards, imageViewRewardsChevron,
          mergeLoyaltyAccounts, myAccountBoardRoomCard, myAccountButtonRetry,
          myAccountButtonSignOut, myAccountContainer, myAccountMileageCard, myAccountMileagePlan,
          myAccountProgressBarTripsSync, myAccountRebrandingSignout, myAccountTextviewTripsSyncMessage,
          myAccountTripsSync, binding_myAccountWalletBalance, paymentAndContactInfo, profileInfo,
          scrollviewAccount, textMergeLoyaltyAccounts, textMyAccountBoardRoomCard,
          textMyAccountMileageCard, textMyAccountMileagePlan, textMyAccountRebrandingSignout,
          textPaymentContactInfo, textViewRewards, topHeaderComposeView, viewRewards);
    }
    // Reached only through a break. getResourceName turns the int ID into its full resource name
    // in package:type/entry form, so the message names the view instead of showing a number. This
    // local and the label share a name, but Java keeps labels and variables in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown instead of returning null, in line with the method's @NonNull
    // return. This class offers no lookup that tolerates an absent view, so a caller that must
    // survive one has to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
