/*
 * Holds per-category paid seat counts and base price totals, passes them between Android
 * components as a Parcelable, and turns them into analytics strings. The counts decide which
 * categories appear: a category with zero seats is left out of both the event list and the product
 * string. Writing and reading the parcel must use the same order of five ints followed by five
 * floats.
 */
package com.ixleto.android.checkin.activities

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

data class PaidSeatsCounters (
   var countOfFirstClassSeats: Int = 0,
   var countOfPremiumClassSeats: Int = 0,
   var countOfPreferredPlusSeats: Int = 0,
   var countOfMainPreferredSeats: Int = 0,
   var countOfExitRowSeats: Int = 0,
   var baseTotalOfFirstClassSeats: Float = 0.0f,
   var baseTotalOfPremiumClass: Float = 0.0f,
   var baseTotalOfMainPreferredSeats: Float = 0.0f,
   var baseTotalOfPPreferredPlus: Float = 0.0f,
   var baseTotalOfExitRowSeats: Float = 0.0f
) : Parcelable {

   /**
    * The write order must match the argument order in createFromParcel. Changing one side without
    * the other shifts values into the wrong properties.
    */
   override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeInt(countOfFirstClassSeats)
      parcel.writeInt(countOfPremiumClassSeats)
      parcel.writeInt(countOfPreferredPlusSeats)
      parcel.writeInt(countOfMainPreferredSeats)
      parcel.writeInt(countOfExitRowSeats)
      parcel.writeFloat(baseTotalOfFirstClassSeats)
      parcel.writeFloat(baseTotalOfPremiumClass)
      parcel.writeFloat(baseTotalOfMainPreferredSeats)
      parcel.writeFloat(baseTotalOfPPreferredPlus)
      parcel.writeFloat(baseTotalOfExitRowSeats)
   }

   /**
    * Returns 0 because no field is a file descriptor or other special parcel object.
    */
   override fun describeContents(): Int {
      return 0
   }

   /**
    * Maps a list of analytics events for upgraded seats based on the number of different classes of seats.
    *
    * @return List<String> The list with event analytics.
    */
   fun getSeatUpgradedEventsAnalytics(): List<String> {
      //List format: [Number of Seats, Event Analytics]
      val seatUpgradedEventsAnalytics = listOf(
         Pair(countOfPremiumClassSeats, "event114"),
         Pair(countOfExitRowSeats, "event115"),
         Pair(countOfMainPreferredSeats, "event112")
      )

      // Only positive counts produce an event. For example, premium 2, exit row 0 and main
      // preferred 1 give ["event114", "event112"]. First class and preferred plus counts never
      // produce events here.
      return seatUpgradedEventsAnalytics.filter { it.first > 0 }.map { it.second }
   }

   /**
    * Maps a list of analytics products for upgraded seats based on the number of different classes of seats.
    *
    * @return String The product analytics, joined by commas.
    */
   fun getSeatUpgradedProductsAnalytics(): String {
      val seatUpgradedProductsAnalytics = listOf(
         Triple("First Class", countOfFirstClassSeats, baseTotalOfFirstClassSeats),
         Triple("Premium Class", countOfPremiumClassSeats, baseTotalOfPremiumClass),
         Triple("Main Preferred", countOfMainPreferredSeats, baseTotalOfMainPreferredSeats),
         Triple("Exit Row", countOfExitRowSeats, baseTotalOfExitRowSeats),
         Triple("Preferred Plus", countOfPreferredPlusSeats, baseTotalOfPPreferredPlus)
      )

      // Entries keep the list order and are joined by commas, so zero seats in every category give
      // an empty string. For example, first class 1 with total 49.5 gives ";Fee:First Class Seat -
      // Purchase ;1;49.50".
      return seatUpgradedProductsAnalytics.filter { it.second > 0 }
         .joinToString(",") {
            // Locale.US keeps the decimal separator as "." whatever the device locale is, so a
            // total prints as "49.50" and not "49,50".
            java.lang.String.format(
               Locale.US,
               ";Fee:%1\$s Seat - Purchase ;%2\$d;%3\$.2f",
               it.first,
               it.second,
               it.third
            )
         }
   }

   companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<PaidSeatsCounters> {
         override fun createFromParcel(parcel: Parcel): PaidSeatsCounters {
            // Reads values positionally in exactly the order writeToParcel wrote them.
            return PaidSeatsCounters(
               parcel.readInt(),
               parcel.readInt(),
               parcel.readInt(),
               parcel.readInt(),
               parcel.readInt(),
               parcel.readFloat(),
               parcel.readFloat(),
               parcel.readFloat(),
               parcel.readFloat(),
               parcel.readFloat()
            )
         }

         override fun newArray(size: Int): Array<PaidSeatsCounters?> {
            return arrayOfNulls(size)
         }
      }
   }
}
