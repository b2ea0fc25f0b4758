/*
 * Names each state change the framework reports to its analytics listener, each with a fixed key
 * string. The view model sends the check-in success and error states, and the error state comes
 * with an optional map keyed by EventValue.
 */
package com.bridavia.ebtframework.model.analytics

enum class StateEvent(val key: String) {
  TERMS_OF_SERVICE_CHECKED("bridavia_state_terms_of_service_checked"),
  /**
   * This key and the permission keys below drop words that their constant names contain, so keys
   * cannot be rebuilt from names.
   */
  LOGIN_EMAIL_NOT_VALID("bridavia_state_email_not_valid"),
  /**
   * Location has four states (granted or denied, switched on or off), while Bluetooth has only
   * granted and denied.
   */
  REQUEST_PERMISSIONS_LOCATION_ACCEPTED("bridavia_state_permissions_location_accepted"),
  REQUEST_PERMISSIONS_LOCATION_DENIED("bridavia_state_permissions_location_denied"),
  REQUEST_PERMISSIONS_LOCATION_ON("bridavia_state_permissions_location_on"),
  REQUEST_PERMISSIONS_LOCATION_OFF("bridavia_state_permissions_location_off"),
  REQUEST_PERMISSIONS_BLUETOOTH_ACCEPTED("bridavia_state_permissions_bluetooth_accepted"),
  REQUEST_PERMISSIONS_BLUETOOTH_DENIED("bridavia_state_permissions_bluetooth_denied"),
  LOADING_FLIGHT_BAG("bridavia_state_loading_flight_bag"),
  LOADING_FLIGHT_NO_BAGS("bridavia_state_loading_flight_no_bags"),
  LOADING_FLIGHT("bridavia_state_loading_flight"),
  LOADING_FLIGHT_ERROR("bridavia_state_loading_flight_error"),
  LOADING_FLIGHT_SUCCESS("bridavia_state_loading_flight_success"),
  /**
   * In the view model, check-in error carries response details only when the failure is a
   * BridaviaApiException.
   */
  CHECK_IN_LOADING("bridavia_state_check_in_loading"),
  CHECK_IN_ERROR("bridavia_state_check_in_error"),
  CHECK_IN_SUCCESS("bridavia_state_check_in_success"),
  /**
   * Each of the five EBT operations has the same six states, from device found through connecting,
   * sending and verifying to success or error. UpdateStatus.FINAL_DELAY has no matching state
   * here.
   */
  EBT_UPDATE_DEVICE_FOUND("bridavia_state_ebt_update_device_found"),
  EBT_UPDATE_CONNECTING("bridavia_state_ebt_update_connecting"),
  EBT_UPDATE_SENDING("bridavia_state_ebt_update_sending"),
  EBT_UPDATE_VERIFYING("bridavia_state_ebt_update_verifying"),
  EBT_UPDATE_SUCCESS("bridavia_state_ebt_update_success"),
  EBT_UPDATE_ERROR("bridavia_state_ebt_update_error"),
  EBT_REGISTER_DEVICE_FOUND("bridavia_state_ebt_register_device_found"),
  EBT_REGISTER_CONNECTING("bridavia_state_ebt_register_connecting"),
  EBT_REGISTER_SENDING("bridavia_state_ebt_register_sending"),
  EBT_REGISTER_VERIFYING("bridavia_state_ebt_register_verifying"),
  EBT_REGISTER_SUCCESS("bridavia_state_ebt_register_success"),
  EBT_REGISTER_ERROR("bridavia_state_ebt_register_error"),
  EBT_DEREGISTER_DEVICE_FOUND("bridavia_state_ebt_deregister_device_found"),
  EBT_DEREGISTER_CONNECTING("bridavia_state_ebt_deregister_connecting"),
  EBT_DEREGISTER_SENDING("bridavia_state_ebt_deregister_sending"),
  EBT_DEREGISTER_VERIFYING("bridavia_state_ebt_deregister_verifying"),
  EBT_DEREGISTER_SUCCESS("bridavia_state_ebt_deregister_success"),
  EBT_DEREGISTER_ERROR("bridavia_state_ebt_deregister_error"),
  EBT_UPDATE_IMAGE_DEVICE_FOUND("bridavia_state_ebt_update_image_device_found"),
  EBT_UPDATE_IMAGE_CONNECTING("bridavia_state_ebt_update_image_connecting"),
  EBT_UPDATE_IMAGE_SENDING("bridavia_state_ebt_update_image_sending"),
  EBT_UPDATE_IMAGE_VERIFYING("bridavia_state_ebt_update_image_verifying"),
  EBT_UPDATE_IMAGE_SUCCESS("bridavia_state_ebt_update_image_success"),
  EBT_UPDATE_IMAGE_ERROR("bridavia_state_ebt_update_image_error"),
  EBT_UPDATE_FIRMWARE_DEVICE_FOUND("bridavia_state_ebt_update_firmware_device_found"),
  EBT_UPDATE_FIRMWARE_CONNECTING("bridavia_state_ebt_update_firmware_connecting"),
  EBT_UPDATE_FIRMWARE_SENDING("bridavia_state_ebt_update_firmware_sending"),
  EBT_UPDATE_FIRMWARE_VERIFYING("bridavia_state_ebt_update_firmware_verifying"),
  EBT_UPDATE_FIRMWARE_SUCCESS("bridavia_state_ebt_update_firmware_success"),
  EBT_UPDATE_FIRMWARE_ERROR("bridavia_state_ebt_update_firmware_error")
}
