/*
 * Builds a Compose screen that previews the current theme: a body typography sample, link colors,
 * color swatches for component, text, icon and brand tokens, and one button per variant.
 * ThemeSampleView reads a nullable theme from the service once and passes that value down to most
 * sections. UITokensSampleSection and ButtonSampleSection take the service and collect its
 * currentTheme flow themselves, so they recompose from that flow. Every color section draws its
 * swatches through TokenGroup and TokenRow, and every text sample builds its style with
 * applyTypography, starting from an empty TextStyle.
 */
package com.ixleto.android.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.android.theme.constants.ThemeButtonVariant
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.theme.models.BasicTokens
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemeSampleView(service: ThemeService = koinInject()) {
    // The value is nullable. When it is null, the top bar falls back to Color.Blue and the
    // scaffold body draws nothing, because the whole list sits inside theme?.let.
    val theme = service.currentThemeValue

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Themes") },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = theme?.basicTokens?.color?.brand?.primary ?: Color.Blue
                )
            )
        }

    ) { innerPadding ->
        theme?.let { t ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .safeContentPadding()
                    .padding(16.dp)
            ) {

                // Each block is one lazy item, and the order of the blocks is the order on screen,
                // from top to bottom.
                item {
                    TypographySampleSection(
                        "Body",
                        listOf("Body Default" to t.basicTokens.typography.bodyDefault)
                    )
                }

                item { LinkSampleSection(t) }

                // The component, inverse and search widget groups appear here from t and again
                // inside UITokensSampleSection from the collected theme, so they are drawn twice
                // on the screen.
                item { UITokenOtherSampleSection(t) }

                item {
                    TokenGroup("Text and Icon", listOf(
                        "Muted" to t.basicTokens.color.textAndIcon.muted,
                        "Link Standard" to t.basicTokens.color.textAndIcon.linkStandard,
                        "Inverse Muted" to t.basicTokens.color.textAndIcon.inverseMuted
                    ))
                }

                item {
                    TokenGroup("Brand", listOf(
                        "Primary" to t.basicTokens.color.brand.primary
                    ))
                }

                // This section gets the service instead of t, so it reads the theme from
                // currentTheme rather than from the value captured above.
                item { UITokensSampleSection(service) }
            }
        }
    }
}

@Composable
fun UITokensSampleSection(themeService: ThemeService) {
    // This holds a State rather than a delegated value. Reading theme.value below during
    // composition subscribes this section to theme changes.
    val theme = themeService.currentTheme.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        Text(
            text = "UI Tokens",
            fontSize = 32.sp,
            fontFamily = FontFamily.Monospace
        )

        // The buttons come before the component groups and inherit the 24dp spacing of this
        // column.
        ButtonSampleSection(themeService)

        UITokenOtherSampleSection(theme.value)
    }
}


@Composable
fun UITokenOtherSampleSection(theme: AppTheme) {
    Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
        TokenGroup("Component", listOf(
            "Elevated" to theme.uiTokens.component.elevated,
            "Pressed" to theme.uiTokens.component.pressed,
            "Selected" to theme.uiTokens.component.selected,
            "Selected Muted" to theme.uiTokens.component.selectedMuted
        ))

        TokenGroup("Component Inverse", listOf(
            "Elevated" to theme.uiTokens.componentInverse.elevated,
            "Pressed" to theme.uiTokens.componentInverse.pressed,
            "Selected" to theme.uiTokens.componentInverse.selected,
            "Selected Muted" to theme.uiTokens.componentInverse.selectedMuted,
            "Error" to theme.uiTokens.componentInverse.error
        ))

        TokenGroup("Search Widget", listOf(
            "Field Icon" to theme.uiTokens.searchWidget.fieldIcon,
            "Route Destination" to theme.uiTokens.searchWidget.routeDestination,
            "Route Origin" to theme.uiTokens.searchWidget.routeOrigin
        ))
    }
}

/**
 * Draws the title, then one TokenRow for each pair in list order. An empty list shows only the
 * title.
 */
@Composable
fun TokenGroup(title: String, tokens: List<Pair<String, Color>>) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, fontSize = 20.sp, fontFamily = FontFamily.Monospace)
        tokens.forEach { (label, color) ->
            TokenRow(label, color)
        }
    }
}

@Composable
fun TokenRow(label: String, color: Color) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Each swatch is a 40dp square with 6dp corners. The black border at 20% alpha keeps a
        // swatch visible when its color is close to the background.
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(color, shape = RoundedCornerShape(6.dp))
                .border(1.dp, Color.Black.copy(alpha = 0.2f), RoundedCornerShape(6.dp))
        )
        Text(label)
    }
}


@Composable
fun ButtonSampleSection(themeService: ThemeService) {
    // The by delegate reads the flow's state wherever currentTheme is used, so the surface color
    // and the label styles follow theme changes.
    val currentTheme by themeService.currentTheme.collectAsState()
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = currentTheme.basicTokens.color.textAndIcon.inverseMuted
    ) {
        Column(
            modifier = Modifier
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(text = "Buttons", fontSize = 32.sp, fontFamily = FontFamily.Monospace)

            // Draws one ThemedButton for each enum entry, in declaration order. Each button is
            // labelled with the variant's name, so adding an entry adds a button.
            ThemeButtonVariant.entries.forEach { variant ->

                val shape: Shape = ButtonDefaults.shape

                // Every variant gets the same Material default shape and a click handler that does
                // nothing, so only the variant changes between buttons.
                ThemedButton(
                    variant = variant,
                    shape = shape,
                    onClick = { },
                    content = {
                        Text(
                            text = variant.name,
                            style = applyTypography(TextStyle(), currentTheme.basicTokens.typography.bodyDefault)
                        )
                    }
                )

            }
        }
    }
}


@Composable
fun LinkSampleSection(theme: AppTheme) {
    Column(
        modifier = Modifier.padding(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("LINK", fontSize = 32.sp, fontFamily = FontFamily.Monospace)

        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // The caption uses the muted color, and the sample line below uses linkStandard, so
            // the two colors sit side by side for comparison.
            Text("Link Standard", color = theme.basicTokens.color.textAndIcon.muted)
            Text(
                text = "Visit airline.example",
                color = theme.basicTokens.color.textAndIcon.linkStandard,
                style = applyTypography(TextStyle(), theme.basicTokens.typography.bodyDefault)
            )
        }
    }
}

@Composable
fun TypographySampleSection(title: String, samples: List<Pair<String, BasicTokens.TypographyToken>>) {
    Column(
        modifier = Modifier.padding(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(title.uppercase(), fontFamily = FontFamily.Monospace)

        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // The label in each pair is ignored. Only the token is used, and the section title is
            // what the screen shows.
            samples.forEach { (_, token) ->
                Text(
                    text = "The quick brown fox jumps over the lazy dog",
                    style = applyTypography(TextStyle(), token)
                )
                // The caption prints the token's fontFamily, fontSize and fontWeight through
                // string templates. It uses the default style so the caption itself is not shaped
                // by the token it describes.
                Text(
                    text = "${token.fontFamily} ${token.fontSize} ${token.fontWeight}",
                    fontFamily = FontFamily.Default,
                    style = TextStyle.Default
                )
            }
        }

        // The divider closes the typography section before the next lazy item starts.
        HorizontalDivider()
    }
}


/**
 * The preview calls ThemeSampleView with its default argument, so the ThemeService comes from
 * koinInject and Koin must be able to supply one for the preview to render.
 */
@Preview(showBackground = true)
@Composable
fun ThemeSampleViewPreview() {
    ThemeSampleView()
}
