/*
 * Two pieces of state drive the field: whether the menu is open, and which item is shown. The menu
 * box opens and closes the menu when the anchor is tapped. The selection starts from the caller's
 * selectedItem and is then changed by picks in the menu. The field borrows its colours from
 * alaskaOutlinedTextFieldColors, so it matches AlaskaOutlinedTextField.
 */
package com.ixleto.android.ui.components

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography

/**
 * A read-only outlined field that opens a menu of [identityDocumentTypeList]. [rowItemLabel] is
 * the field's label and [itemLabel] its placeholder until an item is picked; picking one shows its
 * display text and passes the item to [dropdownOptionOnValueChange].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlaskaOutlinedDropDownTextField(
    rowItemLabel: String,
    itemLabel: String,
    identityDocumentTypeList: List<AlaskaOutlinedDropDownTextFieldItem>,
    dropdownOptionOnValueChange: (AlaskaOutlinedDropDownTextFieldItem) -> Unit,
    modifier: Modifier = Modifier,
    selectedItem: AlaskaOutlinedDropDownTextFieldItem? = null,
) {
    // The box sets this to true when the field is tapped; a dismiss or a pick sets it back to
    // false.
    var expanded by remember { mutableStateOf(false) }
    // Keyed on selectedItem, so passing a different item replaces any local pick. For example, a
    // user picks A, then the caller passes B: the field shows B. While the caller keeps passing
    // the same item, the local pick survives recomposition.
    var selected by remember(selectedItem) { mutableStateOf(selectedItem) }
    // The field and every menu row use this one style, so their text matches.
    val textStyle = AlaskaLocalTypography.current.textBodyDefault

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = modifier,
    ) {
        // The field is read-only and its onValueChange ignores input, so only a menu pick changes
        // its text. With no selection the value is an empty string, which lets the placeholder
        // show.
        OutlinedTextField(
            value = selected?.displayText.orEmpty(),
            onValueChange = {},
            readOnly = true,
            singleLine = true,
            textStyle = textStyle,
            label = { Text(text = rowItemLabel) },
            placeholder = { Text(text = itemLabel) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            colors = alaskaOutlinedTextFieldColors(LocalColors.current),
            modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable),
        )
        // Rows follow the order of the list; an empty list opens an empty menu.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // A pick updates the local selection, closes the menu, then calls the callback.
            // Picking the item that is already selected still calls the callback.
            identityDocumentTypeList.forEach { item ->
                DropdownMenuItem(
                    text = { Text(text = item.displayText, style = textStyle) },
                    onClick = {
                        selected = item
                        expanded = false
                        dropdownOptionOnValueChange(item)
                    },
                )
            }
        }
    }
}
