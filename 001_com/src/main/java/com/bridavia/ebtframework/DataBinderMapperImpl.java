/*
 * Maps the library's data-binding layouts to their binding classes for the androidx data binding
 * runtime. A static SparseIntArray turns each Android layout resource id into an internal number
 * from 1 to 39. getDataBinder switches on that number, checks the root view's tag against the
 * string expected for that layout, and constructs the matching BindingImpl with the given
 * component and view. getLayoutId runs the other way, from a tag string back to the layout
 * resource id, using a HashMap of the same 39 tag strings, and convertBrIdToString names the 14
 * bindable property ids 0 to 13. All three tables are filled once in static initializers and only
 * read afterwards, and collectDependencies hands the runtime one further mapper from the androidx
 * base adapters package.
 */
package com.bridavia.ebtframework;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.databinding.BridaviaActivityDeregisterBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaActivityFirmwareBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaActivityImageBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaActivityRegisterBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaActivityUpdateBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaBottomSheetFragmentUpdateNfcBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentBluetoothDisabledBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentBluetoothPermissionDisabledBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentCheckingBagInBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentDangerousGoodsBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentDeregisterEbtBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentEnablePermissionsBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentFirmwareEbtBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentImageEbtBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentLocationDisabledBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentLocationPermissionDisabledBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentNoDevicesFoundBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentNoRegisteredTagsBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentReadyToCheckInBagBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentReadyToCheckInBoardingPassesBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentRegisterEbtBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentStartBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaFragmentUpdateEbtBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaLayoutBagCheckInErrorBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaLayoutBagCheckInLoadingBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaLayoutBagCheckInSuccessBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaLayoutBarcodeBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaLayoutEbtInfoBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaLayoutEbtTextBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaLayoutNfcInstructionBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaLayoutPassengerBagBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaLayoutPassengerBagLoadingBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaLayoutPassengerNameBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaLayoutPassengerNoBagsBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaLayoutPassengerUnableToGetFlightsBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaLayoutUpdateEbtInfoBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaPopupProfileBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaToolbarBindingImpl;
import com.bridavia.ebtframework.databinding.BridaviaToolbarEbtBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every lookup reads static tables, so all instances share the same
 * tables and behave identically. Nothing here throws for input it does not know: an unknown layout
 * id makes both getDataBinder overloads return null, an unknown tag makes getLayoutId return 0,
 * and an unknown property id makes convertBrIdToString return null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The internal numbers for the 39 layouts run from 1 to 39 with no gaps or repeats, in the same
   * order as the table and the switch below. Numbering starts at 1 because SparseIntArray.get
   * yields 0 for a key it does not hold, so 0 can only mean an unknown layout. A new layout needs
   * four things: a fresh number above 39, a put in the static block, a case in getDataBinder and a
   * tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_BAGTAGACTIVITYDEREGISTER = 1;

  private static final int LAYOUT_BAGTAGACTIVITYFIRMWARE = 2;

  private static final int LAYOUT_BAGTAGACTIVITYIMAGE = 3;

  private static final int LAYOUT_BAGTAGACTIVITYREGISTER = 4;

  private static final int LAYOUT_BAGTAGACTIVITYUPDATE = 5;

  private static final int LAYOUT_BAGTAGBOTTOMSHEETFRAGMENTUPDATENFC = 6;

  private static final int LAYOUT_BAGTAGFRAGMENTBLUETOOTHDISABLED = 7;

  private static final int LAYOUT_BAGTAGFRAGMENTBLUETOOTHPERMISSIONDISABLED = 8;

  private static final int LAYOUT_BAGTAGFRAGMENTCHECKINGBAGIN = 9;

  private static final int LAYOUT_BAGTAGFRAGMENTDANGEROUSGOODS = 10;

  private static final int LAYOUT_BAGTAGFRAGMENTDEREGISTEREBT = 11;

  private static final int LAYOUT_BAGTAGFRAGMENTENABLEPERMISSIONS = 12;

  private static final int LAYOUT_BAGTAGFRAGMENTFIRMWAREEBT = 13;

  private static final int LAYOUT_BAGTAGFRAGMENTIMAGEEBT = 14;

  private static final int LAYOUT_BAGTAGFRAGMENTLOCATIONDISABLED = 15;

  private static final int LAYOUT_BAGTAGFRAGMENTLOCATIONPERMISSIONDISABLED = 16;

  private static final int LAYOUT_BAGTAGFRAGMENTNODEVICESFOUND = 17;

  private static final int LAYOUT_BAGTAGFRAGMENTNOREGISTEREDTAGS = 18;

  private static final int LAYOUT_BAGTAGFRAGMENTREADYTOCHECKINBAG = 19;

  private static final int LAYOUT_BAGTAGFRAGMENTREADYTOCHECKINBOARDINGPASSES = 20;

  private static final int LAYOUT_BAGTAGFRAGMENTREGISTEREBT = 21;

  private static final int LAYOUT_BAGTAGFRAGMENTSTART = 22;

  private static final int LAYOUT_BAGTAGFRAGMENTUPDATEEBT = 23;

  private static final int LAYOUT_BAGTAGLAYOUTBAGCHECKINERROR = 24;

  private static final int LAYOUT_BAGTAGLAYOUTBAGCHECKINLOADING = 25;

  private static final int LAYOUT_BAGTAGLAYOUTBAGCHECKINSUCCESS = 26;

  private static final int LAYOUT_BAGTAGLAYOUTBARCODE = 27;

  private static final int LAYOUT_BAGTAGLAYOUTEBTINFO = 28;

  private static final int LAYOUT_BAGTAGLAYOUTEBTTEXT = 29;

  private static final int LAYOUT_BAGTAGLAYOUTNFCINSTRUCTION = 30;

  private static final int LAYOUT_BAGTAGLAYOUTPASSENGERBAG = 31;

  private static final int LAYOUT_BAGTAGLAYOUTPASSENGERBAGLOADING = 32;

  private static final int LAYOUT_BAGTAGLAYOUTPASSENGERNAME = 33;

  private static final int LAYOUT_BAGTAGLAYOUTPASSENGERNOBAGS = 34;

  private static final int LAYOUT_BAGTAGLAYOUTPASSENGERUNABLETOGETFLIGHTS = 35;

  private static final int LAYOUT_BAGTAGLAYOUTUPDATEEBTINFO = 36;

  private static final int LAYOUT_BAGTAGPOPUPPROFILE = 37;

  private static final int LAYOUT_BAGTAGTOOLBAR = 38;

  private static final int LAYOUT_BAGTAGTOOLBAREBT = 39;

  /**
   * Keyed by Android layout resource id, valued by the internal number above. The initial capacity
   * of 39 equals the number of puts below. The table is written only in the static block and read
   * only by the two getDataBinder overloads.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(39);

  static {
    // Runs once, when the outer class is initialized, so the table is full before any
    // getDataBinder call reads it. Each put pairs one resource id with one internal number, and
    // every number from 1 to 39 is used exactly once, so every successful lookup lands on a case
    // of the switch in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_activity_deregister, LAYOUT_BAGTAGACTIVITYDEREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_activity_firmware, LAYOUT_BAGTAGACTIVITYFIRMWARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_activity_image, LAYOUT_BAGTAGACTIVITYIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_activity_register, LAYOUT_BAGTAGACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_activity_update, LAYOUT_BAGTAGACTIVITYUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_bottom_sheet_fragment_update_nfc, LAYOUT_BAGTAGBOTTOMSHEETFRAGMENTUPDATENFC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_bluetooth_disabled, LAYOUT_BAGTAGFRAGMENTBLUETOOTHDISABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_bluetooth_permission_disabled, LAYOUT_BAGTAGFRAGMENTBLUETOOTHPERMISSIONDISABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_checking_bag_in, LAYOUT_BAGTAGFRAGMENTCHECKINGBAGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_dangerous_goods, LAYOUT_BAGTAGFRAGMENTDANGEROUSGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_deregister_ebt, LAYOUT_BAGTAGFRAGMENTDEREGISTEREBT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_enable_permissions, LAYOUT_BAGTAGFRAGMENTENABLEPERMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_firmware_ebt, LAYOUT_BAGTAGFRAGMENTFIRMWAREEBT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_image_ebt, LAYOUT_BAGTAGFRAGMENTIMAGEEBT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_location_disabled, LAYOUT_BAGTAGFRAGMENTLOCATIONDISABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_location_permission_disabled, LAYOUT_BAGTAGFRAGMENTLOCATIONPERMISSIONDISABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_no_devices_found, LAYOUT_BAGTAGFRAGMENTNODEVICESFOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_no_registered_tags, LAYOUT_BAGTAGFRAGMENTNOREGISTEREDTAGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_ready_to_check_in_bag, LAYOUT_BAGTAGFRAGMENTREADYTOCHECKINBAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_ready_to_check_in_boarding_passes, LAYOUT_BAGTAGFRAGMENTREADYTOCHECKINBOARDINGPASSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_register_ebt, LAYOUT_BAGTAGFRAGMENTREGISTEREBT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_start, LAYOUT_BAGTAGFRAGMENTSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_fragment_update_ebt, LAYOUT_BAGTAGFRAGMENTUPDATEEBT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_layout_bag_check_in_error, LAYOUT_BAGTAGLAYOUTBAGCHECKINERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_layout_bag_check_in_loading, LAYOUT_BAGTAGLAYOUTBAGCHECKINLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_layout_bag_check_in_success, LAYOUT_BAGTAGLAYOUTBAGCHECKINSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_layout_barcode, LAYOUT_BAGTAGLAYOUTBARCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_layout_ebt_info, LAYOUT_BAGTAGLAYOUTEBTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_layout_ebt_text, LAYOUT_BAGTAGLAYOUTEBTTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_layout_nfc_instruction, LAYOUT_BAGTAGLAYOUTNFCINSTRUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_layout_passenger_bag, LAYOUT_BAGTAGLAYOUTPASSENGERBAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_layout_passenger_bag_loading, LAYOUT_BAGTAGLAYOUTPASSENGERBAGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_layout_passenger_name, LAYOUT_BAGTAGLAYOUTPASSENGERNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_layout_passenger_no_bags, LAYOUT_BAGTAGLAYOUTPASSENGERNOBAGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_layout_passenger_unable_to_get_flights, LAYOUT_BAGTAGLAYOUTPASSENGERUNABLETOGETFLIGHTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_layout_update_ebt_info, LAYOUT_BAGTAGLAYOUTUPDATEEBTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_popup_profile, LAYOUT_BAGTAGPOPUPPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_toolbar, LAYOUT_BAGTAGTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridavia_toolbar_ebt, LAYOUT_BAGTAGTOOLBAREBT);
  }

  /**
   * Turns a layout resource id and the root view inflated from it into that layout's binding
   * object. The id is first narrowed to an internal number, and ids absent from the table fall
   * through to the final return null. For a known id the view's tag must be the exact string
   * recorded for that layout, so a view carrying another layout's tag is rejected instead of being
   * bound to the wrong class. Example: with R.layout.bridavia_toolbar the lookup gives 38, the
   * LAYOUT_BAGTAGTOOLBAR case runs, and a tag of "layout/bridavia_toolbar_0" returns a
   * BridaviaToolbarBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key yields 0 here rather than an exception, which the > 0 test below relies on.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts go on to the tag check; any other id, including 0 or a negative one,
    // skips straight to the null return.
    if(localizedLayoutId > 0) {
      // The tag is read once and reused for the null check and every comparison below. A null tag
      // on a known layout raises a RuntimeException, while a non-null but wrong tag raises the
      // IllegalArgumentException of the matching case.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every internal number stored in the table has a case here, and each case either returns or
      // throws, so once the > 0 test passes control never leaves the switch to reach the null
      // return. Each case calls equals on the string literal, not on the tag, so a tag of any
      // type, such as a non-String object, simply fails the match and throws with its toString in
      // the message.
      switch(localizedLayoutId) {
        case  LAYOUT_BAGTAGACTIVITYDEREGISTER: {
          // Example: a view inflated from bridavia_activity_deregister must carry the tag
          // "layout/bridavia_activity_deregister_0". Any other non-null tag throws. The remaining
          // cases follow the same pattern with their own layout name.
          if ("layout/bridavia_activity_deregister_0".equals(tag)) {
            // A new binding is constructed on every call and nothing is cached, so two calls for
            // the same view yield two distinct binding objects.
            return new BridaviaActivityDeregisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_activity_deregister is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGACTIVITYFIRMWARE: {
          if ("layout/bridavia_activity_firmware_0".equals(tag)) {
            return new BridaviaActivityFirmwareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_activity_firmware is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGACTIVITYIMAGE: {
          if ("layout/bridavia_activity_image_0".equals(tag)) {
            return new BridaviaActivityImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_activity_image is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGACTIVITYREGISTER: {
          if ("layout/bridavia_activity_register_0".equals(tag)) {
            return new BridaviaActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGACTIVITYUPDATE: {
          if ("layout/bridavia_activity_update_0".equals(tag)) {
            return new BridaviaActivityUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_activity_update is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGBOTTOMSHEETFRAGMENTUPDATENFC: {
          if ("layout/bridavia_bottom_sheet_fragment_update_nfc_0".equals(tag)) {
            return new BridaviaBottomSheetFragmentUpdateNfcBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_bottom_sheet_fragment_update_nfc is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTBLUETOOTHDISABLED: {
          if ("layout/bridavia_fragment_bluetooth_disabled_0".equals(tag)) {
            return new BridaviaFragmentBluetoothDisabledBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_bluetooth_disabled is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTBLUETOOTHPERMISSIONDISABLED: {
          if ("layout/bridavia_fragment_bluetooth_permission_disabled_0".equals(tag)) {
            return new BridaviaFragmentBluetoothPermissionDisabledBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_bluetooth_permission_disabled is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTCHECKINGBAGIN: {
          if ("layout/bridavia_fragment_checking_bag_in_0".equals(tag)) {
            return new BridaviaFragmentCheckingBagInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_checking_bag_in is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTDANGEROUSGOODS: {
          if ("layout/bridavia_fragment_dangerous_goods_0".equals(tag)) {
            return new BridaviaFragmentDangerousGoodsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_dangerous_goods is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTDEREGISTEREBT: {
          if ("layout/bridavia_fragment_deregister_ebt_0".equals(tag)) {
            return new BridaviaFragmentDeregisterEbtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_deregister_ebt is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTENABLEPERMISSIONS: {
          if ("layout/bridavia_fragment_enable_permissions_0".equals(tag)) {
            return new BridaviaFragmentEnablePermissionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_enable_permissions is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTFIRMWAREEBT: {
          if ("layout/bridavia_fragment_firmware_ebt_0".equals(tag)) {
            return new BridaviaFragmentFirmwareEbtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_firmware_ebt is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTIMAGEEBT: {
          if ("layout/bridavia_fragment_image_ebt_0".equals(tag)) {
            return new BridaviaFragmentImageEbtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_image_ebt is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTLOCATIONDISABLED: {
          if ("layout/bridavia_fragment_location_disabled_0".equals(tag)) {
            return new BridaviaFragmentLocationDisabledBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_location_disabled is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTLOCATIONPERMISSIONDISABLED: {
          if ("layout/bridavia_fragment_location_permission_disabled_0".equals(tag)) {
            return new BridaviaFragmentLocationPermissionDisabledBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_location_permission_disabled is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTNODEVICESFOUND: {
          if ("layout/bridavia_fragment_no_devices_found_0".equals(tag)) {
            return new BridaviaFragmentNoDevicesFoundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_no_devices_found is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTNOREGISTEREDTAGS: {
          if ("layout/bridavia_fragment_no_registered_tags_0".equals(tag)) {
            return new BridaviaFragmentNoRegisteredTagsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_no_registered_tags is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTREADYTOCHECKINBAG: {
          if ("layout/bridavia_fragment_ready_to_check_in_bag_0".equals(tag)) {
            return new BridaviaFragmentReadyToCheckInBagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_ready_to_check_in_bag is invalid. Received: " + tag);
        }
        // This layout's name begins with the same text as the previous case's layout. Because
        // equals compares whole strings, "layout/bridavia_fragment_ready_to_check_in_bag_0"
        // matches only the case above and throws if it ever reaches this one.
        case  LAYOUT_BAGTAGFRAGMENTREADYTOCHECKINBOARDINGPASSES: {
          if ("layout/bridavia_fragment_ready_to_check_in_boarding_passes_0".equals(tag)) {
            return new BridaviaFragmentReadyToCheckInBoardingPassesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_ready_to_check_in_boarding_passes is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTREGISTEREBT: {
          if ("layout/bridavia_fragment_register_ebt_0".equals(tag)) {
            return new BridaviaFragmentRegisterEbtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_register_ebt is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTSTART: {
          if ("layout/bridavia_fragment_start_0".equals(tag)) {
            return new BridaviaFragmentStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_start is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGFRAGMENTUPDATEEBT: {
          if ("layout/bridavia_fragment_update_ebt_0".equals(tag)) {
            return new BridaviaFragmentUpdateEbtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_update_ebt is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGLAYOUTBAGCHECKINERROR: {
          if ("layout/bridavia_layout_bag_check_in_error_0".equals(tag)) {
            return new BridaviaLayoutBagCheckInErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_bag_check_in_error is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGLAYOUTBAGCHECKINLOADING: {
          if ("layout/bridavia_layout_bag_check_in_loading_0".equals(tag)) {
            return new BridaviaLayoutBagCheckInLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_bag_check_in_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGLAYOUTBAGCHECKINSUCCESS: {
          if ("layout/bridavia_layout_bag_check_in_success_0".equals(tag)) {
            return new BridaviaLayoutBagCheckInSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_bag_check_in_success is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGLAYOUTBARCODE: {
          if ("layout/bridavia_layout_barcode_0".equals(tag)) {
            return new BridaviaLayoutBarcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_barcode is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGLAYOUTEBTINFO: {
          if ("layout/bridavia_layout_ebt_info_0".equals(tag)) {
            return new BridaviaLayoutEbtInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_ebt_info is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGLAYOUTEBTTEXT: {
          if ("layout/bridavia_layout_ebt_text_0".equals(tag)) {
            return new BridaviaLayoutEbtTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_ebt_text is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGLAYOUTNFCINSTRUCTION: {
          if ("layout/bridavia_layout_nfc_instruction_0".equals(tag)) {
            return new BridaviaLayoutNfcInstructionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_nfc_instruction is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGLAYOUTPASSENGERBAG: {
          if ("layout/bridavia_layout_passenger_bag_0".equals(tag)) {
            return new BridaviaLayoutPassengerBagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_passenger_bag is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGLAYOUTPASSENGERBAGLOADING: {
          if ("layout/bridavia_layout_passenger_bag_loading_0".equals(tag)) {
            return new BridaviaLayoutPassengerBagLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_passenger_bag_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGLAYOUTPASSENGERNAME: {
          if ("layout/bridavia_layout_passenger_name_0".equals(tag)) {
            return new BridaviaLayoutPassengerNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_passenger_name is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGLAYOUTPASSENGERNOBAGS: {
          if ("layout/bridavia_layout_passenger_no_bags_0".equals(tag)) {
            return new BridaviaLayoutPassengerNoBagsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_passenger_no_bags is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGLAYOUTPASSENGERUNABLETOGETFLIGHTS: {
          if ("layout/bridavia_layout_passenger_unable_to_get_flights_0".equals(tag)) {
            return new BridaviaLayoutPassengerUnableToGetFlightsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_passenger_unable_to_get_flights is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGLAYOUTUPDATEEBTINFO: {
          if ("layout/bridavia_layout_update_ebt_info_0".equals(tag)) {
            return new BridaviaLayoutUpdateEbtInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_update_ebt_info is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGPOPUPPROFILE: {
          if ("layout/bridavia_popup_profile_0".equals(tag)) {
            return new BridaviaPopupProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_popup_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_BAGTAGTOOLBAR: {
          if ("layout/bridavia_toolbar_0".equals(tag)) {
            return new BridaviaToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_toolbar is invalid. Received: " + tag);
        }
        // The same whole-string rule applies here: "layout/bridavia_toolbar_0" satisfies only the
        // LAYOUT_BAGTAGTOOLBAR case, this case accepts only the tag with the _ebt suffix, and a
        // tag from the other toolbar layout reaching this case throws.
        case  LAYOUT_BAGTAGTOOLBAREBT: {
          if ("layout/bridavia_toolbar_ebt_0".equals(tag)) {
            return new BridaviaToolbarEbtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_toolbar_ebt is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is absent from the table, since every known id returns or throws
    // inside the switch.
    return null;
  }

  /**
   * Array form of getDataBinder, taking several root views. No layout in this table is handled
   * here, so the method either returns null or throws; its only effect is the throw when a known
   * layout's first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view,
      int layoutId) {
    // A null or empty array returns null before the table is consulted, so view[0] below is read
    // only when at least one element exists.
    if(view == null || view.length == 0) {
      return null;
    }
    // The same unknown-id rule as the single-view form applies: an id missing from the table reads
    // as 0 and skips the check.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      // Only the first view's tag is examined; the other elements are not looked at.
      if(view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for known and unknown ids alike once the tag check has passed.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: it returns the layout resource id recorded for a
   * tag string, or 0 when the tag is null or not in the table. Example:
   * "layout/bridavia_popup_profile_0" gives R.layout.bridavia_popup_profile, and passing that id
   * to getDataBinder leads to the LAYOUT_BAGTAGPOPUPPROFILE case, whose expected tag is the same
   * string.
   */
  @Override
  public int getLayoutId(String tag) {
    // No null key is ever stored, so a lookup would also give 0. Returning early skips the lookup,
    // and it also leaves InnerLayoutIdLookup uninitialized when the only tags seen are null.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys initializes that nested class and fills its
    // map, so the 39 tag entries are built only when a tag is first looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing tag yields null from the map. The null is turned into 0 instead of being unboxed,
    // which would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a bindable property by its id from the InnerBrLookup table; for example, 5 gives
   * "description" and 0 gives "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 13, so unknown ids come back as null
    // rather than throwing. As with the tag table, InnerBrLookup is initialized on its first
    // access here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new single-element list on each call, holding a fresh instance of the base adapters
   * mapper; the capacity of 1 matches that one add. Each caller gets its own list, so changing it
   * does not affect later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Written with its full package name because that class shares the simple name
    // DataBinderMapperImpl with this one, so importing it would clash.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Property-name table read only by convertBrIdToString. Because it is a nested class, its static
   * block runs on the first use of sKeys, not when the outer class is initialized.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 14 matches the puts below, which fill ids 0 to 13 with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // Id 0 is "_all"; ids 1 to 13 hold the other property names in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "acceptedTerms");
      sKeys.put(2, "bag");
      sKeys.put(3, "bagCheckInState");
      sKeys.put(4, "checkBoxChecked");
      sKeys.put(5, "description");
      sKeys.put(6, "emailAddress");
      sKeys.put(7, "nfcSupported");
      sKeys.put(8, "nfcSupportedByEbt");
      sKeys.put(9, "nfcSupportedByPhone");
      sKeys.put(10, "showNfcInstructionAnimation");
      sKeys.put(11, "showProfile");
      sKeys.put(12, "showStateIndicators");
      sKeys.put(13, "title");
    }
  }

  /**
   * Tag-to-layout table read only by getLayoutId. It holds the same 39 tag strings that the cases
   * of getDataBinder compare against, and the two must be kept in step, or a tag could resolve to
   * a layout id whose case expects a different string.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested capacity of 39 up to a table of 64. Its resize threshold of 48
     * at the default load factor is above the 39 entries, so filling the map never resizes it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(39);

    static {
      // Each key is "layout/" plus the layout name plus "_0". The value is that layout's resource
      // id, which is also the key used for the same layout in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/bridavia_activity_deregister_0", com.bridavia.ebtframework.R.layout.bridavia_activity_deregister);
      sKeys.put("layout/bridavia_activity_firmware_0", com.bridavia.ebtframework.R.layout.bridavia_activity_firmware);
      sKeys.put("layout/bridavia_activity_image_0", com.bridavia.ebtframework.R.layout.bridavia_activity_image);
      sKeys.put("layout/bridavia_activity_register_0", com.bridavia.ebtframework.R.layout.bridavia_activity_register);
      sKeys.put("layout/bridavia_activity_update_0", com.bridavia.ebtframework.R.layout.bridavia_activity_update);
      sKeys.put("layout/bridavia_bottom_sheet_fragment_update_nfc_0", com.bridavia.ebtframework.R.layout.bridavia_bottom_sheet_fragment_update_nfc);
      sKeys.put("layout/bridavia_fragment_bluetooth_disabled_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_bluetooth_disabled);
      sKeys.put("layout/bridavia_fragment_bluetooth_permission_disabled_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_bluetooth_permission_disabled);
      sKeys.put("layout/bridavia_fragment_checking_bag_in_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_checking_bag_in);
      sKeys.put("layout/bridavia_fragment_dangerous_goods_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_dangerous_goods);
      sKeys.put("layout/bridavia_fragment_deregister_ebt_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_deregister_ebt);
      sKeys.put("layout/bridavia_fragment_enable_permissions_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_enable_permissions);
      sKeys.put("layout/bridavia_fragment_firmware_ebt_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_firmware_ebt);
      sKeys.put("layout/bridavia_fragment_image_ebt_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_image_ebt);
      sKeys.put("layout/bridavia_fragment_location_disabled_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_location_disabled);
      sKeys.put("layout/bridavia_fragment_location_permission_disabled_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_location_permission_disabled);
      sKeys.put("layout/bridavia_fragment_no_devices_found_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_no_devices_found);
      sKeys.put("layout/bridavia_fragment_no_registered_tags_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_no_registered_tags);
      sKeys.put("layout/bridavia_fragment_ready_to_check_in_bag_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_ready_to_check_in_bag);
      sKeys.put("layout/bridavia_fragment_ready_to_check_in_boarding_passes_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_ready_to_check_in_boarding_passes);
      sKeys.put("layout/bridavia_fragment_register_ebt_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_register_ebt);
      sKeys.put("layout/bridavia_fragment_start_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_start);
      sKeys.put("layout/bridavia_fragment_update_ebt_0", com.bridavia.ebtframework.R.layout.bridavia_fragment_update_ebt);
      sKeys.put("layout/bridavia_layout_bag_check_in_error_0", com.bridavia.ebtframework.R.layout.bridavia_layout_bag_check_in_error);
      sKeys.put("layout/bridavia_layout_bag_check_in_loading_0", com.bridavia.ebtframework.R.layout.bridavia_layout_bag_check_in_loading);
      sKeys.put("layout/bridavia_layout_bag_check_in_success_0", com.bridavia.ebtframework.R.layout.bridavia_layout_bag_check_in_success);
      sKeys.put("layout/bridavia_layout_barcode_0", com.bridavia.ebtframework.R.layout.bridavia_layout_barcode);
      sKeys.put("layout/bridavia_layout_ebt_info_0", com.bridavia.ebtframework.R.layout.bridavia_layout_ebt_info);
      sKeys.put("layout/bridavia_layout_ebt_text_0", com.bridavia.ebtframework.R.layout.bridavia_layout_ebt_text);
      sKeys.put("layout/bridavia_layout_nfc_instruction_0", com.bridavia.ebtframework.R.layout.bridavia_layout_nfc_instruction);
      sKeys.put("layout/bridavia_layout_passenger_bag_0", com.bridavia.ebtframework.R.layout.bridavia_layout_passenger_bag);
      sKeys.put("layout/bridavia_layout_passenger_bag_loading_0", com.bridavia.ebtframework.R.layout.bridavia_layout_passenger_bag_loading);
      sKeys.put("layout/bridavia_layout_passenger_name_0", com.bridavia.ebtframework.R.layout.bridavia_layout_passenger_name);
      sKeys.put("layout/bridavia_layout_passenger_no_bags_0", com.bridavia.ebtframework.R.layout.bridavia_layout_passenger_no_bags);
      sKeys.put("layout/bridavia_layout_passenger_unable_to_get_flights_0", com.bridavia.ebtframework.R.layout.bridavia_layout_passenger_unable_to_get_flights);
      sKeys.put("layout/bridavia_layout_update_ebt_info_0", com.bridavia.ebtframework.R.layout.bridavia_layout_update_ebt_info);
      sKeys.put("layout/bridavia_popup_profile_0", com.bridavia.ebtframework.R.layout.bridavia_popup_profile);
      sKeys.put("layout/bridavia_toolbar_0", com.bridavia.ebtframework.R.layout.bridavia_toolbar);
      sKeys.put("layout/bridavia_toolbar_ebt_0", com.bridavia.ebtframework.R.layout.bridavia_toolbar_ebt);
    }
  }
}
