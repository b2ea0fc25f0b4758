/*
 * Builds the home screen's large promotional block in two forms. The first is a View-based
 * FrameLayout filled in by a single setup call. The second is a Compose layout that stacks an
 * optional next-flight module, the Book Now image block and the advisories. The Compose path
 * collects the reservation and upcoming flight from HomeViewModelStore as state. From them and
 * HomeModuleConfig it derives one flag, isNfmActive. That flag decides whether the next-flight
 * section and the advisories appear, and how wide the Book Now subtitle may run.
 */
package com.ixleto.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixleto.android.R
import com.ixleto.android.databinding.ViewLargeBlockBinding
import com.squareup.picasso.Picasso
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import coil.compose.rememberAsyncImagePainter
import com.ixleto.android.activities.docvairside.view.DocVerificationModuleView
import com.ixleto.android.activities.idv.InternationalTravelDocsActivity
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.homepage.Advisory
import com.ixleto.android.models.homepage.HomepageBlockItem
import com.ixleto.android.utils.ComposeUtil
import com.ixleto.android.utils.ScreenSizeUtil
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.displayEmphasis
import com.ixleto.android.utils.compose.views.AdvisoryBlockViewJetpack
import com.ixleto.android.viewmodel.viewmodelstore.HomeViewModelStore
import com.ixleto.android.views.config.HomeModuleConfig

/**
 * The FrameLayout stays empty until setup inflates the block layout into it.
 */
class HomeScreenLargeBlockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the binding from the latest setup call; it is null until setup runs.
     */
    private var binding: ViewLargeBlockBinding? = null
    /**
     * It is assigned only in setup, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var inflater: LayoutInflater

     /**
      * Call setup once per view. Each call inflates the layout again and attaches another copy as
      * a child of this view. The CTA callback receives the clicked view.
      */
     fun setup(imageUrl: String, titleText: String, descriptionText: String, buttonText: String,
               titleColor: String? =  null, subtitleColor: String? = null, onCtaClick: (View) -> Unit) {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout before
        // it is bound.
        val binding = ViewLargeBlockBinding.bind(inflater.inflate(R.layout.view_large_block, this, true ))

        binding.let {
            // Picasso fetches the image asynchronously, so the image view may show nothing until
            // the load finishes.
            Picasso.get().load(imageUrl).into(it.image)
            it.title.text = titleText
            it.description.text = descriptionText
            it.cta.text = buttonText
            it.cta.setOnClickListener { view ->
                onCtaClick(view)
            }
            // A colour applies only when it is non-null and non-empty; otherwise the layout's own
            // colour stays. parseColor accepts forms such as "#FF0000" and "#80FF0000" and throws
            // IllegalArgumentException for text it cannot parse.
            if(titleColor != null && titleColor.isNotEmpty()) {
                it.title.setTextColor(android.graphics.Color.parseColor(titleColor))
            }
            if (subtitleColor != null && subtitleColor.isNotEmpty()) {
                it.description.setTextColor(android.graphics.Color.parseColor(subtitleColor))
            }

        }
        this.binding = binding
    }
}

/**
 * Lays out up to three sections top to bottom in one ConstraintLayout, each filling the width
 * between the horizontal paddings.
 */
@Composable
fun HomeScreenLargeBlockViewJetpack(
    homeViewModelStore: HomeViewModelStore,
    homeModuleConfig: HomeModuleConfig,
    largeBlock: HomepageBlockItem,
    advisories: List<Advisory>,
    onBookNowClicked: (actionUrl: String, tracking: String) -> Unit,
    onAdvisoryClicked: (url: String) -> Unit
) {
    // collectAsState recomposes this block whenever the reservation or the upcoming flight
    // changes.
    val reservation by homeViewModelStore.nextFlightViewModel.reservation.collectAsState()
    val upcomingFlight by homeViewModelStore.nextFlightViewModel.upcomingFlight.collectAsState()

    // Example: with the NFM flag on but no reservation, this is false. Then the next-flight box
    // and the advisories are skipped, and Book Now anchors to the parent's top.
    val isNfmActive = homeModuleConfig.isNfmEnabled && reservation != null

    val mContext = LocalContext.current

    Surface(color = colorResource(id = R.color.brandNeutral100)) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Dimensions.Padding.M)
                .padding(bottom = Dimensions.Padding.M)
        ) {

            val (nextFlightRef, bookNowRef, advisoriesRef) = createRefs()

            // The !! below depends on this null check of both values, because the delegated state
            // values cannot be smart-cast.
            if (isNfmActive && reservation != null && upcomingFlight != null) {
                Box(modifier = Modifier.constrainAs(nextFlightRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }) {
                    NextFlightSubModules(
                        context = mContext,
                        homeModuleConfig = homeModuleConfig,
                        viewModelStore = homeViewModelStore,
                        reservation = reservation!!,
                        upcomingFlight = upcomingFlight!!
                    )
                }
            }

            Box(modifier = Modifier.constrainAs(bookNowRef) {
                // This condition must match the one guarding the next-flight box. Otherwise Book
                // Now would link to a reference that no composable has claimed.
                top.linkTo(
                    if (isNfmActive && reservation != null && upcomingFlight != null) nextFlightRef.bottom
                    else parent.top
                )
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
                // A fixed height: the block's image and text get the same space whatever the
                // content, with a smaller value on small screens.
                height = getBookNowHeight(mContext)
            }) {
                BookNow(
                    isNfmActive = isNfmActive,
                    largeBlock = largeBlock,
                    onBookNowClicked = onBookNowClicked
                )
            }

            // This Column always sits below Book Now, but it stays empty when NFM is inactive.
            Column(modifier = Modifier.constrainAs(advisoriesRef) {
                top.linkTo(bookNowRef.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }) {
                GenerateAdvisoryViews(
                    isNfmActive = isNfmActive,
                    advisories = advisories,
                    advisoryOnClick = onAdvisoryClicked
                )
            }
        }
    }
}

/**
 * Shows the document-verification module for the next flight only when the config flag is on and
 * the view model judges the passenger eligible. The eligibility check uses the Airside install
 * state, the prior device use and the passenger segment, all collected as state.
 */
@Composable
fun NextFlightSubModules(
    context: Context,
    homeModuleConfig: HomeModuleConfig,
    viewModelStore: HomeViewModelStore,
    reservation: Reservation,
    upcomingFlight: Flight
) {
    with(viewModelStore.docVerificationViewModel) {
        val airsideAppInstalled by isAirsideAppInstalled.collectAsState()
        val alreadyUsedForAirside by isDeviceAlreadyUsedForAirside.collectAsState()
        val passengerSegment by passengerSegment.collectAsState()
        // This may be null; the click handler then passes -1 as the flight index to the
        // travel-docs intent.
        val activeInternationalFlightIndex by activeInternationalFlightIndex.collectAsState()

        if (homeModuleConfig.isDocVerificationEnabled && viewModelStore
                .docVerificationViewModel
                .isNextFlightDocVEligible(
                    passengerSegment = passengerSegment,
                    isAirsideInstalled = airsideAppInstalled,
                    isDeviceAlreadyUsed = alreadyUsedForAirside,
                    isAirsideDocVOfferedToAllEnabled = homeModuleConfig.isAirsideDocVOfferedToAllEnabled
                )
        ) {
            // Show module
            val onVerifyPassportClicked: () -> Unit = {
                AnalyticsManager.getInstance()
                    .trackProp3("Home:Verify Passport")

                // Send to international travel docs activity for document verification flow
                val intent = InternationalTravelDocsActivity.getIntent(
                    context,
                    activeInternationalFlightIndex ?: -1,
                    reservation
                )
                context.startActivity(intent)
            }

            // A click logs the analytics prop and then starts the international travel docs
            // activity with the index and reservation captured above.
            DocVerificationModuleView(
                onClick = onVerifyPassportClicked
            )
        }
    }
}

/**
 * Stacks the Book Now text and button over a background image loaded from the block's URL. If the
 * load fails, the bundled book_now_image drawable shows instead.
 */
@Composable
fun BookNow(
    isNfmActive: Boolean,
    largeBlock: HomepageBlockItem,
    onBookNowClicked: (actionUrl: String, tracking: String) -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize makes the image take the Box's size without affecting it. Crop fills
        // that area and trims the overflow.
        Image(
            painter = rememberAsyncImagePainter(
                largeBlock.imageUrl,
                error = painterResource(id = R.drawable.book_now_image)
            ),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .padding(bottom = Dimensions.Padding.L)
                .padding(horizontal = Dimensions.Padding.L),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BookNowComponents(isNfmActive, largeBlock, onBookNowClicked)
        }
    }
}

/**
 * Places the title, subtitle and button against guidelines in a fill-size ConstraintLayout.
 */
@Composable
fun BookNowComponents(
    isNfmActive: Boolean,
    largeBlock: HomepageBlockItem,
    onBookNowClicked: (actionUrl: String, tracking: String) -> Unit
) {
    val mContext = LocalContext.current
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (titleRef, subtitleRef, button) = createRefs()
        val guideLineTop: ConstraintLayoutBaseScope.HorizontalAnchor =
            createGuidelineFromTop(0f)
        val guideLineStart: ConstraintLayoutBaseScope.VerticalAnchor =
            createGuidelineFromStart(0f)
        // A guideline at 0.3 from the end sits 30% of the width from the end edge, so the title
        // uses the first 70%. Example: in a 300dp-wide layout it ends at 210dp.
        val guideLinePercentageEnd30: ConstraintLayoutBaseScope.VerticalAnchor =
            createGuidelineFromEnd(0.3f)
        val guideLinePercentageEnd20: ConstraintLayoutBaseScope.VerticalAnchor =
            createGuidelineFromEnd(0.2f)
        val guideLineEnd: ConstraintLayoutBaseScope.VerticalAnchor =
            createGuidelineFromEnd(0f)
        // This is a vertical guideline at the same 20%-from-end position as
        // guideLinePercentageEnd20.
        val guideLineBottom: ConstraintLayoutBaseScope.VerticalAnchor =
            createGuidelineFromEnd(0.2f)

        val isScreenSizeFourInchesOrSmaller =
            ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(mContext)

        // When the block gives no colour, white is used; the subtitle below follows the same rule.
        val titleColor = with(ComposeUtil) {
            if (largeBlock.titleColor != null) jetPackColorFrom(color = largeBlock.titleColor)
            else Color.White
        }
        Text(
            modifier = Modifier
                .padding(top = Dimensions.Padding.M)
                .constrainAs(titleRef) {
                    start.linkTo(guideLineStart)
                    end.linkTo(guideLinePercentageEnd30)
                    top.linkTo(guideLineTop)
                    width = Dimension.fillToConstraints
                }, text = largeBlock.title, style = displayEmphasis, color = titleColor
        )

        val subtitleColor = with(ComposeUtil) {
            if (largeBlock.subtitleColor != null) jetPackColorFrom(color = largeBlock.subtitleColor)
            else Color.White
        }

        val subtitleTextStyle = body.copy(letterSpacing = 0.1.sp)
        Text(
            text = largeBlock.subtitle,
            modifier = Modifier
                .padding(top = Dimensions.Padding.S)
                .constrainAs(subtitleRef) {
                    start.linkTo(guideLineStart)
                    top.linkTo(titleRef.bottom)
                    height = Dimension.preferredWrapContent
                    end.linkTo(
                        when {
                            isNfmActive -> guideLinePercentageEnd20
                            isScreenSizeFourInchesOrSmaller -> guideLineBottom
                            else ->
                                guideLineEnd
                        }
                    )
                    // Only on small screens is the width set to preferred wrap content, which
                    // keeps the text within its start and end links.
                    if (isScreenSizeFourInchesOrSmaller) {
                        width = Dimension.preferredWrapContent
                    }
                }, color = subtitleColor,
            style = subtitleTextStyle
        )

        // The button hangs under the subtitle, aligned to its start. Its bottom link to the parent
        // closes the vertical chain, which sets where the column's content ends.
        OutlinedButton(
            onClick = { bookNowClick(onBookNowClicked, largeBlock) },
            modifier = Modifier
                .padding(top = Dimensions.Padding.M, bottom = Dimensions.Padding.S)
                .height(Dimensions.NFM.BOOK_NOW_BUTTON_HEIGHT)
                .width(Dimensions.NFM.BOOK_NOW_BUTTON_WIDTH)
                .constrainAs(button) {
                    top.linkTo(subtitleRef.bottom)
                    start.linkTo(subtitleRef.start)
                    bottom.linkTo(parent.bottom)
                },
            border = BorderStroke(
                Dimensions.Thickness.S,
                colorResource(id = R.color.onPrimaryLightAction)
            ),
            shape = RoundedCornerShape(Dimensions.CornerRadius.XS),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = Color.White,
                contentColor = colorResource(id = R.color.onPrimaryLightAction)
            ),
            contentPadding = PaddingValues(
                horizontal = Dimensions.Padding.S
            )
        ) {
            BookNowButtonContent(largeBlock)
        }
    }
}

/**
 * The Book Now button's label: the block's button text, in the button's content colour.
 */
@Composable
private fun BookNowButtonContent(largeBlock: HomepageBlockItem) {
    Text(text = largeBlock.buttonText, style = body)
}

/**
 * Hands the block's action URL and tracking string to onBookNowClicked.
 */
private fun bookNowClick(onBookNowClicked: (String, String) -> Unit, largeBlock: HomepageBlockItem) =
    onBookNowClicked(largeBlock.actionUrl, largeBlock.tracking)

/**
 * Emits one advisory block per item, in list order, and only when NFM is active. An empty list
 * emits nothing. Each click forwards the advisory's URL unchanged.
 */
@Composable
fun GenerateAdvisoryViews(
    isNfmActive: Boolean,
    advisories: List<Advisory>,
    advisoryOnClick: (url: String) -> Unit
) {
    if (isNfmActive) {
        for (advisory in advisories) {
            AdvisoryBlockViewJetpack(advisory = advisory, onClick = { url -> advisoryOnClick(url) })
        }
    }
}

/**
 * Returns a fixed Book Now module height, switching to the small-screen value when the screen is
 * four inches or smaller.
 */
fun getBookNowHeight(context: Context): Dimension {
    val isScreenSizeFourInchesOrSmaller =
        ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(context)
    val bookNowBoxHeight = Dimension.value(Dimensions.NFM.BOOK_NOW_MODULE_HEIGHT)
    return if (isScreenSizeFourInchesOrSmaller)
        Dimension.value(Dimensions.NFM.BOOK_NOW_MODULE_HEIGHT_SMALL_SCREEN)
    else bookNowBoxHeight
}

/**
 * Returns large padding when NFM is active and zero otherwise.
 */
fun getAdvisoryBottomPadding(isNfmActive: Boolean): Dp {
    return if (isNfmActive) Dimensions.Padding.L else 0.dp
}
