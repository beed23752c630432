/*
 * Tracks which exercise assets and documents are current by comparing etags stored in SQLite.
 * updateManifest fills the remote table from the server manifest, saveDoc and markUpToDate copy an
 * etag into the local table once content is stored, and upToDate compares the two. For an
 * AssetLocation, remote lookups use its resolved variant key while local rows use its base key.
 * One shared instance, built on the application context, owns the database helper.
 */
package com.veltetra.brainhq.assets

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.assets.ExAssetDB.Companion.COL_ASSET
import com.veltetra.brainhq.assets.ExAssetDB.Companion.COL_CONTENT
import com.veltetra.brainhq.assets.ExAssetDB.Companion.COL_ETAG
import com.veltetra.brainhq.assets.ExAssetDB.Companion.TABLE_LOCAL
import com.veltetra.brainhq.assets.ExAssetDB.Companion.TABLE_REMOTE
import com.veltetra.brainhq.assets.ExAssetDB.Companion.TABLE_SPECS
import com.veltetra.brainhq.utils.Logs
import org.json.JSONException
import org.json.JSONObject

class ExAssetManager private constructor(context: Context) {
    private val dbHelper = ExAssetDB(context)

    init {
        Log.i("bhq:ExAssetManager", "should have created db")
    }

    /**
     * AssetLocation's variant search calls this with each candidate key, so the check matches the
     * exact string without resolving it again.
     */
    fun hasPath(path: String): Boolean {
        return getRemoteEtag(path) != EMPTY
    }

    private fun getLocalEtag(asset: AssetLocation): String {
        return getLocalEtag(asset.key)
    }

    fun getLocalEtag(key: String): String {
        Logs.c(TAG, "getting Local ETag - $key")
        val cols = arrayOf(COL_ETAG)

        val c = dbHelper.readableDatabase
            .query(TABLE_LOCAL, cols, ASSET_EQUALS, arrayOf(key), null, null, null)

        if (c.moveToFirst()) {
            val etag = c.getString(0)
            c.close()
            Logs.c(TAG, "Returns: $etag")
            return etag!!
        }

        c.close()
        return EMPTY
    }

    private fun getRemoteEtag(asset: AssetLocation): String {
        return getRemoteEtag(asset.uniqKey)
    }

    private fun getRemoteEtag(path: String): String {
        Logs.c(TAG, "getting Remote ETag - $path")
        val cols = arrayOf(COL_ETAG)

        val c = dbHelper.readableDatabase
            .query(TABLE_REMOTE, cols, ASSET_EQUALS, arrayOf(path), null, null, null)

        if (c.moveToFirst()) {
            val etag = c.getString(0)
            c.close()
            Logs.c(TAG, "Returns: $etag")
            return etag!!
        }

        c.close()
        return EMPTY
    }

    fun markUpToDate(asset: AssetLocation) {
        // Copies the etag of the resolved variant into the local row for the base key, so upToDate
        // then reports true until the manifest changes that etag.
        updateLocalEtag(asset, getRemoteEtag(asset))
    }

    fun exists(asset: AssetLocation): Boolean {
        return getRemoteEtag(asset) != EMPTY
    }

    fun upToDate(asset: AssetLocation): Boolean {
        val localEtag = this.getLocalEtag(asset)
        val remoteEtag = getRemoteEtag(asset)

        // An asset absent from the manifest counts as current; otherwise a missing local row
        // yields an empty etag, which fails the match.
        return remoteEtag == EMPTY || remoteEtag == localEtag
    }

    private fun updateLocalEtag(asset: AssetLocation, etag: String) {
        updateLocalEtag(
            asset.key,
            etag,
            dbHelper.writableDatabase
        )
    }

    private fun updateLocalEtag(key: String, etag: String, db: SQLiteDatabase) {
        val values = ContentValues()

        values.put(COL_ASSET, key)
        values.put(COL_ETAG, etag)

        // Upsert: update the existing row and insert only when no row matched.
        val changed =
            db.update(TABLE_LOCAL, values, ASSET_EQUALS, arrayOf(key))

        if (changed == 0) {
            db.insert(TABLE_LOCAL, null, values)
        }

        Logs.c(TAG, "Update Local Etag $key")
        Logs.c(TAG, "Equals: $etag")
    }

    // restore a previously saved doc.  If we don't have one saved, get an empty string (EMPTY) and handle
    // it accordingly
    fun getDoc(path: String): String {
        val cols = arrayOf(COL_CONTENT)
        val c = dbHelper.readableDatabase
            .query(TABLE_SPECS, cols, ASSET_EQUALS, arrayOf(path), null, null, null)

        if (c.moveToFirst()) {
            val content = c.getString(0)
            c.close()
            return content!!
        }

        c.close()
        return EMPTY
    }

    // save a doc AND mark as up-to-date
    fun saveDoc(path: String, content: String, etag: String) {

        Log.i("bhq:ExAssetManager", "saving local doc: $path")

        val values = ContentValues()

        values.put(COL_ASSET, path)
        values.put(COL_CONTENT, content)

        val db = dbHelper.writableDatabase

        // use a transaction, we want both operations to succeed
        db.beginTransaction()
        try {
            // Passes the same db so the etag write joins this transaction.
            updateLocalEtag(path, etag, db)
            // Replacing on a conflict with the unique asset column overwrites any earlier content
            // for the path.
            db.insertWithOnConflict(TABLE_SPECS, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun clearAll() {
        val db = dbHelper.writableDatabase

        // Saved documents in specs are kept, and getDoc still returns them; with remote empty,
        // upToDate reports true and exists false for every asset until updateManifest runs again.
        db.delete(TABLE_REMOTE, null, null)
        db.delete(TABLE_LOCAL, null, null)
    }

    /**
     * Expects an object of exercises, each an object of grids, each holding an etag string; for
     * example {"ex1":{"grid_2":{"etag":"x"}}} stores etag x under ex1:grid_2.
     */
    fun updateManifest(raw: String) {
        Log.i("bhq:ExAssetManager", "processing manifest..")

        // Reused for every grid; both columns are overwritten on each pass, so no value carries
        // over.
        val row = ContentValues()

        try {
            val json = JSONObject(raw)

            val exIt = json.keys()

            val db = dbHelper.writableDatabase

            db.beginTransaction()
            try {
                while (exIt.hasNext()) {
                    val ex = exIt.next()
                    val exObj = json.getJSONObject(ex)

                    val gridIt = exObj.keys()

                    while (gridIt.hasNext()) {
                        val grid = gridIt.next()
                        val asset = exObj.getJSONObject(grid)

                        val etag = asset.getString("etag")

                        row.put(COL_ASSET, exAssetKey(ex, grid!!))
                        row.put(COL_ETAG, etag)


                        val changed = db.update(
                            TABLE_REMOTE,
                            row,
                            ASSET_EQUALS,
                            arrayOf(exAssetKey(ex, grid))
                        )


                        if (changed == 0) {
                            db.insert(TABLE_REMOTE, null, row)
                        }
                    }
                }

                db.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.e("bhq:ExAssetManager", "unexpected db error")
            } finally {
                db.endTransaction()
            }
        } catch (e: JSONException) {
            Log.e("bhq:ExAssetManager", "problem parsing manifest!")
        }
    }

    /**
     * Returns the base keys of all assets that have a local etag, in the order the query returns
     * them.
     */
    fun getLocalAssets(): MutableList<String> {
        val assets: MutableList<String> = ArrayList<String>()

        val cols = arrayOf<String?>(COL_ASSET)

        val c = dbHelper.readableDatabase
            .query(TABLE_LOCAL, cols, null, null, null, null, null)


        if (c.moveToFirst()) {
            do {
                val asset = c.getString(0)

                assets.add(asset!!)
            } while (c.moveToNext())
        }

        c.close()

        return assets
    }

    companion object {
        private const val TAG = "bhq:ExAssetManager"
        private const val EMPTY = ""
        private const val ASSET_EQUALS = "asset = ?"

        private var sInst: ExAssetManager? = null

        /**
         * Returns null while the application context is unset, rather than creating the instance.
         */
        fun inst(): ExAssetManager? {
            val c = BrainHQApp.brainHQContext

            if (c != null) {
                return inst(c)
            }

            return null
        }

        fun inst(c: Context): ExAssetManager {
            if (sInst == null) {
                // Stores the application context, so the singleton never keeps the caller's
                // context.
                sInst = ExAssetManager(c.applicationContext)
            }

            return sInst!!
        }

        //
        // Utility functions
        //
        fun validDoc(doc: String): Boolean {
            // Pairs with getDoc, which returns the empty string for a missing document.
            return EMPTY != doc
        }

        fun exAssetKey(ex: String?, grid: Int): String {
            // Grid 4 gives ex:grid_4, the same key as exAssetKey(ex, "grid_4"), matching the keys
            // that updateManifest builds.
            return exAssetKey(ex, "grid_$grid")
        }

        fun exAssetKey(ex: String?, grid: String): String {
            return "$ex:$grid"
        }
    }
}
