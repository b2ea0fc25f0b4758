package com.ixleto.android.viewmodel.bagtracking

import android.app.Activity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.checkedbags.PersonalizedCheckedBagDetailActivity
import com.ixleto.android.activities.checkedbags.PersonalizedCheckedBagsActivity
import com.ixleto.android.fragments.newhomescreen.TripsScreens
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A member (the personalized bags are hers: res/raw/optimizely.json) opens the checked bags of BAGADD (Lee's bag is tagged, not yet scanned) from its flight card, names the
 * bag in the customize sheet of its detail screen, and finds the name there again.
 */
@RunWith(AndroidJUnit4::class)
class PersonalizedBagTest : TripsScreens() {

    @Test
    fun aTaggedBagIsListedAndKeepsTheNameGivenToIt() {
        val flights = memberCards("Packer", "BAGADD")
        val bag = app.getString(R.string.checked_bag_label)
        waitUntil { composeWith(flights, R.id.fragment_flight_checked_bags, bag) != null }
        flights.onActivity { tap(composeWith(flights, R.id.fragment_flight_checked_bags, bag)!!) }
        val list = ActivityScenario.launch<PersonalizedCheckedBagsActivity>(next(PersonalizedCheckedBagsActivity::class.java.name))
        tap(list, text("$bag 1"))
        val detail = next(PersonalizedCheckedBagDetailActivity::class.java.name)
        ActivityScenario.launch<PersonalizedCheckedBagDetailActivity>(detail).use { screen ->
            tap(screen, text(app.getString(R.string.customize_title_button)))
            waitUntil { find(screen) { SemanticsActions.SetText in it.config }.isNotEmpty() }
            screen.onActivity { find(screen) { SemanticsActions.SetText in it.config }.first().config[SemanticsActions.SetText].action!!(AnnotatedString("Blue duffel")) }
            tap(screen, text(app.getString(R.string.save_personalized_bag)))
        }
        // Opened again from the list, the sheet starts with the saved name.
        tap(list, text("$bag 1"))
        ActivityScenario.launch<PersonalizedCheckedBagDetailActivity>(next(PersonalizedCheckedBagDetailActivity::class.java.name)).use { screen ->
            tap(screen, text(app.getString(R.string.customize_title_button)))
            waitUntil { find(screen) { it.config.getOrElseNullable(SemanticsProperties.EditableText) { null }?.text == "Blue duffel" }.isNotEmpty() }
        }
        list.close()
        flights.close()
    }

    private fun text(t: String) = { n: SemanticsNode -> t in n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    /** The nodes of every Compose view shown on [screen] that [matches]. */
    private fun <A : Activity> find(screen: ActivityScenario<A>, matches: (SemanticsNode) -> Boolean): List<SemanticsNode> {
        var found = emptyList<SemanticsNode>()
        screen.onActivity { a ->
            found = views(a.window.decorView).filterIsInstance<ViewRootForTest>()
                .flatMap { it.semanticsOwner.getAllSemanticsNodes(true).filter(matches) }.toList()
        }
        return found
    }

    /** Taps the first clickable node that [matches], by its click action: the screens are taller than Robolectric's window. */
    private fun <A : Activity> tap(screen: ActivityScenario<A>, matches: (SemanticsNode) -> Boolean) {
        waitUntil { find(screen) { SemanticsActions.OnClick in it.config && matches(it) }.isNotEmpty() }
        screen.onActivity { find(screen) { SemanticsActions.OnClick in it.config && matches(it) }.first().config[SemanticsActions.OnClick].action!!() }
        idle()
    }
}
