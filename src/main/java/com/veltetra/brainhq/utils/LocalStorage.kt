/*
 * Persists string values in one SQLite table of key/value rows, prefixing each key with a user id
 * so each user's values stay apart. A single lazily created instance opens the database through
 * StateDB, which creates the table on first open. get reads one row and falls back to the caller's
 * default when the table, row or value is missing. put writes or replaces one row, recreating the
 * table and retrying once if the insert throws, and clear deletes all rows for one user.
 */
package com.veltetra.brainhq.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import com.veltetra.brainhq.app.BrainHQApp

import org.json.JSONObject

class LocalStorage private constructor() {

    private val db: SQLiteDatabase?

    init {
        // Opening the writable database runs StateDB.onCreate when the file is first created, so
        // the prefs table exists before any read or write.
        db = StateDB(BrainHQApp.brainHQContext).writableDatabase
    }

    @JvmOverloads
    operator fun get(uid: String?, k: String, dflt: String = "") : String {

        Log.i(TAG, "getting pref: $k")

        val columns = arrayOf(StateDB.COL_V)

        val c : Cursor
        try {
            // A missing table or other SQLite error during the query yields the default instead of
            // an exception.
            c = db!!.query(StateDB.TABLE_STATE,
                    columns,
                    StateDB.COL_K + " = ?",
                    arrayOf(key(uid, k)),
                    null, null, null)
        } catch (e: SQLiteException) {
            return dflt
        }

        // The k column is unique, so at most one row matches. A stored null value also falls back
        // to the default.
        if (c.moveToFirst()) {
            val r = c.getString(0)
            c.close()
            return r ?: dflt
        } else {
            Log.i(TAG, "unable to get key, returning $dflt")
            c.close()
            return dflt
        }
    }

    fun put(uid: String?, k: String, v: JSONObject) : LocalStorage {
        return put(uid, k, v.toString())
    }

    fun put(uid: String?, k: String, v: String?) : LocalStorage {

        val data = ContentValues()
        data.put(StateDB.COL_K, key(uid, k))
        data.put(StateDB.COL_V, v)

        var done = false
        var tries = 0

        // a failed insert creates the table and retries once
        while (!done && tries < 2) {
            try {
                if (tries > 0) {
                    ensureTables()
                }
                // CONFLICT_REPLACE together with the unique k column makes a second put for the
                // same key replace the earlier row. If both tries throw, the value is dropped and
                // nothing is reported.
                db!!.insertWithOnConflict(StateDB.TABLE_STATE, null, data, SQLiteDatabase.CONFLICT_REPLACE)
                done = true
            } catch (e: SQLiteException) {
                tries++
            }
        }
        return this
    }

    fun clear(uid: String?){
        if (db != null && !uid.isNullOrEmpty()) {
            // Deletes rows whose key starts with exactly uid plus a dash. For uid 42 the prefix is
            // 42-, so 42-score is removed while 421-score stays.
            db.delete(StateDB.TABLE_STATE, "substr(${StateDB.COL_K}, 1, length(?1)) = ?1", arrayOf(key(uid, "")))
        }
    }

    private fun key(uid: String?, key: String) : String {
        // A null uid renders as the text null, so such keys share the prefix null-.
        return "$uid-$key"
    }

    private fun ensureTables(){
        db!!.execSQL("create table if not exists " + StateDB.TABLE_STATE + "(" +
                "_id integer primary key autoincrement, " +
                StateDB.COL_K + " varchar(100) unique, " +
                StateDB.COL_V + " blob" +
                ")")
    }

    fun test() {
        Log.i(TAG, "starting test")
        Log.i(TAG,"getting nothing: " + get("ux", "akey"))
        Log.i(TAG,"getting nothing default: " + get("ux", "akey", "Default"))

        // Both writes use the key ux-akey, so the second replaces the first and the last reads log
        // realval2.
        inst().put("ux", "akey", "realval1")

        Log.i(TAG,"getting something: " + get("ux", "akey"))
        Log.i(TAG,"getting something default: " + get("ux","akey", "Default"))

        inst().put("ux", "akey", "realval2")

        Log.i(TAG,"getting something: " + get("ux","akey"))
        Log.i(TAG,"getting something default: " + get("ux","akey", "Default"))
    }

    class StateDB(c: Context) : SQLiteOpenHelper(c, DB_NAME, null, VERSION) {

        companion object {
            const val DB_NAME = "localstorage.sqlite"
            const val VERSION = 1
            const val TABLE_STATE = "prefs"

            const val COL_K = "k"
            const val COL_V = "v"
        }

        override fun onCreate(db: SQLiteDatabase) {

            Logs.c(TAG,"creating table for the first time")

            db.execSQL("create table " + TABLE_STATE + "(" +
                    "_id integer primary key autoincrement, " +
                    COL_K + " varchar(100) unique, " +
                    COL_V + " blob" +
                    ")")
        }
        override fun onUpgrade(pDB: SQLiteDatabase, pOld: Int, pNew: Int) {
        }
    }


    companion object {
        private const val TAG = "bhq:LocalStorage"
        const val ANY = "any"
        private var inst: LocalStorage? = null
        /**
         * Created on the first call and reused afterwards.
         */
        @JvmStatic fun inst(): LocalStorage {
            if (inst == null) {
                inst = LocalStorage()
            }
            return inst!!
        }
    }
}
