/*
 * Enumerates the three supported trip shapes, including multi-city itineraries.
 */
package com.ixleto.android.booking.models

enum class TripType { RoundTrip, OneWay, MultiCity }
