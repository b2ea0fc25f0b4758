/*
 * Singleton (View) -> Any? function that turns a fragment's root view into a
 * FragmentMyAccountBinding through its bind; the super arguments record it as a one-argument
 * reference to that method.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import android.view.View
import com.ixleto.android.databinding.FragmentMyAccountBinding
import kotlin.jvm.internal.FunctionReferenceImpl

object MyAccountFragmentBindingFunction : FunctionReferenceImpl(
    1,
    FragmentMyAccountBinding::class.java,
    "bind",
    "bind(Landroid/view/View;)Lcom/ixleto/android/databinding/FragmentMyAccountBinding;",
    0
), (View) -> Any? {
    override fun invoke(view: View): FragmentMyAccountBinding = FragmentMyAccountBinding.bind(view)
}
