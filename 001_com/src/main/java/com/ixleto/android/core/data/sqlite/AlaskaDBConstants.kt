/*
 * Holds the name, version and SQL for one key-value cache table. The create statement already has
 * the isSC and isTrackedTrip columns that the two ALTER statements add to older tables.
 */
package com.ixleto.android.core.data.sqlite

internal object AlaskaDBConstants {
    const val BOOLEAN_TYPE = " BOOLEAN "
    const val TEXT_TYPE = " TEXT "
    const val COMMA_SEP = " , "
    const val DATABASE_NAME = "AlaskaCache.db"
    const val DATABASE_VERSION = 4

    const val SQL_CREATE_ENTRIES =
        "CREATE TABLE alaska_cache ( key  TEXT  PRIMARY KEY  ,  type  TEXT   ,  data  TEXT   ,  updatedtime  TEXT   ,  expires  TEXT   ,  extra1  TEXT   ,  extra  TEXT   ,  isSC  BOOLEAN   ,  isTrackedTrip  BOOLEAN  )"

    const val SQL_ALTER_TABLE_V2 =
        "ALTER TABLE alaska_cache ADD isSC  BOOLEAN ;"

    const val SQL_ALTER_TABLE_V3 =
        "ALTER TABLE alaska_cache ADD isTrackedTrip  BOOLEAN ;"
}
