/*
 * Handles file work under the app's private files directory: unzipping an archive from a content
 * Uri or an asset into a subfolder, deleting folder trees, and listing or searching stored files.
 * Both public unzip entry points wrap their source in a BufferedInputStream and pass it to one
 * private routine. That routine reads the entries in order and, for each file entry, calls
 * provideDir to build the output path and create its parent folders before copying the bytes.
 * Failures are logged and turned into a false result rather than thrown, and the listing and
 * search methods swallow errors the same way.
 */
package com.veltetra.brainhq.utils

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.Stack
import java.util.zip.ZipException
import java.util.zip.ZipInputStream

@Suppress("NAME_SHADOWING", "LocalVariableName")
object Fil {

    // ## Public

    fun fileName(path: String): String {
        // Keeps everything after the last slash; with no slash lastIndexOf gives -1, so the whole
        // string comes back, and a trailing slash gives an empty string.
        return path.substring(path.lastIndexOf("/")+1)
    }

    private const val TAG = "bhq:Fil"

    /**
     * Makes sure dir exists as a folder, creating missing parents; returns false only when an
     * exception is thrown, since the result of mkdirs is not checked.
     */
    private fun createDirectories(dir:String):Boolean {
        try {
            Log.i("creating directory", dir)
            val f = File(dir)
            if (!f.exists()) {
                f.mkdirs()
                return true
            }
            else if (!f.isDirectory && !f.canWrite()) {
                f.delete()
                f.mkdirs()
            }
            return true
        }
        catch (e : java.lang.Exception) {
            return false
        }
    }

    /**
     * Deletes path/dir and everything under it; a null path makes dir resolve on its own, as
     * java.io.File does for a null parent.
     */
    fun deleteDir(path: String?, dir: String) {
        deleteDir(File(path, dir))
    }

    @Suppress("NAME_SHADOWING")
    private fun deleteDir(folder: File) {
        val contentsList = folder.listFiles()
        if (contentsList != null) {
            for (file in contentsList) {
                if (file.isDirectory) {deleteDir(file)}
                else {file.delete()}
            }
        }
        folder.delete()
    }

    /**
     * Size in bytes of the read buffer and of the BufferedOutputStream used while unzipping.
     */
    private const val BUFFER = 2048

    // return path of filename below outdir
    // ensure that directory exists
    private fun provideDir(outdir: String, filename: String): String {
        val path = filename.split("/".toRegex())
        // dropLastWhile strips empty segments produced by a trailing slash, so 'a/b/' yields
        // ['a','b'].
        val parts = path.dropLastWhile { it.isEmpty() }.toMutableList()

        // if stem is contained in filename, remove the redundant parts
        if (parts[0] == fileName(outdir)) {
            parts.removeAt(0)
        }
        val outfile = "$outdir/" + TextUtils.join("/", parts.toTypedArray())
        // Dropping the file name leaves the parent folder, '/files/games/img' in the example,
        // which is created before the caller opens the file.
        parts.removeAt(parts.size - 1)
        val needdir = "$outdir/" + TextUtils.join("/",parts.toTypedArray())
        createDirectories(needdir)

        return(outfile)
    }

    // unzip archive and copy to dest directory (below the app's files directory)
    @Suppress("WRONG_NEWLINES")
    fun unzipAndCopy(c: Context, origPath: Uri, destPath: String): Boolean {
        try {
            // The stream is opened inside the try, so a failure to open the Uri is caught here and
            // reported as false.
            return unzipAndCopy(c, BufferedInputStream(c.contentResolver.openInputStream(origPath)), destPath)
        } catch (e: java.lang.Exception) {
            Log.i(TAG, "something went wrong while we were unzipping $origPath origPath")
            Logs.c(TAG, e.toString())
            e.printStackTrace()
            return false
        }
    }
    /**
     * Same as the Uri version, but reads the archive from the app's bundled assets.
     */
    fun unzipAndCopy(c: Context, assetPath: String, destPath: String): Boolean {
            try {
                return unzipAndCopy(c, BufferedInputStream(c.assets.open(assetPath)), destPath)
            } catch (e: java.lang.Exception) {
                Log.i(TAG, "something went wrong while we were unzipping $assetPath assetPath")
                Logs.c(TAG, e.toString())
                e.printStackTrace()
                return false
            }
    }
    /**
     * Extracts every file entry into filesDir/destPath, keeping the entry's folder layout. Returns
     * true when the whole archive was read. An entry that maps outside the destination is skipped,
     * while a ZipException or other IOException during copying stops extraction with false.
     */
    private fun unzipAndCopy(c: Context, inptStrm: BufferedInputStream, destPath: String) : Boolean {
        val dest = c.filesDir.absolutePath + "/" + destPath

        createDirectories(dest)

        try {
                // Create a ZipInputStream to read the zip file
                val zis = ZipInputStream(inptStrm)

            // Buffer
                val buf = ByteArray(BUFFER)

                // Loop while there are entries within the zip file
                while (true) {
                    // nextEntry yields null after the last entry, which ends the loop.
                    val ze = zis.nextEntry ?: break
                    Log.i("Fil:unzipAndCopy", "Unzipping ${ze.name ?: ""}")

                    // Directory entries are not created here; the folders a file needs come from
                    // provideDir.
                    if (!ze.isDirectory) {
                        Log.i("bhq:providing dir", ze.name ?: "")

                        // create directory if it doesn't exist
                        val outPath = provideDir(dest, ze.name ?: "")

                        Log.i("bhq:outdir", outPath)

                        try {
                            val unzippedFile = File(outPath)

                            // skip entries whose path leads outside the destination directory
                            if (!unzippedFile.canonicalPath.startsWith(File(dest).canonicalPath + File.separator)) {
                                // Canonical paths resolve '..' and links, so a name like '../x'
                                // lands outside dest and is refused; the FileNotFoundException is
                                // caught below, logged, and the entry skipped.
                                throw FileNotFoundException(outPath)
                            }

                            // Create the stream to write to the file system
                            val fout = FileOutputStream(unzippedFile)

                            Log.i("bhq:saving", unzippedFile.name)

                            val out = BufferedOutputStream(fout, BUFFER)
                            // zis.read returns only the current entry's bytes and -1 at its end,
                            // so this loop copies exactly one entry.
                            var len = zis.read(buf, 0, BUFFER)

                            // Write the bytes to the file
                            while (len != -1) {
                                out.write(buf, 0, len)
                                len = zis.read(buf, 0, BUFFER)
                            }

                            // flush pushes the buffered tail into fout before fout is closed.
                            out.flush()
                            // Close the stream
                            fout.close()
                        } catch (e: FileNotFoundException) {
                            // This catch must stay ahead of the IOException one, since
                            // FileNotFoundException is an IOException; it lets extraction continue
                            // with the next entry.
                            Log.i("bhq:skipping", outPath)
                            Logs.c(TAG, e.toString())
                            e.printStackTrace()
                        } catch (e: ZipException) {
                            // ZipException also extends IOException, so it too is caught before
                            // the general case; both abort the unzip.
                            Logs.c(TAG,
                                "ZipException, probably should look into this")
                            Logs.c(TAG, e.toString())
                            e.printStackTrace()
                            return false
                        } catch (e: IOException) {
                            Logs.c(TAG,
                                "IOException, probably should look into this")
                            Logs.c(TAG, e.toString())
                            e.printStackTrace()
                            return false
                        }

                        // Closing the entry discards any unread bytes before nextEntry moves on.
                        zis.closeEntry()
                    }
                }

                zis.close()
        } catch (e: java.lang.Exception) {
            Log.i(TAG, "something went wrong while we were unzipping $destPath dest path")
            Log.i(TAG, e.toString())
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Only logs each entry directly inside filesDir/relpath; nothing is returned and subfolders
     * are not entered.
     */
    fun listContents(c: Context, relpath: String) {

        // get absolute path
        val home = c.filesDir.absolutePath + "/" + relpath + "/"

        Log.i("bhq:file", "listing contents for: $home")

        try {
            val fh = File(home)
            val flist = fh.listFiles()

            if(flist != null) {
                Log.i("bhq:file", "got list")
                for(file in flist) {
                    Log.i("bhq:file", "found file")
                    Log.i("bhq:file", "$file")
                }
            }
        }

        catch (e : java.lang.Exception) {
            Log.i("bhq:file", "trouble with path")
        }
    }

    // return relevant files in relpath
    fun getFilesRecursive(c: Context, relpath: String, match: String?): List<String> {

        val result: ArrayList<String> = ArrayList()

        // Folders still to visit; popping from a stack makes the walk depth-first without
        // recursion, and each pushed folder carries a trailing slash like home.
        val dirlist = Stack<String>()

        // get absolute path
        val home = c.filesDir.absolutePath + "/" + relpath + "/"

        dirlist.push(home)

        try {
            while(!dirlist.empty()) {
                val d = dirlist.pop()
                val fh = File(d)
                val flist = fh.listFiles()

                if (flist != null) {
                    for (file in flist) {
                        if (file.isDirectory) {
                            dirlist.push("$file/")
                        } else {
                            val f = "$file"

                            // match is a case-insensitive substring test on the whole absolute
                            // path, so a folder name can match too, and null keeps every file.
                            // Example: match 'PNG' keeps '/files/a/x.png'.
                            if (match == null || f.lowercase(Locale.getDefault()).contains(
                                    match.lowercase(
                                        Locale.getDefault()
                                    )
                                )
                            ) {
                                result.add(f)
                            }
                        }
                    }
                }
            }
        }
        catch (e : java.lang.Exception) {
            // An exception stops the walk, and whatever was collected up to then is still
            // returned.
            Log.i("bhq:file", "trouble with path..."+e)
        }

        return result
    }
}
