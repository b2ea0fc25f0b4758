/*
 * Immutable data classes that form a nested cart request: forwarded headers plus items, each
 * wrapping a payment request whose transaction holds a record locator, a seller, and passengers
 * whose products carry prices, taxes and flights. The code only holds values and defines no
 * behavior beyond generated data class members.
 */
package com.ixleto.android.models.cart

data class CartRequest(
    val forward: Forward,
    val items: List<Item>
) {
    data class Forward(
        val headers: Map<String, String>
    )
    data class Item (
        val paymentRequest: PaymentRequest
    )

    data class PaymentRequest(
        val transaction: Transaction
    )

    data class Transaction(
        val recordLocator: String,
        val passengers: List<Passenger>,
        val seller: Seller
    )

    data class Passenger(
        val firstName: String,
        val lastName: String,
        val nameReferenceNumber: String,
        val products: List<Product>
    )

    /**
     * Category is the only property in the whole request that may be omitted, since it alone
     * defaults to null; every other property must be supplied.
     */
    data class Product(
        val channel: String,
        val id: String,
        val name: String,
        val category: Category? = null,
        val quantity: Int,
        val basePrice: Price,
        val salePrice: Price,
        val totalPrice: Price,
        val taxes: List<TaxPrice>,
        val flights: List<Flight>
    )

    data class Seller(
        val firstName: String,
        val client: Client,
        val carrier: String
    )

    data class Client(
        val name: String,
        val version: String
    )

    data class Category(
        val id: String,
        val name: String
    )

    data class Price(
        val amount: Double
    )

    data class TaxPrice(
        val code: String,
        val amount: Double
    )

    /**
     * Every flight field, including the departure date, is a plain String with no parsing or
     * format check.
     */
    data class Flight(
        val carrier: String,
        val number: String,
        val origin: String,
        val destination: String,
        val departureDate: String,
        val classOfService: String,
        val ticketNumber: String,
        val bookingStatus: String,
        val couponNumber: String,
        val seatNumber: String
    )
}
