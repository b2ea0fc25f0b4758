/*
 * A function object bound to one RegisterEbtFragment. It exposes renderUpdateStatus as a
 * one-argument function of UpdateStatus by leaving the error message at its default, null,
 * whenever it is invoked.
 */
package com.bridavia.ebtframework.ui.ebt.register

import com.bridavia.ebtframework.model.UpdateStatus
import kotlin.jvm.internal.AdaptedFunctionReference

internal class RenderUpdateStatusReference(receiver: Any) :
    AdaptedFunctionReference(
        1,
        receiver,
        RegisterEbtFragment::class.java,
        "renderUpdateStatus",
        "renderUpdateStatus(Lcom/bridavia/ebtframework/model/UpdateStatus;Ljava/lang/String;)V",
        0
    ),
    Function1<UpdateStatus, Unit>
{

    override fun invoke(status: UpdateStatus) {
        (receiver as RegisterEbtFragment).renderUpdateStatus(status)
    }

}
