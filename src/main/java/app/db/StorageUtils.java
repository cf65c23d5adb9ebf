/*
 * Reports free bytes on internal or external storage via StatFs and checks whether a given size
 * fits with a one-megabyte margin. An unmounted external volume counts as zero free bytes, so
 * hasSpace then returns false.
 */
package app.db;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

	private static File getStorageDir(boolean external) {
        File file = null;

        if (external) {
        	if(isExternalMounted()) {
        		file = Environment.getExternalStorageDirectory();
        	}
        } else {
        	file = Environment.getDataDirectory();
        }

        return file;
	}

    public static boolean isExternalMounted() {
		String state = Environment.getExternalStorageState();
        return (state.compareTo(Environment.MEDIA_MOUNTED) == 0);
    }

	public static boolean hasSpace(long requirement, boolean external) {

		long freeSpace = getAvailableBytes(external);
        // For example, a 5000-byte requirement needs more than 1053576 free bytes, since the
        // comparison is strict.
        long needSpace = requirement + (1024*1024);

        return freeSpace > needSpace;
	}

    private static synchronized long getAvailableBytes(boolean external) {

        File file = getStorageDir(external);
        if(file == null) {
        	return 0;
        }

        StatFs stats = new StatFs(file.getPath());
        long blockSize = stats.getBlockSize();
        long blocks = stats.getAvailableBlocks();

        return (blocks * blockSize);
    }
}
