package com.ixleto.android.booking.proxies

/** Thrown when the city search answers HTTP 400 with a "no cities found" message. */
class CitySearchNoResultsException : Exception()
