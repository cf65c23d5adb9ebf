/*
 * Storage-space queries built on StatFs, where bytes are block count or available blocks times
 * block size. The results are formatted for display, floored to megabytes for the system root
 * directory, or returned raw for external storage. isExternalStorageAvailable reads only the
 * external storage state string.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class StorageUtils {
	
	public static String formatAvailableSpace(Context context, File path) {
		StatFs fs = new StatFs(path.getPath());
		// The cast widens before multiplying so large volumes don't overflow int: 1,000,000 blocks
		// of 4096 bytes is 4,096,000,000, past the int range.
		long length = (long)fs.getAvailableBlocks() * fs.getBlockSize();
		return Formatter.formatFileSize(context, length);
	}
	
	public static String formatTotalSpace(Context context, File path) {
		StatFs fs = new StatFs(path.getPath());
		long length = (long)fs.getBlockCount() * fs.getBlockSize();
		return Formatter.formatFileSize(context, length);
	}
	
	public static long getRootTotalMb() {
		StatFs fs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
		long length = (long)fs.getBlockCount() * fs.getBlockSize();
		return length / 1024 / 1024;
	}
	
	public static long getRootUsedMb() {
		StatFs fs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
		long length = (long)fs.getBlockCount() * fs.getBlockSize();
		long free = (long)fs.getAvailableBlocks() * fs.getBlockSize();
		// Each value is floored to whole megabytes before subtracting, so the result can differ by
		// one from flooring the byte difference: 10.2 MB total and 2.9 MB free give 10 − 2 = 8,
		// not 7.
		return (length / 1024 / 1024) - (free / 1024 / 1024);
	}
	
	public static long getRootFreeMb() {
		StatFs fs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
		long free = (long)fs.getAvailableBlocks() * fs.getBlockSize();
		return free / 1024 / 1024;
	}
	
	public static long getExternalTotalBytes() {
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Both values are held as long, so the product doesn't overflow int.
		long blocks = fs.getBlockCount();
		long size = fs.getBlockSize();
		return blocks*size;
	}
	
	public static long getExternalFreeBytes() {
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blocks = fs.getAvailableBlocks();
		long size = fs.getBlockSize();
		return blocks*size;
	}
	
	public static boolean isExternalStorageAvailable(boolean mightWrite) {
		String state = Environment.getExternalStorageState();
		// Mounted read-write always counts; read-only counts only when mightWrite is false.
		if(Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		if(!mightWrite && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}
	
}
