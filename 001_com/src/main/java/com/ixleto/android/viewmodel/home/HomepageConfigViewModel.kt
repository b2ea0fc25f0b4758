/*
 * The view model exposes three state flows for the home screen: the homepage config, the marketing
 * banner items and the book-now item. A refresh loads the profile, publishes a config from cached
 * support data or, if none is cached, from the bundled raw home resource, and then requests fresh
 * support data through Volley. The success listener caches the response and republishes its
 * config, while the error listener repeats the cached or bundled fallback. Each time the config is
 * set this way, the banner and book-now items are recomputed from its sections for the profile.
 */
package com.ixleto.android.viewmodel.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.R
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.Support
import com.ixleto.android.models.homepage.Advisory
import com.ixleto.android.models.homepage.HomepageBlock
import com.ixleto.android.models.homepage.HomepageBlockItem
import com.ixleto.android.models.homepage.HomepageConfig
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.utils.HomeParser
import com.ixleto.android.utils.ProfileUtil
import com.ixleto.android.utils.featuretoggle.isNewAdvisoryEnabled
import com.ixleto.android.utils.homescreen.DisplayGroupUtil
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class HomepageConfigViewModel(private val dataManager: DataManager,
                               private val profileRepository: ProfileRepository,
                               private val featureManager: FeatureManager
) : ViewModel() {
    /**
     * Starts with empty sections and advisories, so collectors have a value before the first
     * refresh completes.
     */
    private var _homepageConfig = MutableStateFlow(HomepageConfig(emptyList(), emptyList()))
    val homepageConfig: MutableStateFlow<HomepageConfig>
        get() = _homepageConfig

    private var _marketingBannerBlockItem = MutableStateFlow<List<HomepageBlockItem>>(emptyList())
    val marketingBannerBlockItem: MutableStateFlow<List<HomepageBlockItem>>
        get() = _marketingBannerBlockItem

    /**
     * Holds null when the current config has no "bookNow" section.
     */
    private var _bookNowBlockItem = MutableStateFlow<HomepageBlockItem?>(null)
    val bookNowBlockItem: MutableStateFlow<HomepageBlockItem?>
        get() = _bookNowBlockItem

    fun refreshHomepageConfig(context: Context) {
        viewModelScope.launch {
            val profile =
                kotlin.runCatching {
                    ProfileUtil.getAvailableProfileBaseOnFeatureToggle(
                        featureManager, profileRepository
                    )
                }
            // A failed profile lookup leaves every flow unchanged, and a null profile ends the
            // coroutine before any config is published.
            if (profile.isSuccess) {
                val profileUIModel = profile.getOrThrow() ?: return@launch
                setHomepageConfigToCurrentLocalOrStatic(context, profileUIModel)
                // A null tier status is sent as "Standard".
                VolleyServiceManager.getInstance(context).getSupport(
                    profileUIModel.tierStatus ?: "Standard",
                    getSupportInfo(context, profileUIModel),
                    errorSupportInfo(context, profileUIModel)
                )
            }
        }
    }
    /**
     * Reads only the cached support, without a network request.
     */
    fun getSupportInfoFromCache(context: Context): Support? {
        return dataManager.supportDataManager.getSupport(context)
    }

    private fun getSupportInfo(
        context: Context,
        profileUIModel: ProfileUIModel
    ): Response.Listener<Support> {
        return Response.Listener { response: Support? ->
            val cachedHomepageConfig =

                if (response != null) {
                    // Cache the fresh support response for 24 hours
                    dataManager.supportDataManager.addOrUpdateSupportToCache(
                        context,
                        System.currentTimeMillis() + 86400000L,
                        response
                    )
                    response.homepageConfig
                } else {
                    // A null response reuses the config from the cached support instead.
                    dataManager.supportDataManager.getSupport(context).homepageConfig
                }

            // When neither the response nor the cache has a homepage config, the cached or bundled
            // fallback is used.
            cachedHomepageConfig?.let {
                    viewModelScope.launch {
                        _homepageConfig.emit(getHomepageConfigFromSupportInfo(cachedHomepageConfig))
                    }
                    refreshBannerBlockItems(profileUIModel)
            } ?:  setHomepageConfigToCurrentLocalOrStatic(context, profileUIModel)
        }
    }

    /**
     * The error itself is ignored, and any failure leads to the same fallback.
     */
    private fun errorSupportInfo(
        context: Context,
        profileUIModel: ProfileUIModel
    ): Response.ErrorListener {
        return Response.ErrorListener { error: VolleyError? ->
            setHomepageConfigToCurrentLocalOrStatic(
                context,
                profileUIModel
            )
        }
    }
    /**
     * Parses the advisories object and places each advisory in the list of advisories in the
     * homepage config from the support section.
     *
     * returns
     * [HomepageConfig]
     */
    internal fun getHomepageConfigFromSupportInfo(supportHomepageConfig: HomepageConfig): HomepageConfig {
        // For example, two "advisory" sections with 2 and 1 items give 3 advisories, kept in
        // section order and item order.
        val advisories: MutableList<Advisory> = ArrayList()
        supportHomepageConfig.sections.filter { it.type == "advisory" }.forEach {
                block ->
            block.items.forEach { item ->
                advisories.add(Gson().fromJson(Gson().toJson(item), Advisory::class.java))
            }
        }

        // Changes the passed config in place and returns that same instance.
        supportHomepageConfig.advisories = advisories
        return supportHomepageConfig
    }

    private fun setHomepageConfigToCurrentLocalOrStatic(
        context: Context,
        profileUIModel: ProfileUIModel
    ) {

        // The config is null when no support is cached, which selects the bundled resource below.
        val homepageConfig =if (dataManager.supportDataManager.getSupport(context) != null  ){
             dataManager.supportDataManager.getSupport(context).homepageConfig
        }else{
            null
        }
        _homepageConfig.value = homepageConfig?.let {
            getHomepageConfigFromSupportInfo(
                it
            )
        } ?: run {
            // Parses the bundled raw home resource, with the advisory feature toggle passed to the
            // parser.
            HomeParser.getHomepageConfig(context.resources.openRawResource(R.raw.home),
                isNewAdvisoryEnabled())
        }
        refreshBannerBlockItems(profileUIModel)
    }

    private fun refreshBannerBlockItems(profileUIModel: ProfileUIModel) {
        // runCatching turns the exception from a missing block into null, so the banner list
        // becomes empty instead of failing.
        _marketingBannerBlockItem.value = runCatching { marketingBannerDisplayGroupBlock }.getOrNull()
            ?.let { DisplayGroupUtil(profileUIModel).setHomepageBlockItem(it) } ?: emptyList()
        // Uses the first item that the display group utility returns for the book-now block.
        _bookNowBlockItem.value = runCatching { bookNowBlock }.getOrNull()
            ?.let { (DisplayGroupUtil(profileUIModel).setHomepageBlockItem(it).get(0)) }
    }
    /**
     * Finds the first "displayGroup" section that has at least one "marketingBanner" item in the
     * current config, and throws when there is none.
     */
    private val marketingBannerDisplayGroupBlock: HomepageBlock
        get() = _homepageConfig.value.sections.first { block -> block.type == "displayGroup" && block.items.any { item -> item.itemType == "marketingBanner" } }
    /**
     * Reads the current config on each access and throws when no "bookNow" section exists.
     */
    private val bookNowBlock: HomepageBlock
        get() = _homepageConfig.value.sections.first { block -> block.type == "bookNow" }

}
