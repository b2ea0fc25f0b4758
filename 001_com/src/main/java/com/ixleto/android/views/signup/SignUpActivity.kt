package com.ixleto.android.views.signup

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.setupEdgeToEdge
import com.solbetix.loyaltymembership_module_android.features.signUp.LoyaltySignUpPage
import com.solbetix.loyaltymembership_module_android.navigation.NavigationEvent

/**
 * Joining the rewards programme in the app: the loyalty module's sign-up pages (about yourself,
 * then the new account), where the module creates the member and signs them in. The screen closes,
 * back to the sign-in screen that started it, on the first page's back arrow, on "sign in" (for
 * someone who already has an account), and when the module is done (go home) or goes back.
 */
class SignUpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()
        setContent {
            AppTheme(theme = AlaskaThemes.ATMOS) {
                LoyaltySignUpPage(
                    onAboutYourselfToolbarNavigationClick = { finish() },
                    launchSignIn = { finish() },
                    onNavigationEvent = { event ->
                        if (event == NavigationEvent.GoToHome || event == NavigationEvent.GoBack) {
                            finish()
                        }
                    }
                )
            }
        }
    }
}
