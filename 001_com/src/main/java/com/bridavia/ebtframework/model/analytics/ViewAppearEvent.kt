/*
 * Names each screen whose appearance is reported to analytics, one entry per view with a fixed
 * key. The five EBT screens line up with the five EBT operation groups in ActionEvent and
 * StateEvent.
 */
package com.bridavia.ebtframework.model.analytics

enum class ViewAppearEvent(val key: String) {
  LOGIN_INFO("bridavia_view_appear_login_info"),
  REQUEST_PERMISSIONS("bridavia_view_appear_request_permissions"),
  BLUETOOTH_DISABLED("bridavia_view_appear_bluetooth_disabled"),
  LOCATION_DISABLED("bridavia_view_appear_location_disabled"),
  CHECK_IN("bridavia_view_appear_check_in"),
  CHECK_IN_LOADING("bridavia_view_appear_check_in_loading"),
  UPDATE_EBT("bridavia_view_appear_update_ebt"),
  REGISTER_EBT("bridavia_view_appear_register_ebt"),
  DEREGISTER_EBT("bridavia_view_appear_deregister_ebt"),
  UPDATE_IMAGE_EBT("bridavia_view_appear_update_image_ebt"),
  UPDATE_FIRMWARE_EBT("bridavia_view_appear_update_firmware_ebt")
}
