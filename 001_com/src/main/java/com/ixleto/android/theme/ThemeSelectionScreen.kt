/*
 * Renders a full-screen theme picker: a white column with an app bar tinted from the current
 * theme's inverse tokens, then a scrolling list of selectable themes. The current theme and the
 * theme list both come from ThemeService flows collected as Compose state, so a new emission from
 * either redraws the screen. Tapping a row hands that theme to service.setCurrentTheme right away,
 * and the checkmark follows whatever current theme the service then emits. The Done button only
 * calls onDismiss and does not apply or confirm anything.
 */
package com.ixleto.android.theme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.ixleto.android.theme.models.AppTheme
import org.koin.compose.koinInject

/**
 * ThemeSelectionScreen displays the list of themes that can be selected.
 * The screen always uses a light background.
 */
@Composable
fun ThemeSelectionScreen(
    service: ThemeService = koinInject(),
    onDismiss: () -> Unit ={}
) {
    var selectedTheme by remember { mutableStateOf(false) }
    // The current theme can be null; every read of it below goes through a safe call.
    val currentTheme by service.currentTheme.collectAsState()
    val currentThemeList by service.selectableThemes.collectAsState()
    // Null when there is no current theme or it carries no basic tokens, in which case every color
    // below falls back to a fixed value.
    val colorTokens = currentTheme?.basicTokens?.color
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Without theme tokens the bar shows white text on a black container.
        val topBarContentColor = colorTokens?.textAndIcon?.inverse ?: Color.White
        val containerColor = colorTokens?.surface?.inverse ?: Color.Black
        // Top App Bar in the theme's inverse surface color
        TopAppBar(
            title = {
                Text(
                    text = "App theme",
                    color = topBarContentColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
            },
            actions = {
                TextButton(onClick = onDismiss) {
                    Text(
                        text = "Done",
                        color = topBarContentColor,
                        fontSize = 16.sp
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = containerColor
            )
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = 8.dp)
        ) {
            // One row per entry in selectableThemes, in list order; an empty list leaves only the
            // app bar.
            items(currentThemeList) { theme ->
                val isSelected = theme.themeMetadata.code == currentTheme?.themeMetadata?.code
                // Keyed on service, so the same lambda is reused across recompositions; it takes
                // the theme as an argument instead of capturing this row's theme.
                val onThemeSelected = remember(service) {
                    { theme: AppTheme ->
                        service.setCurrentTheme(theme)
                    }
                }
                // The checkmark tint falls back to blue when the theme has no accent token.
                ThemeSelectionItem(
                    theme = theme,
                    isSelected = isSelected,
                    onThemeSelected = onThemeSelected,
                    iconTint = colorTokens?.textAndIcon?.accent1 ?: Color.Blue,
                    theme.themeMetadata.iconUrl
                )
            }
        }
    }
}

/**
 * Draws one theme row: a circular icon, the display name over the plain name, and a checkmark when
 * selected. Tapping anywhere on the row passes this row's theme to the callback.
 */
@Composable
fun ThemeSelectionItem(
    theme: AppTheme,
    isSelected: Boolean,
    onThemeSelected: (AppTheme) -> Unit,
    iconTint: Color,
    iconUrl: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onThemeSelected(theme) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Coil loads the icon asynchronously from the URL and crops it to a 50 dp circle.
        Image(
            painter = rememberAsyncImagePainter(iconUrl),
            contentDescription = "Theme Image",
            modifier = Modifier
                .size(50.dp)
                .clip(CircleShape)
        )

        // Theme branding
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = theme.themeMetadata.displayName,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )

            Text(
                text = theme.themeMetadata.name,
                color = Color.Gray,
                fontSize = 14.sp
            )
        }

        // Checkmark for selected theme
        if (isSelected) {
            // The weighted text column takes up the free width, which pushes this icon to the
            // row's end.
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "Selected",
                tint = iconTint,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
