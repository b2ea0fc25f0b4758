/*
 * Lists four sign-up steps; each step's ordinal follows the declared order.
 */
package com.solbetix.loyaltymembership_module_android.model.signup

enum class SignUpStep {
  VALIDATION,
  INTAKE,
  STATUS,
  LOGIN
}
