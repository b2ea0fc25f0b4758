/*
 * Lists three rule set type codes as enum constants.
 */
package com.ixleto.android.core.network.response

enum class RuleSetTypeEnum {
    REQVIS, REQDOC, REQFRM
}
