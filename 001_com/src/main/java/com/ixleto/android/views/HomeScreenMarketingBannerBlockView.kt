/*
 * Renders the home screen's marketing banners in Jetpack Compose from view model state, and
 * provides a design-time preview. The composable collects the banner list from
 * HomepageConfigViewModel and stacks one full-width image per item. Each image's height comes from
 * the screen width and the item's own height and width. Taps go to the caller with the item's
 * action URL. The preview builds the view model over stub profile managers whose members all
 * throw.
 */
package com.ixleto.android.views

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.feature.FeatureManagerImpl
import com.ixleto.android.managers.profile.local.ProfileLocalDataManager
import com.ixleto.android.managers.profile.remote.ProfileRemoteDataManager
import com.ixleto.android.models.Profile
import com.ixleto.android.models.homepage.HomepageBlockItem
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.semantics.CustomSemantics
import com.ixleto.android.utils.v2.ResourceUtils
import com.ixleto.android.viewmodel.home.HomepageConfigViewModel
import kotlinx.coroutines.flow.Flow
import models.profile.AccountProfile
import models.profile.AccountProfileV2

/**
 * A banner tap calls onBannerClicked with the item's actionUrl and an empty analytics page name;
 * this composable performs no navigation itself.
 */
@Composable
fun HomeScreenMarketingBannerBlockViewJetpack(
    homepageConfigViewModel: HomepageConfigViewModel,
    onBannerClicked: (url: String, analyticsPageName: String) -> Unit
) {
    // collectAsState subscribes to the view model's state flow, so each newly emitted list
    // recomposes the block; an empty list leaves the outer Column with no children.
    val items by homepageConfigViewModel.marketingBannerBlockItem.collectAsState()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        items.forEach { item: HomepageBlockItem ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Calculate aspect ratio height
                val configuration = LocalConfiguration.current
                // screenWidthDp is the whole screen width, not this Column's width, so the height
                // follows the device rather than the parent layout.
                val screenWidth = configuration.screenWidthDp.dp
                // The result is applied with Modifier.height below, so the image box has its size
                // before the bitmap arrives.
                val aspectRatioHeight = ResourceUtils.getAspectRatioHeight(
                    screenWidth, item.height, item.width, Dimensions.Padding.L
                )

                // Coil loads imageUrl asynchronously; the painter is remembered across
                // recompositions and starts a new load when the URL changes.
                val painter = rememberAsyncImagePainter(item.imageUrl)

                // Padding precedes height, clickable and clip in the chain, so the touch target
                // and rounded corners cover only the inner image box, not the M and L padding
                // around it; Crop fills that box and trims overflow.
                Image(
                    painter = painter,
                    contentDescription = "MarketingBanner",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Dimensions.Padding.M)
                        .padding(vertical = Dimensions.Padding.L)
                        .height(aspectRatioHeight)
                        .clickable { onBannerClicked(item.actionUrl, "") }
                        .semantics {
                            // Records the item's image URL in this node's semantics through
                            // CustomSemantics.
                            CustomSemantics.setImageUrl(this, item.imageUrl)
                        }
                        .clip(RoundedCornerShape(Dimensions.CornerRadius.XS)),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

@Preview
@Composable
fun HomeScreenMarketingBannerBlockPreview() {
    val application = AlaskaApplication.getInstance() as Context

    // Create simple mock implementations inline
    val mockRemoteDataManager = object : ProfileRemoteDataManager {
        override suspend fun getProfile(
            headers: Map<String, String>,
            userId: String
        ): Profile {
            TODO("Mock only. No implementation")
        }

        override suspend fun getAccountProfile(
            userId: String,
            jwtToken: String
        ): AccountProfile {
            TODO("Mock only. No implementation")
        }

        override suspend fun getAccountProfileV3(
            userId: String,
            jwtToken: String
        ): AccountProfileV2 {
            TODO("Mock only. No implementation")
        }

        override fun getProfileFlow(
            headers: Map<String, String>,
            userId: String
        ): Flow<NetworkResult<Profile>> {
            TODO("Mock only. No implementation")
        }
    }

    val mockLocalDataManager = object : ProfileLocalDataManager {
        override suspend fun deleteProfile() {
            TODO("Mock only. No implementation")
        }

        override suspend fun saveProfile(profile: Profile) {
            TODO("Mock only. No implementation")
        }

        override suspend fun saveAccountProfile(accountProfile: AccountProfile) {
            TODO("Mock only. No implementation")
        }

        override suspend fun saveAccountProfileV3(accountProfileV2: AccountProfileV2) {
            TODO("Mock only. No implementation")
        }

        override suspend fun getProfile(): Profile {
            TODO("Mock only. No implementation")
        }

        override suspend fun getAccountProfile(): AccountProfile {
            TODO("Mock only. No implementation")
        }

        override suspend fun getAccountProfileV3(): AccountProfileV2 {
            TODO("Mock only. No implementation")
        }
    }

    val repository = ProfileRepository(
        context = application,
        remoteDataManager = mockRemoteDataManager,
        localDataManager = mockLocalDataManager,
        featureManager = FeatureManagerImpl()
    )

    // Only the profile side is stubbed; DataManager and FeatureManagerImpl are real instances.
    val viewModel = HomepageConfigViewModel(
        dataManager = DataManager.getInstance(),
        profileRepository = repository,
        featureManager = FeatureManagerImpl()
    )
    HomeScreenMarketingBannerBlockViewJetpack(
        homepageConfigViewModel = viewModel,
        { _, _ -> }
    );

}
