package com.ixleto.android.viewmodel.loyalty

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.repository.loyalty.LocalMembershipStatusRepository
import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import models.loyalty.membership.LoyaltyMembershipStatus

/**
 * ViewModel that exposes the loyalty membership status
 */
class MembershipStatusViewModel(
    private val repository: LocalMembershipStatusRepository
) : ViewModel() {

    /**
     * Starts as Loading, so collectors see loading until the repository first emits.
     */
    private val _membershipStatus = MutableStateFlow<NetworkResult<LoyaltyMembershipStatus>>(
        NetworkResult.Loading(true)
    )
    val membershipStatus: StateFlow<NetworkResult<LoyaltyMembershipStatus>> = 
        _membershipStatus
    
    init {
        // Fetching starts on creation, with no call needed from the screen.
        fetchMembershipStatus()
    }
    
    /**
     * Collect membership status from the repository
     * and publish each result
     */
    fun fetchMembershipStatus() {
        viewModelScope.launch {
            // Every repository emission replaces the published value, including loading and error
            // results.
            repository.getLoyaltyMembershipStatus().collect { result ->
                _membershipStatus.value = result
            }
        }
    }
    
    /**
     * Publish the cached membership status, if there is one
     */
    fun getCachedStatus() {
        viewModelScope.launch {
            val cached = repository.getCachedLoyaltyMembershipStatus()
            
            // With no cached status, the current value is left unchanged.
            if (cached != null) {
                _membershipStatus.value = NetworkResult.Success(cached)
            }
        }
    }
    
    /**
     * Clear membership status cache
     * and publish an error result
     */
    fun clearStatus() {
        viewModelScope.launch {
            repository.clearLoyaltyMembershipStatus()
            // Published only after the cache clear finishes, so observers never see this error
            // before the clear.
            _membershipStatus.value = NetworkResult.Error("Cache cleared")
        }
    }
}
