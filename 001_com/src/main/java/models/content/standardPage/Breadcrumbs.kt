/*
 * Wraps a JSON list of breadcrumb entries, kept as untyped values.
 */
package models.content.standardPage

data class Breadcrumbs (val breadcrumb : List<Any>)
