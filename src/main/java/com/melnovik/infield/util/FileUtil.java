/*
 * Computes file checksums and scans the device camera folder for photos that already carry GPS
 * data. buildMd5 streams a file through an MD5 digest and returns it as lowercase hex.
 * getImagesFromGallery walks the DCIM/Camera folder newest first and keeps only images whose EXIF
 * holds a GPS latitude. It posts a start and an end animation event on the default EventBus around
 * the scan. getCameraStorageDirectory returns the same folder the scan reads.
 */
package com.melnovik.infield.util;

import android.media.ExifInterface;
import android.os.Environment;

import com.melnovik.infield.event.AnimationEvent;
import com.melnovik.infield.model.ImageData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.greenrobot.eventbus.EventBus;

public class FileUtil {
    /**
     * Lookup table that maps a 4-bit value (0 to 15) to its lowercase hex character.
     */
    private static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String buildMd5(String filePath) throws IOException {
        String value = "";
        // The stream is opened before the try, so a missing file throws out of the method instead
        // of being caught below.
        FileInputStream fis = new FileInputStream(filePath);

        try {
            byte[] bytes = new byte[4096];
            MessageDigest digest = MessageDigest.getInstance("MD5");

            int byteCount;
            while ((byteCount = fis.read(bytes)) != -1) {
                digest.update(bytes, 0, byteCount);
            }

            byte[] messageDigest = digest.digest();

            StringBuilder sb = new StringBuilder(32);
            for (byte b : messageDigest) {
                // Shifting a negative byte sign-extends it, so the mask keeps only the high
                // nibble; for byte 0xff (-1) both halves give 15 and append "ff". Each of the 16
                // digest bytes gives two characters, hence the capacity of 32.
                sb.append(hexDigits[(b >> 4) & 0x0f]);
                sb.append(hexDigits[b & 0x0f]);
            }

            value = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            fis.close();
        }
        return value;
    }

    public static ArrayList<ImageData> getImagesFromGallery() {
        // The true/false pair of events brackets the scan so listeners can show and hide a busy
        // animation.
        EventBus.getDefault().post(new AnimationEvent(true));
        ArrayList<ImageData> imagesList = new ArrayList<ImageData>();
        File directory = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        if (directory.exists() && directory.isDirectory()) {

            // A null extension filter with recursion set to true lists every file in the folder
            // and its subfolders.
            Collection<File> c = FileUtils.listFiles(directory, null, true);
            List<File> files = new ArrayList<File>(c);

            // Most recently modified files come first, so the returned list is ordered newest to
            // oldest.
            Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (File file : files) {
                String fileName = file.getName();
                Date dateObj = new Date(file.lastModified());
                String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(dateObj);
                String path = file.getPath();
                ExifInterface ex = null;
                try {
                    ex = new ExifInterface(path);
                    // Only images whose EXIF has a GPS latitude are kept; a file that
                    // ExifInterface cannot read is printed and skipped.
                    if (ex.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null) {
                        ImageData im = new ImageData(fileName, date, path);
                        imagesList.add(im);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When the camera folder is missing it is created, and the method returns an empty
            // list.
            directory.mkdirs();
        }
        EventBus.getDefault().post(new AnimationEvent(false));
        return imagesList;
    }

    public static File getCameraStorageDirectory() {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
    }
}
