/*
 * Holds the account page state as a StateFlow that the two about-page methods update by copying
 * the current value. External links go straight to the in-app browser without touching state.
 */
package com.solbetix.loyaltymembership_module_android.viewModels.account

import androidx.lifecycle.ViewModel
import com.solbetix.loyaltymembership_module_android.common.util.InAppBrowser
import com.solbetix.loyaltymembership_module_android.model.account.AccountUIState
import com.solbetix.loyaltymembership_module_android.repository.ResourceProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AccountPageViewModel(
  val resourceProvider: ResourceProvider
) : ViewModel() {

  private val _uiState = MutableStateFlow(AccountUIState())
  val uiState: StateFlow<AccountUIState> = _uiState.asStateFlow()

  fun showAboutPage() {
    // Replaces the whole state with a copy so collectors of uiState see a new value, while the
    // other fields are kept.
    _uiState.value = _uiState.value.copy(showAboutPage = true)
  }

  fun hideAboutPage() {
    _uiState.value = _uiState.value.copy(showAboutPage = false)
  }

  fun openExternalLink(context: Any, link: ExternalLink) {
    InAppBrowser.openLink(context, link.url)
  }
}
