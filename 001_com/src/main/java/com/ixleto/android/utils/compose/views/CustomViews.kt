package com.ixleto.android.utils.compose.views

import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.ColorRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import com.ixleto.android.R
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.ui.theme.getToolbarThemeValues
import com.ixleto.android.utils.StatusBarEffect
import com.ixleto.android.utils.compose.config.CustomTextConfig
import com.ixleto.android.utils.compose.config.CustomTextFieldConfig
import com.ixleto.android.utils.compose.config.ToolbarActionConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall

import org.koin.compose.koinInject

/**
 * A Toolbar with a back button and a title.
 * @param title The title of the toolbar.
 * @param onBackPressedDispatcher The OnBackPressedDispatcher that will be used to handle the back
 * button press. If the back button should not be visible, this should be null. Otherwise, the back
 * button will execute the onBackPressedDispatcher.
 * @param config The configuration of the toolbar action that will be executed when the action
 * button is pressed.
 * @param backgroundColor The background color of the toolbar. If none given, the default theme value
 * will be used.
 * @param contentColor The content color of the toolbar. If none given, the default theme value will
 * be used.
 * */
@Composable
fun ToolBarWithBackButtonAndTitleView(
    title: String,
    onBackPressedDispatcher: OnBackPressedDispatcher? = null,
    config: ToolbarActionConfig = ToolbarActionConfig(),
    backgroundColor: Color? = null,
    contentColor: Color? = null,
    showBackButton: Boolean = onBackPressedDispatcher != null,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
) {
    val (toolbarContainer, toolbarContent, titleStyle) = getToolbarThemeValues(
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        fallbackBackgroundColor = colorResource(id = R.color.primary),
        fallbackContentColor = colorResource(id = R.color.white),
    )
    // The status bar takes the same resolved container colour as the toolbar, so the two match.
    StatusBarEffect(toolbarContainer)
    TopAppBar(
        title = {
            Text(
                text = title,
                style = titleStyle,
            )
        },
        navigationIcon = if (showBackButton && onBackPressedDispatcher != null) {
            {
                IconButton(onClick = { onBackPressedDispatcher.onBackPressed() }) {
                    BackButtonIcon()
                }
            }
        } else {
            null
        },
        actions = {
            if (config.showAction) {
                IconButton(
                    onClick = config.onClick,
                ) {
                    ToolBarActionIcon(config)()
                }
            }
        },
        backgroundColor = toolbarContainer,
        contentColor = toolbarContent,
        elevation = elevation,
    )
}

/**
 * A Toolbar with a back button and a title.
 * @param title The title of the toolbar.
 * @param onBackPressedDispatcher The OnBackPressedDispatcher that will be used to handle the back
 * button press. If the back button should not be visible, this should be null. Otherwise, the back
 * button will execute the onBackPressedDispatcher.
 * @param config The configuration of the toolbar action that will be executed when the action
 * button is pressed.
 * @param backgroundColor The background color of the toolbar. If none given, the default theme value
 * will be used.
 * @param contentColor The content color of the toolbar. If none given, the default theme value will
 * be used.
 * */
@Composable
fun DualBrandToolBarWithBackButtonAndTitleView(
    title: String,
    onBackPressedDispatcher: OnBackPressedDispatcher? = null,
    config: ToolbarActionConfig = ToolbarActionConfig(),
    backgroundColor: Color? = null,
    contentColor: Color? = null,
    showBackButton: Boolean = onBackPressedDispatcher != null,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
) {
    // The theme comes from Koin. collectAsState recomposes this toolbar whenever currentTheme
    // emits a new theme.
    val themeService: ThemeService = koinInject()
    val currentTheme by themeService.currentTheme.collectAsState()
    val colorTokens = currentTheme.basicTokens.color
    val typographyTokens = currentTheme.basicTokens.typography

    // An explicit colour always wins over the theme tokens. The same content colour drives the
    // title style and the TopAppBar content.
    val themeBackgroundColor = backgroundColor ?: colorTokens.surface.standard
    val themeContentColor = contentColor ?: colorTokens.textAndIcon.standard

    // The title text colour is set in the base style, so typography from headingXs is layered on
    // top of themeContentColor.
    val toolbarTitleStyle = applyTypography(
        font = TextStyle(color = themeContentColor),
        typography = typographyTokens.headingXs,
    )

    StatusBarEffect(themeBackgroundColor)
    TopAppBar(
        title = {
            Text(
                text = title,
                style = toolbarTitleStyle,
            )
        },
        navigationIcon = if (showBackButton && onBackPressedDispatcher != null) {
            {
                IconButton(onClick = { onBackPressedDispatcher.onBackPressed() }) {
                    BackButtonIcon()
                }
            }
        } else {
            null
        },
        actions = {
            if (config.showAction) {
                IconButton(
                    onClick = config.onClick,
                ) {
                    DualBrandToolBarActionIcon(config)()
                }
            }
        },
        backgroundColor = themeBackgroundColor,
        contentColor = themeContentColor,
        elevation = elevation,
    )
}

/**
 * This variant takes a plain callback instead of a dispatcher. The back icon shows only when that
 * callback is non-null. Height is fixed to ExcursionPadding.XXXL and elevation is always zero,
 * with no parameter to change either.
 */
@Composable
fun ToolBarWithBackButtonAndTitleLargeView(
    title: String,
    onBackPressed: (() -> Unit)? = null,
    config: ToolbarActionConfig = ToolbarActionConfig(),
    backgroundColor: Color? = null,
    contentColor: Color? = null,
) {
    val (toolbarContainer, toolbarContent, titleStyle) = getToolbarThemeValues(
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        fallbackBackgroundColor = colorResource(id = R.color.primary_dark),
        fallbackContentColor = colorResource(id = android.R.color.white),
    )
    StatusBarEffect(toolbarContainer)
    TopAppBar(
        title = {
            Text(
                text = title,
                style = titleStyle,
            )
        },
        modifier = Modifier.height(Dimensions.ExcursionPadding.XXXL),
        navigationIcon = if (onBackPressed != null) {
            {
                IconButton(onClick = { onBackPressed() }) {
                    BackButtonIcon()
                }
            }
        } else {
            null
        },
        actions = {
            if (config.showAction) {
                IconButton(
                    onClick = config.onClick,
                ) {
                    ToolBarLargeActionIcon(config)()
                }
            }
        },
        backgroundColor = toolbarContainer,
        contentColor = toolbarContent,
        elevation = Dimensions.Elevation.NO_ELEVATION,
    )
}

/**
 * A Toolbar with a title, a left button and a right button.
 * @param title The title of the toolbar.
 * @param leftButtonText The text of the left button.
 * @param leftButtonAction The action of the left button that will be executed when the button is
 * pressed.
 * @param rightButtonText The text of the right button.
 * @param rightButtonAction The action of the right button that will be executed when the button is
 * pressed.
 * @param titleStyle The style configuration of the title
 * @param buttonTextStyle The style configuration of the buttons
 * @param backgroundColor The background color of the toolbar. If none given, the default theme value
 * will be used.
 * @param contentColor The content color of the toolbar. If none given, the default theme value will
 * be used.
 * */
@Composable
fun ToolbarWithTitleAndActionButtons(
    title: String,
    leftButtonText: String? = null,
    leftButtonAction: (() -> Unit)? = null,
    rightButtonText: String? = null,
    rightButtonAction: (() -> Unit)? = null,
    titleStyle: TextStyle = body.copy(fontSize = 17.sp, fontWeight = FontWeight(700)),
    buttonTextStyle: TextStyle = body,
    backgroundColor: Color? = null,
    contentColor: Color? = null,
) {
    // The title and button styles passed in go through getToolbarThemeValues along with the
    // colours, and the content below uses the returned styles rather than the raw parameters.
    val (toolbarContainer, toolbarContent, usedTitleStyle, usedButtonTextStyle) = getToolbarThemeValues(
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        fallbackBackgroundColor = colorResource(id = R.color.primary),
        fallbackContentColor = colorResource(id = R.color.white),
        titleStyle = titleStyle,
        actionButtonStyle = buttonTextStyle,
    )
    // Unlike the other toolbars here, the status bar colour is not changed.
    TopAppBar(
        title = {
            ToolbarWithTitleAndActionButtonsContent(
                title = title,
                titleStyle = usedTitleStyle,
                leftButtonTitle = leftButtonText,
                onLeftButtonClick = leftButtonAction,
                actionButtonStyle = usedButtonTextStyle,
                rightButtonTitle = rightButtonText,
                onRightButtonClick = rightButtonAction,
            )()
        },
        backgroundColor = toolbarContainer,
        contentColor = toolbarContent,
    )
}

@Composable
fun CustomTextField(
    value: String,
    onValueChange: (String) -> Unit,
    style: TextStyle = LocalTextStyle.current,
    config: CustomTextFieldConfig? = null,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = MaterialTheme.shapes.small.copy(bottomEnd = ZeroCornerSize, bottomStart = ZeroCornerSize),
) {
    // Remembered once and not keyed on value, so only the selection and composition survive across
    // recompositions; the text is always replaced by the caller's value on the next line.
    var textFieldState by remember { mutableStateOf(TextFieldValue(value)) }
    // The caller owns the text. If onValueChange does not feed the new string back as value, the
    // typed characters are dropped on the next recomposition.
    val textFieldValue = textFieldState.copy(text = value)

    BoxWithConstraints(modifier = Modifier
        .clipToBounds()
        .padding(top = dimensionResource(id = R.dimen.padding_5))) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(
                    unbounded = config?.hasBackground != true,
                    align = Alignment.CenterVertically,
                ),
        ) {
            // Optional label shown ahead of the field.
            config?.label?.invoke()

            // When the text is empty, a fresh TextFieldValue is built with the caret at the end
            // (index 0, since value is empty), which discards any selection or composition kept in
            // the remembered state.
            BasicTextField(
                value = if (textFieldValue.text.isEmpty()) TextFieldValue(
                    value,
                    selection = TextRange(value.length),
                ) else textFieldValue.copy(),
                onValueChange = { newValue ->
                    onValueChange(newValue.text)
                    textFieldState = newValue
                },
                cursorBrush = SolidColor(Color.Transparent),
                modifier = Modifier
                    .padding(start = Dimensions.Padding.XS, top = Dimensions.Padding.XXS)
                    .weight(1f)
                    .background(MaterialTheme.colors.background, shape),
                singleLine = true,
                textStyle = style.copy(color = MaterialTheme.colors.onSurface),
                maxLines = 1,
                interactionSource = source,
            )

            // The check on this line guarantees icon is non-null when it is read below.
            if (config?.trailingIcon != null) {
                config.trailingIcon!!()
            }
        }
    }
}

/**
 * The back arrow of the toolbars above; it takes the toolbar's content colour.
 */
@Composable
private fun BackButtonIcon() {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CustomTextWithLabel(labelTextConfig: CustomTextConfig, valueTextConfig: CustomTextConfig) {
    FlowRow(
        verticalArrangement = Arrangement.Bottom,
    ) {
        // Empty strings are skipped entirely, so an empty label leaves only the value text.
        // FlowRow wraps the value onto the next line when both do not fit.
        if (labelTextConfig.text.isNotEmpty()) {
            Text(
                text = labelTextConfig.text,
                modifier = labelTextConfig.modifier,
                textAlign = labelTextConfig.textAlign,
                color = labelTextConfig.textColor,
                style = labelTextConfig.textStyle,
            )
        }
        if (valueTextConfig.text.isNotEmpty()) {
            Text(
                text = valueTextConfig.text,
                modifier = valueTextConfig.modifier,
                textAlign = valueTextConfig.textAlign,
                color = valueTextConfig.textColor,
                style = valueTextConfig.textStyle,
            )
        }
    }
}

/**
 * Draws a dashed horizontal line along the top edge of the canvas.
 */
@Composable
fun BrokenLineView(
    @ColorRes colorRes: Int = R.color.gray,
    modifier: Modifier = Modifier.fillMaxWidth(),
    strokeWidth: Float = 4f,
    pattern: PathEffect = PathEffect.dashPathEffect(floatArrayOf(20f, 10f), 0f),
) {
    val color = colorResource(id = colorRes)
    Canvas(modifier = modifier) {
        // The line is inset 20 px at each end. With the default pattern (20 px dash, 10 px gap,
        // phase 0) on a 400 px wide canvas, it runs from x = 20 to x = 380, giving 360 px, or
        // twelve 30 px dash periods. If the canvas is narrower than 40 px, the end falls left of
        // the start. The stroke is centred on y = 0, so half of its width lies above the canvas.
        drawLine(
            color,
            start = Offset(20f, 0f),
            end = Offset(size.width - 20, 0f),
            strokeWidth = strokeWidth,
            pathEffect = pattern,
        )
    }
}

@Composable
fun DividersWithText(text: String) {
    // Both dividers take weight 1f and split the leftover width equally, which keeps the text
    // centred between them.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Divider(
            modifier = Modifier
                .weight(1f)
                .width(Dimensions.ExpressCheckIn.DIVIDER_WIDTH)
                .background(colorResource(id = R.color.brand_neutral_200)),
        )
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = Dimensions.Padding.S),
            color = colorResource(id = R.color.onPrimaryLight),
            textAlign = TextAlign.Center,
            style = bodySmall,
        )
        Divider(
            modifier = Modifier
                .weight(1f)
                .width(Dimensions.ExpressCheckIn.DIVIDER_WIDTH)
                .background(colorResource(id = R.color.brand_neutral_200)),
        )
    }
}

/**
 * There is no dispatcher and showAction is false, so only the title is rendered.
 */
@Preview(showBackground = true)
@Composable
fun ToolBarWithBackButtonAndTitlePreview() {
    ToolBarWithBackButtonAndTitleView(
        title = "Title",
        onBackPressedDispatcher = null,
        config = ToolbarActionConfig(showAction = false) {},
    )
}

@Preview(showBackground = true)
@Composable
fun ToolBarWithBackButtonAndTitleLargePreview() {
    ToolBarWithBackButtonAndTitleLargeView(
        title = "Title",
        onBackPressed = null,
        config = ToolbarActionConfig(showAction = false) {},
    )
}

@Preview(showBackground = true)
@Composable
fun ToolBarWithBackAndRefreshButtonAndTitlePreview() {
    // The refresh drawable is supplied, but showAction = false keeps the action button hidden.
    ToolBarWithBackButtonAndTitleView(
        title = "Title",
        onBackPressedDispatcher = null,
        config = ToolbarActionConfig(R.drawable.refresh, showAction = false) {},
    )
}

@Preview(showBackground = true)
@Composable
fun CustomTextFieldPreview() {
    // The icon slot receives a clickable clear icon with an empty handler, so tapping it changes
    // nothing.
    CustomTextField(
        value = "Sample Text",
        onValueChange = {},
        config = CustomTextFieldConfig(
            trailingIcon = {
                Icon(
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.toolbar_action_icon_size))
                        .clip(MaterialTheme.shapes.small)
                        .clickable {
                        },
                    painter = painterResource(id = R.drawable.edittext_cancel),
                    contentDescription = "Clear Edit Text",
                    tint = MaterialTheme.colors.onSurface,
                )
            },
        ),
    )
}
