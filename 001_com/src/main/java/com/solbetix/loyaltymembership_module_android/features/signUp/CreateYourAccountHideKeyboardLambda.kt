package com.solbetix.loyaltymembership_module_android.features.signUp

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

// Clears focus and hides the soft keyboard when launched.
internal fun CreateYourAccountHideKeyboardLambda(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
): suspend CoroutineScope.() -> Unit = {
    focusManager.clearFocus()
    keyboardController?.hide()
}
