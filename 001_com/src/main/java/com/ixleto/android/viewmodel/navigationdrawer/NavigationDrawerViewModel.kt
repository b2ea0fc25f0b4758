/*
 * Keeps the drawer's open flag and the signed-in user's name, and turns flag changes into one-shot
 * drawer events. The open and close methods only write the flag; a collector started in init maps
 * each new value to OpenDrawer or CloseDrawer and sends it into the same channel as
 * OnAccountClick. Sign-in data stays false and empty until refresh is called.
 */
package com.ixleto.android.viewmodel.navigationdrawer

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import com.ixleto.android.base.BaseViewModel
import com.ixleto.android.repository.user.UserRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class NavigationDrawerViewModel(
    val userRepository: UserRepository,
    val sharedPreferences: SharedPreferences,
    application: Application,
) : BaseViewModel(application) {

    private var _isOpen = MutableStateFlow(false)
    private var _isSignedIn = MutableStateFlow(false)
    private var _displayName = MutableStateFlow("")
    /**
     * Conflated: an event not yet received is replaced by the next one, so an OnAccountClick can
     * be lost to a following open or close.
     */
    private val _drawerStates = Channel<NavigationDrawerState>(Channel.CONFLATED)
    val drawerStates: Flow<NavigationDrawerState> = _drawerStates.receiveAsFlow()

    val isOpen: StateFlow<Boolean>
        get() = _isOpen.asStateFlow()
    val isSignedIn: StateFlow<Boolean>
        get() = _isSignedIn.asStateFlow()
    val displayName: StateFlow<String>
        get() = _displayName.asStateFlow()

    init {
        // Publish the current drawer state whenever the open flag changes
        viewModelScope.launch {
            isOpen.collect {
                // StateFlow skips repeated equal values and emits its current value on collection,
                // so CloseDrawer is sent once at start.
                _drawerStates.trySend(getDrawerState())
            }
        }
    }

    fun refresh() {
        _isSignedIn.value = userRepository.isSignedIn()
        // A missing name, or a stored null, becomes an empty string.
        _displayName.value = sharedPreferences.getString("user_full_name", "").orEmpty()
    }

    fun updateDrawerState(newIsOpenValue: Boolean){
        _isOpen.value = newIsOpenValue
    }

    fun toggleDrawer() {
        _isOpen.value = !_isOpen.value
    }

    fun closeDrawer(){
        _isOpen.value = false
    }

    fun openDrawer(){
        _isOpen.value = true
    }

    fun onAccountClicked() {
        _drawerStates.trySend(NavigationDrawerState.OnAccountClick)
    }

    private fun getDrawerState(isOpen: Boolean = _isOpen.value): NavigationDrawerState {
        return if (isOpen) {
            NavigationDrawerState.OpenDrawer
        } else {
            NavigationDrawerState.CloseDrawer
        }
    }
}
