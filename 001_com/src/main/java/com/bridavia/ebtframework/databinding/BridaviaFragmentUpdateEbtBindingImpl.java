/*
 * Implements the update screen binding. One Boolean variable controls whether
 * holderStateIndicators is visible, and four included layout bindings are kept in step with this
 * one. The constructor maps 31 view slots, registers the included bindings as children and calls
 * invalidateAll. Setters and child changes set bits in mDirtyFlags under a lock. executeBindings
 * copies and clears those bits, updates the holder's visibility only when its bit or the
 * invalidate bit is set, and then runs the four children in a fixed order. Each of invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings visits all four children.
 */
package com.bridavia.ebtframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.bridavia.ebtframework.BR;
import com.bridavia.ebtframework.R;

public class BridaviaFragmentUpdateEbtBindingImpl extends BridaviaFragmentUpdateEbtBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The 31 slots are laid out as follows: 0 and 1 are the outer and inner ConstraintLayouts, 2
    // is holderStateIndicators, 3 to 6 are the included layouts, and 7 to 30 are the views listed
    // by id below.
    sIncludes = new ViewDataBinding.IncludedLayouts(31);
    // The four includes sit under slot 1, not the root. Each name pairs with the slot and layout
    // at the same index, so bridavia_layout_barcode goes to slot 4.
    sIncludes.setIncludes(1, 
            new String[] {"bridavia_toolbar", "bridavia_layout_barcode", "bridavia_layout_ebt_info", "bridavia_layout_nfc_instruction"},
            new int[] {3, 4, 5, 6},
            new int[] {R.layout.bridavia_toolbar, R.layout.bridavia_layout_barcode, R.layout.bridavia_layout_ebt_info, R.layout.bridavia_layout_nfc_instruction});
    // Maps view ids to slots, and these slots must agree with the casts in the private
    // constructor. For example, R.id.btn_try_again is put in slot 29, which is cast to
    // AppCompatButton.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scroll_view, 7);
    sViewsWithIds.put(R.id.color_indicator_nfc, 8);
    sViewsWithIds.put(R.id.color_indicator_bluetooth, 9);
    sViewsWithIds.put(R.id.color_indicator_nfc_and_bluetooth, 10);
    sViewsWithIds.put(R.id.pb_updating_tag, 11);
    sViewsWithIds.put(R.id.iv_update_result, 12);
    sViewsWithIds.put(R.id.holder_progress, 13);
    sViewsWithIds.put(R.id.iv_progress_1, 14);
    sViewsWithIds.put(R.id.iv_progress_2, 15);
    sViewsWithIds.put(R.id.iv_progress_3, 16);
    sViewsWithIds.put(R.id.iv_progress_4, 17);
    sViewsWithIds.put(R.id.iv_progress_5, 18);
    sViewsWithIds.put(R.id.iv_progress_6, 19);
    sViewsWithIds.put(R.id.iv_progress_7, 20);
    sViewsWithIds.put(R.id.iv_progress_8, 21);
    sViewsWithIds.put(R.id.iv_progress_9, 22);
    sViewsWithIds.put(R.id.iv_progress_10, 23);
    sViewsWithIds.put(R.id.tv_update_progress, 24);
    sViewsWithIds.put(R.id.tv_update_subtitle, 25);
    sViewsWithIds.put(R.id.layout_buttons_wrapper, 26);
    sViewsWithIds.put(R.id.btn_check_in_more_bags, 27);
    sViewsWithIds.put(R.id.btn_close_framework, 28);
    sViewsWithIds.put(R.id.btn_try_again, 29);
    sViewsWithIds.put(R.id.update_progress_group, 30);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  private final ConstraintLayout mboundView1;

  public BridaviaFragmentUpdateEbtBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings returns an array of 31 entries indexed by slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }
  private BridaviaFragmentUpdateEbtBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count of 4 covers the four included bindings, which have ids 0 to 3 in
    // onFieldChange. The casts follow the base constructor's parameter order, so slot 27 comes
    // first and slot 9 comes before slot 8.
    super(bindingComponent, root, 4
        , (androidx.appcompat.widget.AppCompatButton) bindings[27]
        , (androidx.appcompat.widget.AppCompatButton) bindings[28]
        , (androidx.appcompat.widget.AppCompatButton) bindings[29]
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[10]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[23]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[20]
        , (android.widget.ImageView) bindings[21]
        , (android.widget.ImageView) bindings[22]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
        , (com.bridavia.ebtframework.databinding.BridaviaLayoutBarcodeBinding) bindings[4]
        , (android.widget.LinearLayout) bindings[26]
        , (com.bridavia.ebtframework.databinding.BridaviaLayoutNfcInstructionBinding) bindings[6]
        , (com.bridavia.ebtframework.databinding.BridaviaLayoutEbtInfoBinding) bindings[5]
        , (android.widget.ProgressBar) bindings[11]
        , (androidx.core.widget.NestedScrollView) bindings[7]
        , (com.bridavia.ebtframework.databinding.BridaviaToolbarBinding) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
        , (androidx.constraintlayout.widget.Group) bindings[30]
        );
    // holderStateIndicators is the only view here that an expression updates. Its mapping tag is
    // cleared along with those of the two ConstraintLayouts.
    this.holderStateIndicators.setTag(null);
    // Each included binding is registered as a child, so its rebind requests are forwarded to this
    // binding.
    setContainedBinding(this.layoutBarcode);
    setContainedBinding(this.layoutEbtInstructions);
    setContainedBinding(this.layoutUpdateEbtInfo);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    setContainedBinding(this.toolbar);
    setRootTag(root);
    // Sets 0x20 so that the first pass applies showStateIndicators, which hides the holder while
    // the value is still null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 replaces any pending bits. Because 0x20 is part of mask 0x30, the visibility is
        // recomputed from the current value.
        mDirtyFlags = 0x20L;
    }
    // The children are invalidated too, so a full refresh also reaches their views.
    toolbar.invalidateAll();
    layoutBarcode.invalidateAll();
    layoutUpdateEbtInfo.invalidateAll();
    layoutEbtInstructions.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Checks its own bits first and then each child in turn, returning true at the first one with
    // pending work.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    if (layoutBarcode.hasPendingBindings()) {
        return true;
    }
    if (layoutUpdateEbtInfo.hasPendingBindings()) {
        return true;
    }
    if (layoutEbtInstructions.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // Only showStateIndicators is accepted, and any other id returns false. A non-Boolean value
      // throws ClassCastException at the cast.
      boolean variableSet = true;
    if (BR.showStateIndicators == variableId) {
      setShowStateIndicators((Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setShowStateIndicators(@Nullable Boolean ShowStateIndicators) {
    // The field is written before bit 0x10 is set, so the pass that the bit triggers sees the new
    // value.
    this.mShowStateIndicators = ShowStateIndicators;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.showStateIndicators);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
    layoutBarcode.setLifecycleOwner(lifecycleOwner);
    layoutUpdateEbtInfo.setLifecycleOwner(lifecycleOwner);
    layoutEbtInstructions.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Ids 0 to 3 map to toolbar, layoutBarcode, layoutEbtInstructions and layoutUpdateEbtInfo.
    // This is not the include slot order, in which barcode is 4, ebt info is 5 and nfc instruction
    // is 6. Ids outside 0 to 3 report no change.
    switch (localFieldId) {
      case 0 :
        return onChangeToolbar((BridaviaToolbarBinding) object, fieldId);
      case 1 :
        return onChangeLayoutBarcode((BridaviaLayoutBarcodeBinding) object, fieldId);
      case 2 :
        return onChangeLayoutEbtInstructions((BridaviaLayoutNfcInstructionBinding) object, fieldId);
      case 3 :
        return onChangeLayoutUpdateEbtInfo((BridaviaLayoutEbtInfoBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbar(BridaviaToolbarBinding Toolbar, int fieldId) {
    // Only BR._all sets bit 0x1, and no mask in executeBindings tests this bit. Its only effect is
    // to make hasPendingBindings true until the next pass.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutBarcode(BridaviaLayoutBarcodeBinding LayoutBarcode, int fieldId) {
    // Same rule for layoutBarcode, using bit 0x2.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutEbtInstructions(BridaviaLayoutNfcInstructionBinding LayoutEbtInstructions,
      int fieldId) {
    // Same rule for layoutEbtInstructions, using bit 0x4.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutUpdateEbtInfo(BridaviaLayoutEbtInfoBinding LayoutUpdateEbtInfo,
      int fieldId) {
    // Same rule for layoutUpdateEbtInfo, using bit 0x8.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags under the lock, so a setter that runs during this pass leaves
    // its bit for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean showStateIndicators = mShowStateIndicators;
    boolean showStateIndicatorsBoolean = false;
    int showStateIndicatorsViewVISIBLEViewGONE = 0;

    // Mask 0x30 is 0x10 (showStateIndicators) or 0x20 (invalidateAll). For example, true gives
    // VISIBLE, while false or null gives GONE, which also removes the holder from layout.
    if ((dirtyFlags & 0x30L) != 0) {
      // read safeUnbox(showStateIndicators)
      showStateIndicatorsBoolean = androidx.databinding.ViewDataBinding.safeUnbox(showStateIndicators);
    if((dirtyFlags & 0x30L) != 0) {
      if(showStateIndicatorsBoolean) {
            dirtyFlags |= 0x80L;
      }
      else {
            dirtyFlags |= 0x40L;
      }
    }


            // read safeUnbox(showStateIndicators) ? View.VISIBLE : View.GONE
            showStateIndicatorsViewVISIBLEViewGONE = ((showStateIndicatorsBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0x30L) != 0) {

      // The visibility is written only when the mask matched. Otherwise holderStateIndicators
      // keeps its current visibility.
      this.holderStateIndicators.setVisibility(showStateIndicatorsViewVISIBLEViewGONE);
    }
    // The children run after this binding's own updates on every pass, in the order toolbar,
    // barcode, ebt info, nfc instruction.
    executeBindingsOn(toolbar);
    executeBindingsOn(layoutBarcode);
    executeBindingsOn(layoutUpdateEbtInfo);
    executeBindingsOn(layoutEbtInstructions);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolbar
      flag 1 (0x2L): layoutBarcode
      flag 2 (0x4L): layoutEbtInstructions
      flag 3 (0x8L): layoutUpdateEbtInfo
      flag 4 (0x10L): showStateIndicators
      flag 5 (0x20L): null
  flag mapping end*/
}
