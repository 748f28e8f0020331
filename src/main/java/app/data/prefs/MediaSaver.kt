/*
 * Saves a Bitmap as a JPEG, or copies an InputStream into an MP4, inside a
 * prirorel.videodownloader subfolder of the shared Pictures or Movies directory. Both methods pick
 * their path from the running SDK level and name the file after the current time in milliseconds.
 * On the MediaStore path each entry is inserted with IS_PENDING set to 1, filled, then updated
 * back to 0.
 */
package app.data.prefs

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream

/**
 * On API 29 and later files go through MediaStore; older versions write to the public folder and
 * ask the media scanner to index them. Returns a content URI string on the first path, an absolute
 * file path on the second, or null if the MediaStore insert or the copy fails.
 */
object MediaSaver {
    @Throws(FileNotFoundException::class)
    fun saveBitmap(c: Context, bitmap: Bitmap): String? {
        // Stays null unless a branch below assigns it, which is how a failed MediaStore insert
        // turns into a null result.
        var uriString: String? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {    // 29: Android 10
            val outputTitle = System.currentTimeMillis().toString() + ".jpg"

            val values = ContentValues()
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, outputTitle)
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
            values.put(
                MediaStore.Images.ImageColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/prirorel.videodownloader"
            )
            // While IS_PENDING is 1 the new row is hidden from other apps, so nobody reads a
            // half-written image.
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1)

            // insert returns null if the row cannot be created; both uri?.let blocks are then
            // skipped and null is returned.
            val uri =
                c.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

            uri?.let {
                // JPEG quality 70 on the 0 to 100 scale; use closes the stream even if compress
                // throws.
                c.contentResolver.openOutputStream(uri)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
                }
            }

            // Clearing first makes the update change only IS_PENDING and leaves the name, type and
            // path as inserted.
            values.clear()
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)

            uri?.let {
                uriString = it.toString()
                c.contentResolver.update(uri, values, null, null)
                Log.v("FileUtils", "" + it.toString())
            }
        } else {
            val imagesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            val dir = File(imagesDir, "prirorel.videodownloader")
            // mkdirs also creates any missing parent folders, so the first save works on a fresh
            // device.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            val imgFile: File = File(
                dir, System.currentTimeMillis().toString() + ".jpg"
            )
            if (!imgFile.exists()) {
                imgFile.createNewFile()
            }

            // use closes the file stream even if compress throws.
            FileOutputStream(imgFile).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
            }


            // The scan broadcast makes the media scanner index the new file so it appears in
            // galleries.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(imgFile)
            c.sendBroadcast(intent)
            uriString = imgFile.absolutePath
        }

        return uriString
    }


    /**
     * Reads the stream to its end; on the MediaStore path the stream is closed here after a
     * successful copy, on the older path it is left open for the caller.
     */
    @Throws(FileNotFoundException::class)
    fun saveVideo(c: Context, input: InputStream): String? {
        var uriString: String? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {    // 29: Android 10

            val outputTitle = System.currentTimeMillis().toString() + ".mp4"
            val resolver = c.getContentResolver()
            val contentValues = ContentValues()
            val folderName: String = Environment.DIRECTORY_MOVIES + "/prirorel.videodownloader"
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, folderName)
            contentValues.put(MediaStore.Video.Media.TITLE, outputTitle)
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, outputTitle)
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            // DATE_ADDED is stored in seconds, hence the division, while DATE_TAKEN takes
            // milliseconds: 5500 ms becomes 5 s.
            contentValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            contentValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())

            contentValues.put(MediaStore.Video.Media.IS_PENDING, 1)
            var rentryUri: Uri? = null
            val target =
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            // A null result here makes the !! below throw, which the catch turns into a null
            // return.
            rentryUri = resolver.insert(target, contentValues)

            try {
                val pfd: ParcelFileDescriptor? =
                    c.getContentResolver().openFileDescriptor(rentryUri!!, "w")

                val fileOutputStream = FileOutputStream(pfd!!.getFileDescriptor())

                val buffer = ByteArray(8 * 1024)
                var read: Int
                // read returns -1 at end of stream; otherwise, with an 8 KiB buffer, it blocks
                // until it has at least one byte, so the loop ends only at end of stream.
                while (input.read(buffer).also { read = it } > 0) {
                    fileOutputStream.write(buffer, 0, read)
                }

                fileOutputStream.close()
                input.close()
                pfd.close()
            } catch (e: Exception) {
                Log.e("FileUtils", "" + e.message)
                // A partly written entry is removed, so it is neither published nor returned.
                rentryUri?.let { resolver.delete(it, null, null) }
                rentryUri = null
            }

            rentryUri?.let {
                uriString = it.toString()
                // Only IS_PENDING is sent in the update, which publishes the finished entry.
                contentValues.clear()
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                c.getContentResolver().update(rentryUri, contentValues, null, null)
            }
        } else {
            val videosDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

            val dir = File(videosDir, "prirorel.videodownloader")

            if (!dir.exists()) {
                dir.mkdirs();
            }

            val imgFile = File(
                dir, System.currentTimeMillis().toString() + ".mp4"
            )

            if (!imgFile.exists()) {
                imgFile.createNewFile()
            }

            // Copies in 4 KiB chunks until read returns -1; use closes the file stream on success
            // or failure.
            FileOutputStream(imgFile).use { fos ->
                val buffer = ByteArray(4096)
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    fos.write(buffer, 0, read)
                }
                fos.flush()
            }




            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(imgFile)
            c.sendBroadcast(intent)

            uriString = imgFile.absolutePath
        }


        return uriString

    }

}
