/*
 * Names the extra values that can accompany an analytics event; the view model uses the two
 * response entries to describe a failed check-in.
 */
package com.bridavia.ebtframework.model.analytics

enum class EventValue(val key: String) {
  TERMS_OF_SERVICE_CHECKED("bridavia_value_terms_of_service_checked"),
  BAG_LABEL_DATA("bridavia_value_bag_label_data"),
  BAG_LABEL_DATA_LINE_ONE("bridavia_value_bag_line_one"),
  BAG_LABEL_DATA_LINE_TWO("bridavia_value_bag_line_two"),
  EMAIL("bridavia_value_email"),
  RESPONSE_STATUS_CODE("bridavia_value_response_status_code"),
  RESPONSE_MESSAGE("bridavia_value_response_message")
}
