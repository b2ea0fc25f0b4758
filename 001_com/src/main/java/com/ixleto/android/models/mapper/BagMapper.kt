/*
 * Maps reservation-API bag lists element by element into the app's Bags models, converting each
 * bag's nested routings through the list mapper below, so output order and size match the input.
 */
package com.ixleto.android.models.mapper

import models.reservation.Bag
import models.reservation.BagRouting

fun List<Bag>.toBags(): List<com.ixleto.android.models.Bags> =
  map {
      com.ixleto.android.models.Bags().apply {
          // A null routing list becomes an empty list, so callers never see null routings.
          bagRoutings = it.bagRoutings?.toBagRouting() ?: emptyList()
          dateTime = it.dateTime
          destinationAirportCode = it.destinationAirportCode
          firstName = it.firstName
          lastName = it.lastName
          setTagNumberV2(it.tagNumberV2)
          tagNumber = it.tagNumber
          checkinAirportCode = it.checkinAirportCode

      }
  }

fun List<BagRouting>.toBagRouting(): List<com.ixleto.android.models.BagRoutings> =
  map {
      com.ixleto.android.models.BagRoutings().apply {
          airlineCode = it.airlineCode
          arrivalAirportCode = it.arrivalAirportCode
          departureAirportCode = it.departureAirportCode
          flightNumber = it.flightNumber
      }
  }
