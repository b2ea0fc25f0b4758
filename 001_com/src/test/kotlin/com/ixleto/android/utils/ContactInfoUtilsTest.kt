/*
 * Pins the input rules of ContactInfoUtils: which phone descriptions and email addresses pass, and
 * how a phone number is shown with or without its country code.
 */
package com.ixleto.android.utils

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ContactInfoUtilsTest {

    @Test
    fun phoneDescriptionsAllowOnlyLettersDigitsAndSpaces() {
        // An empty string counts as valid.
        assertTrue(ContactInfoUtils.isDisplayNameValid(""))
        assertTrue(ContactInfoUtils.isDisplayNameValid("Work phone 2"))
        // An apostrophe or any punctuation makes the name invalid.
        assertFalse(ContactInfoUtils.isDisplayNameValid("Mom's cell"))
        assertFalse(ContactInfoUtils.isDisplayNameValid("home!"))
    }

    @Test
    fun emailAddressesAreCheckedWithoutSurroundingBlanks() {
        // Surrounding spaces are trimmed before the check.
        assertTrue(ContactInfoUtils.isEmailValid(" guest@example.com "))
        assertFalse(ContactInfoUtils.isEmailValid("guest@"))
        // An empty address is invalid.
        assertFalse(ContactInfoUtils.isEmailValid(""))
    }

    @Test
    fun phoneNumbersShowTheirCountryCode() {
        // With a country code, the result is a plus sign, the code, one space and the number; an
        // empty code leaves the number as it is.
        assertEquals("+1 2065551234", ContactInfoUtils.formatPhoneNumber("1", "2065551234"))
        assertEquals("2065551234", ContactInfoUtils.formatPhoneNumber("", "2065551234"))
    }
}
