/*
 * Contract for hosts that close the framework or show its close dialog.
 */
package com.bridavia.ebtframework.model

interface Closable {
    fun closeFramework()
    fun showCloseBridaviaFrameworkDialog()
}
