/*
 * Defines the SQLite schema for asset bookkeeping. The remote table holds etags from the manifest,
 * local holds etags of assets already stored on the device, and specs holds saved document
 * content. The asset column is unique in each table, so callers can upsert by key.
 */
package com.veltetra.brainhq.assets

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class ExAssetDB(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, VERSION) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "create table " + TABLE_REMOTE + "(_id integer primary key autoincrement, " +
                    COL_ASSET + " varchar(100) unique, " +
                    COL_ETAG + " varchar(100))"
        )

        db.execSQL(
            "create table " + TABLE_LOCAL + "(_id integer primary key autoincrement, " +
                    COL_ASSET + " varchar(100) unique, " +
                    COL_ETAG + " varchar(100))"
        )

        db.execSQL("create table " + TABLE_SPECS + "(_id integer primary key autoincrement, " +
                COL_ASSET + " varchar(100) unique, " +
                COL_CONTENT + " blob)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only a version 1 database is rebuilt: its old etags and specs tables are dropped and all
        // three tables are recreated, while any other old version is left untouched.
        if (oldVersion == 1) {
            db.execSQL("DROP TABLE IF EXISTS etags")
            db.execSQL("DROP TABLE IF EXISTS specs")
            onCreate(db)
        }
    }

    companion object {
        private const val DB_NAME = "assetsmry.sqlite"

        /**
         * Raising this runs onUpgrade on existing databases.
         */
        const val VERSION = 2
        const val TABLE_REMOTE = "remote"
        const val TABLE_LOCAL = "local"
        const val TABLE_SPECS = "specs"

        const val COL_ASSET = "asset"
        const val COL_ETAG = "etag"
        const val COL_CONTENT = "content"
    }
}
