package com.ixleto.android.views.trips

// Helper function to format passenger names
fun formatPassengerNamesFromTrip(passengers: List<com.ixleto.android.models.trips.Passenger>?): List<String> {
    return if (passengers.isNullOrEmpty()) {
        emptyList()
    } else {
        // "Ann Lee" becomes "Ann L"; trim drops the trailing space when lastName is empty.
        passengers.filterNotNull().map { 
            // Include full first name and first letter of last name
            "${it.firstName} ${it.lastName.firstOrNull() ?: ""}".trim()
        }
    }
}
