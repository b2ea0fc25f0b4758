/*
 * Declares an empty marker interface that gives its implementers only a shared type.
 */
package models

interface Error
