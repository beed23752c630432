/*
 * Copies bundled databases out of the app's assets into its database directory, and checks whether
 * a database already exists. unzipAndCopyFromAssets extracts a zipped asset.
 * copyDatabaseFromAssets copies a plain asset through a ".temp" file and then renames it into
 * place. dbPath builds every path from the application context that BrainHQApp supplies.
 * JSON2ContentVals is a chained builder that copies chosen keys from a JSONObject into
 * ContentValues.
 */
package com.veltetra.brainhq.utils

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.veltetra.brainhq.app.BrainHQApp
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

object DButils {
    private const val TAG = "bhq:DBUtils"
    private const val BUFFER = 2048
    fun unzipAndCopyFromAssets(zippedAssetName: String, dbName: String, force: Boolean) {
        // The copy is skipped only when the database opens read-write and force is false.
        if(dbExists(dbName) && !force){return }
        Logs.c(TAG,     "copying database $zippedAssetName to $dbName")
        val context: Context?   = BrainHQApp.getBrainHQContext()
        try {
            val istream         = context!!.assets.open   (zippedAssetName)
            val bis             = BufferedInputStream     (istream)
            val zis             = ZipInputStream          (bis)
            val dat             = ByteArray               (BUFFER)
            // Only the first zip entry is read, and its bytes go to the database path whatever the
            // entry's name. An archive with no entries makes nextEntry null, so this line throws
            // and execution lands in the catch below.
            var ze              = zis.nextEntry!!
            if                  (ze!= null && !ze.isDirectory) {
                val fos         = FileOutputStream        (File(dbPath(dbName)))
                val dest        = BufferedOutputStream    (fos, BUFFER)
                // The entry is copied in BUFFER-sized chunks until read returns -1 at the end of
                // the entry.
                var count       = zis.read(dat, 0, BUFFER)
                while           (count != -1) {
                    dest.write  (dat, 0, count)
                    count       = zis.read(dat, 0, BUFFER)
                }
                dest.flush      ()
                fos.close       ()
                zis.closeEntry  ()
            }
            zis.close           ()
        } catch (e: Exception) {
            Log.i (TAG, "something went wrong while we were unzipping $dbName")
            e.printStackTrace()
        }
    }
    fun dbPath(dbName: String?): String        { return BrainHQApp.getBrainHQContext()?.getDatabasePath(dbName).toString()
    }
    private fun dbExists(dbName: String):   Boolean {
        return try {
            // Actually opening the file is the existence test; only
            // SQLiteCantOpenDatabaseException counts as "missing".
            SQLiteDatabase.openDatabase(dbPath(dbName), null, SQLiteDatabase.OPEN_READWRITE).close()
            true
        } catch (e: SQLiteCantOpenDatabaseException) {
            Logs.c(TAG,  "$dbName: $e")
            false
        }
    }
    fun dbExistsAndHasTables(dbName: String): Boolean {
        try {
            val db = SQLiteDatabase.openDatabase(dbPath(dbName),
                                                 null,
                                   SQLiteDatabase.OPEN_READWRITE)
            // sqlite_master lists the schema. android_metadata is left out because Android creates
            // that locale table itself, so a database holding only it counts as empty.
            val c = db.rawQuery  ("SELECT name FROM sqlite_master WHERE type='table'" +
                                     " AND name!='android_metadata'",null)
            if(c.count==0){c.close();   db.close();   return false}
            c.close         ();         db.close()
            return true
        } catch (e: SQLiteCantOpenDatabaseException) {
            Logs.c(TAG,  "$dbName: $e")
        }
        return false
    }
    fun copyDatabaseFromAssets(context: Context,
                                    databaseName: String,
                                    overwrite: Boolean
    ): Boolean {
        Logs.c("bhq:DBUtils", "copyDatabaseFromAssets(..., $databaseName, $overwrite)")
        val destination = context.getDatabasePath(databaseName)
        // An existing file with overwrite false is left alone and reported as success.
        if (destination.exists() && !overwrite) {
            return true
        }
        Logs.c("bhq:DBUtils", "Copying text database to " + destination.absolutePath)
        // Bytes go to a sibling ".temp" file first, so the real name is only replaced by the
        // rename after a full copy.
        val temporary = context.getDatabasePath(databaseName + ".temp")
        val parent = temporary.parentFile
        parent?.mkdirs()
        return try {
            val inputStream = context.assets.open(databaseName)
            val outputStream = FileOutputStream(temporary)
            val buffer = ByteArray(1024)
            var read: Int
            // `also` stores each read count in read; the loop ends when read returns 0 or -1.
            while (inputStream.read(buffer).also { read = it } > 0) {
                outputStream.write(buffer, 0, read)
            }
            outputStream.flush()
            outputStream.close()
            inputStream.close()


            temporary.renameTo(context.getDatabasePath(databaseName))
            true
        } catch (e: IOException) {
            // If an IOException occurs, the half-written temp file is removed and false is
            // returned.
            if (temporary.exists()) {
                temporary.delete()
            }
            false
        }
    }


    /**
     * Each add method copies one key when it exists and converts to the requested type, skips it
     * silently otherwise, and returns this so calls can be chained. content() returns the same
     * ContentValues instance, so adds made afterwards still change it.
     */
    class JSON2ContentVals(j: JSONObject) {
        private val _out: ContentValues
        private val _in: JSONObject
        init {
            _out = ContentValues()
            _in = j
        }

        fun addInt(k: String): JSON2ContentVals {
            try {
                // getInt throws JSONException when the key is missing or can't be converted; the
                // key is then just absent from the output.
                _out.put(k, _in.getInt(k))
            } catch (ignored: JSONException) {
            }
            return this
        }

        fun addString(k: String): JSON2ContentVals {
            try {
                _out.put(k, _in.getString(k))
            } catch (ignored: JSONException) {
            }
            return this
        }

        fun addBool(k: String): JSON2ContentVals {
            try {
                _out.put(k, _in.getBoolean(k))
            } catch (ignored: JSONException) {
            }
            return this
        }

        fun addDouble(k: String): JSON2ContentVals {
            try {
                _out.put(k, _in.getDouble(k))
            } catch (ignored: JSONException) {
            }
            return this
        }

        fun content(): ContentValues {
            return _out
        }

    }
}
