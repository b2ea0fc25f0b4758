/*
 * Shows the member's personal details from a profile that arrives as JSON in an intent extra.
 * onCreate parses the profile, picks the theme from the rebranding flag, and composes a back
 * header followed by PersonalDetails when a profile exists. PersonalDetails stacks a
 * label-and-value row for each name part, the birth date and the gender. It then adds one row for
 * each e-mail address and each phone number, defaults first. It ends with a link to
 * PaymentAndContactInfoActivity, which opens without extras. DetailRow emits the padded label and
 * value followed by a divider.
 */
package com.ixleto.android.activities.personalinfo

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.google.gson.Gson
import com.ixleto.android.R
import com.ixleto.android.activities.paymentandcontactinfo.PaymentAndContactInfoActivity
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.ContactInfoUtils
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import org.koin.android.ext.android.inject

/**
 * The personal information card of the account screen: the member's name, birth date, gender,
 * e-mail addresses and phone numbers, with a link to the payment and contact info screen where
 * the addresses and numbers are changed. The account screen passes the profile as JSON in the
 * "ACCOUNT_PROFILE" extra; without one only the header shows.
 */
class PersonalInfoActivity : AppCompatActivity() {

    /**
     * Read only to choose between the ATMOS and EXCURSION themes.
     */
    private val featureManager: FeatureManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()
        // When the extra is missing, profile is null and only the header is shown.
        val profile = intent.getStringExtra(EXTRA_ACCOUNT_PROFILE)
            ?.let { Gson().fromJson(it, ProfileUIModel::class.java) }

        setContent {
            AppTheme(theme = if (featureManager.isRebrandingEnabled()) AlaskaThemes.ATMOS else AlaskaThemes.EXCURSION) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.systemBars)
                ) {
                    // Back goes through onBackPressedDispatcher, so registered back callbacks run
                    // first.
                    SecondaryLevelHeaderView(
                        headerConfig = HeaderConfig(
                            leftActionButtonImage = R.drawable.ic_back_btn,
                            title = getString(R.string.personal_info),
                            onLeftActionButtonOnClick = { onBackPressedDispatcher.onBackPressed() }
                        )
                    )
                    // Without a profile, no detail rows and no contact link are composed.
                    profile?.let { PersonalDetails(it) }
                }
            }
        }
    }

    @Composable
    private fun PersonalDetails(profile: ProfileUIModel) {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // Each missing name, birth date or gender shows as an empty value; the birth date is
            // shown as stored, without reformatting.
            DetailRow(stringResource(R.string.lbl_first_name), profile.firstName.orEmpty())
            DetailRow(stringResource(R.string.lbl_last_name), profile.lastName.orEmpty())
            DetailRow(stringResource(R.string.lbl_birth_date), profile.birthDate.orEmpty())
            DetailRow(stringResource(R.string.lbl_gender), profile.gender.orEmpty())
            // The default address and number come first.
            profile.emailAddresses.sortedBy { !it.isDefault }.forEach {
                DetailRow(stringResource(R.string.email_address), it.address.orEmpty())
            }
            // phones may be null, which shows no phone rows; emailAddresses is used without that
            // guard.
            profile.phones.orEmpty().sortedBy { !it.isDefault }.forEach {
                // Missing country codes or numbers are passed as empty strings to
                // formatPhoneNumber.
                DetailRow(
                    stringResource(R.string.phone_number),
                    ContactInfoUtils.formatPhoneNumber(it.countryCode.orEmpty(), it.number.orEmpty())
                )
            }
            Text(
                text = stringResource(R.string.payment_and_contact_info),
                style = body,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("personal_info_contact_info")
                    .clickable {
                        // PaymentAndContactInfoActivity is started without extras, so that screen
                        // loads its data itself.
                        startActivity(Intent(this@PersonalInfoActivity, PaymentAndContactInfoActivity::class.java))
                    }
                    .padding(dimensionResource(id = R.dimen.padding_med))
            )
            HorizontalDivider()
        }
    }

    /**
     * Same layout as MileageActivity's row: small label over the value, padded, then a divider.
     */
    @Composable
    private fun DetailRow(label: String, value: String) {
        Column(modifier = Modifier.padding(dimensionResource(id = R.dimen.padding_med))) {
            Text(text = label, style = bodySmall)
            Text(text = value, style = body)
        }
        HorizontalDivider()
    }

    /**
     * This is the same string as MileageActivity's key, so the same extra works for either screen.
     */
    companion object {
        /**
         * The profile as JSON (ProfileUIModel), as MyAccountViewModel.getConvertedProfile writes it.
         */
        const val EXTRA_ACCOUNT_PROFILE = "ACCOUNT_PROFILE"
    }
}
