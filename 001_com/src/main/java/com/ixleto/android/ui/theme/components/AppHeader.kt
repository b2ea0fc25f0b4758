/*
 * Draws the main-tab top bar from the current ThemeService theme. It collects currentTheme as
 * Compose state, so a later setCurrentTheme recolours the bar without the caller doing anything. A
 * space-between row puts the logo at the start and an inner row of actions at the end.
 */
package com.ixleto.android.ui.theme.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.text.TextStyle
import org.koin.compose.koinInject

/**
 * The top bar of the main tabs: the brand logo (the Alaska–Hawaiian logo when [isDualBrand]) and,
 * at the end, the inbox bell with the unread [messageCounter] and either the signed-in member's
 * first name (profile) or the sign-in link. On the home screen the logo is the large one.
 */
@Composable
fun AppHeader(
    isHomeScreen: Boolean,
    isDualBrand: State<Boolean>,
    messageCounter: Int,
    profileUIModel: ProfileUIModel?,
    onMessagesClick: () -> Unit,
    onProfileClick: () -> Unit,
    onSignInClick: () -> Unit,
    service: ThemeService = koinInject(),
) {
    // Collecting the StateFlow subscribes this composable, so a theme change triggers
    // recomposition. The service is a parameter that defaults to Koin, so a caller can pass its
    // own.
    val theme = service.currentTheme.collectAsState().value
    // The bell and the member's name use the standard text-and-icon colour; only the sign-in link
    // uses the link colour.
    val colors = theme.basicTokens.color
    // Starts from an empty TextStyle and applies the theme's bodyDefault typography token, so the
    // name and the sign-in link share one style.
    val linkStyle = applyTypography(TextStyle(), theme.basicTokens.typography.bodyDefault)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Reading isDualBrand.value during composition means a change to that State swaps the
        // logo. The height is 40 dp on the home screen and 32 dp elsewhere.
        Image(
            painter = painterResource(
                id = if (isDualBrand.value) R.drawable.alaska_hawaiian_dual_logo else R.drawable.new_alaska_oneworld_logo
            ),
            contentDescription = stringResource(id = R.string.alaska_logo),
            modifier = Modifier.height(if (isHomeScreen) 40.dp else 32.dp),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The click handler sits on the box around the badge, so a tap on the badge also opens
            // messages.
            Box(modifier = Modifier.clickable { onMessagesClick() }) {
                BadgedBox(
                    badge = {
                        if (messageCounter > 0) {
                            // Shown only when the counter is above 0; zero or a negative count
                            // leaves the bell bare. The number is shown in full with no cap, for
                            // example "120".
                            Badge { Text(text = messageCounter.toString()) }
                        }
                    },
                ) {
                    // The bell has no content description of its own and is tinted with the
                    // theme's standard icon colour.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_bell),
                        contentDescription = null,
                        tint = colors.textAndIcon.standard,
                        modifier = Modifier.size(24.dp),
                    )
                }
            }
            // Signed-in state depends only on whether profileUIModel is null. A profile whose
            // first name is null shows empty text.
            if (profileUIModel != null) {
                Text(
                    text = profileUIModel.firstName.orEmpty(),
                    color = colors.textAndIcon.standard,
                    style = linkStyle,
                    modifier = Modifier.clickable { onProfileClick() },
                )
            } else {
                // Shown when there is no profile, using the string resource and the theme's link
                // colour.
                Text(
                    text = stringResource(id = R.string.signin),
                    color = colors.textAndIcon.linkStandard,
                    style = linkStyle,
                    modifier = Modifier.clickable { onSignInClick() },
                )
            }
        }
    }
}
