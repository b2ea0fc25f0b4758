package com.ixleto.android.models.state

/**
 * Define errors for a specific business case here.
 * They are used in Result.
 */
interface Error
