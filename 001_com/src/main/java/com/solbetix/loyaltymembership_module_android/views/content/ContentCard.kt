/*
 * Provides a full-width column container with a chosen height and horizontal inset, plus a preview
 * of its variants. The height comes from ContentCardHeight: a non-null heightDp fixes the height
 * in dp, and null lets the column wrap its content. The caller's modifier comes before the card's
 * own sizing, padding and clipping. As a result, a background passed in by the caller is drawn
 * behind the padding and is not clipped by the card's shape.
 */
package com.solbetix.loyaltymembership_module_android.views.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solbetix.loyaltymembership_module_android.common.content.ContentCardHeight
import com.solbetix.loyaltymembership_module_android.common.token.Padding

@Composable
fun ContentCard(
    modifier: Modifier = Modifier,
    height: ContentCardHeight = ContentCardHeight.DEFAULT,
    forcePadding: Boolean = false,
    content: @Composable () -> Unit
) {
    // Content is clipped to this shape, with corner radius Padding.size0, inside the horizontal
    // padding only.
    val shape = RoundedCornerShape(Padding.size0)
    // When forcePadding is set, Padding.size0 is used; otherwise Padding.size300 is applied to
    // both horizontal sides.
    val padding = if (forcePadding) Padding.size0 else Padding.size300
    // The height set here includes the padding applied after it. For example, a heightDp of 120
    // gives a card 120 dp tall whatever its content, while a null heightDp makes it as tall as the
    // content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .run { height.heightDp?.let { height(it.dp) } ?: wrapContentHeight() }
            .padding(
                horizontal = padding,
            )
            .clip(shape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

@Preview
@Composable
fun ContentCardPreviews() = MaterialTheme {
    val backgroundShape = RoundedCornerShape(size = 8.dp)

    Column {
        Row(modifier = Modifier.padding(16.dp)) {
            ContentCard(
                modifier = Modifier
                    .padding(8.dp)
                    .background(
                        color = Color.LightGray,
                        shape = backgroundShape,
                    ),
                forcePadding = true,
            ) {
                Text("Hello, World!", modifier = Modifier.padding(64.dp))
            }

            ContentCard(
                modifier = Modifier
                    .padding(8.dp)
                    .background(
                        color = Color.LightGray,
                        shape = backgroundShape,
                    ),
            ) {
                Text("Hello, World!", modifier = Modifier.padding(8.dp))
            }
        }

        ContentCard(
            modifier = Modifier
                .padding(8.dp)
                .background(
                    color = Color.LightGray,
                    shape = backgroundShape,
                ),
            forcePadding = true,
        ) {
            Text(
                "Hello, World!",
                modifier = Modifier
                    .padding(Padding.size300)
                    .wrapContentWidth(Alignment.CenterHorizontally),
            )
        }
    }
}
