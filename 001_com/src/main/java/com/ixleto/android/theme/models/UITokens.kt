/*
 * Holds a theme's color tokens as nested data classes, with UITokens bundling button, component,
 * inverse component and search widget colors. Button variants differ by which color roles they
 * carry, and each role is declared by a one-property interface, so code can read or set, for
 * example, the text color of any variant through one shared type. Button colors are var
 * properties, so a variant's colors can change in place even though the containers hold them as
 * val.
 */
package com.ixleto.android.theme.models

import androidx.compose.ui.graphics.Color

data class UITokens(
    val buttons: Buttons,
    val component: Component,
    val componentInverse: ComponentInverse,
    val searchWidget: SearchWidget,
) {
    /**
     * Each style comes as a normal and an Inverse pair, and the disabled pair uses ButtonNoPress,
     * which has no pressed color.
     */
    data class Buttons(
        val primary: Button,
        val primaryInverse: Button,
        val secondary: Button,
        val secondaryInverse: Button,
        val tertiary: ButtonWithBorder,
        val tertiaryInverse: ButtonWithBorder,
        val quaternary: ButtonNoBackground,
        val quaternaryInverse: ButtonNoBackground,
        val disabled: ButtonNoPress,
        val disabledInverse: ButtonNoPress,
    ) {
        data class Button(
            override var background: Color,
            override var backgroundPressed: Color,
            override var text: Color,
        ) : ButtonTextColorTokensInterface, ButtonBackgroundColorTokensInterface,
            PressedButtonColorTokensInterface

        /**
         * Has no background property, so it fits only uses that need just text and pressed colors.
         */
        data class ButtonNoBackground(
            override var backgroundPressed: Color,
            override var text: Color,
        ) : ButtonTextColorTokensInterface,
            PressedButtonColorTokensInterface

        data class ButtonNoPress(
            override var background: Color,
            override var text: Color,
        ) : ButtonTextColorTokensInterface, ButtonBackgroundColorTokensInterface

        /**
         * This is the only variant with a border color and the only one implementing all four role
         * interfaces.
         */
        data class ButtonWithBorder(
            override var background: Color,
            override var backgroundPressed: Color,
            override var border: Color,
            override var text: Color,
        ) : ButtonTextColorTokensInterface, ButtonBackgroundColorTokensInterface,
            ButtonBorderColorTokensInterface, PressedButtonColorTokensInterface

        interface ButtonTextColorTokensInterface {
            var text: Color
        }
        interface ButtonBackgroundColorTokensInterface {
            var background: Color
        }
        interface ButtonBorderColorTokensInterface {
            var border: Color
        }
        interface PressedButtonColorTokensInterface {
            var backgroundPressed: Color
        }
    }

    data class Component(
        val elevated: Color,
        val pressed: Color,
        val selected: Color,
        val selectedMuted: Color,
    )

    /**
     * Carries the same roles as Component plus an error color.
     */
    data class ComponentInverse(
        val elevated: Color,
        val error: Color,
        val pressed: Color,
        val selected: Color,
        val selectedMuted: Color,
    )

    data class SearchWidget(
        val fieldIcon: Color,
        val routeDestination: Color,
        val routeOrigin: Color,
    )
}
