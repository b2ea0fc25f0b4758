package com.bridavia.ebtframework.util.mvvm

/**
 * An event that carries nothing but the fact that it happened.
 */
class EmptyEvent : Event<Unit>(Unit)
