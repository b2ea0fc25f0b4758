/*
 * Supplies the base URLs and common headers that request factories read.
 */
package interfaces

import models.common.Headers

interface ConfigurationProvider {
    fun provideBaseUrl(): String
    fun provideHeaders(): Headers
    fun provideReservationsBaseUrl(): String
}
