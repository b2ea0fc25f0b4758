/*
 * Builds a CustomTextFieldConfig from a label string id, an optional test-tag id and a
 * TextFieldConfigOptions bundle. The label and the optional trailing icon are wrapped in
 * composable lambdas. String, color and drawable resources are therefore resolved only when the
 * field is composed, not when the config is created.
 */
package com.ixleto.android.utils.compose.config

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.R
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body

fun createTextFieldConfig(
    @StringRes testTagId: Int? = null,
    @StringRes labelId: Int,
    options: TextFieldConfigOptions,
): CustomTextFieldConfig {
    // With no iconId, trailingIcon is null. An icon without an iconDescriptionId gets a null
    // contentDescription.
    val trailingIcon = options.iconId?.let { iconId ->
        @Composable {
            Icon(
                painter = painterResource(iconId),
                contentDescription = options.iconDescriptionId?.let { stringResource(it) },
                modifier = Modifier.size(Dimensions.IconSize.XL).offset(x = Dimensions.Padding.S)
            )
        }
    }

    val label = @Composable {
        Text(
            text = stringResource(labelId),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.text_on_light_secondary),
            textAlign = TextAlign.Start,
            style = body
        )
    }

    // enabled, readOnly, descriptionId, textStyle and offsetX are copied straight from options.
    // iconId and iconDescriptionId are used only by the trailing icon lambda.
    return CustomTextFieldConfig(
        trailingIcon = trailingIcon,
        label = label,
        enabled = options.enabled,
        readOnly = options.readOnly,
        descriptionId = options.descriptionId,
        textStyle = options.textStyle,
        offsetX = options.offsetX,
        testTagId = testTagId
    )
}
