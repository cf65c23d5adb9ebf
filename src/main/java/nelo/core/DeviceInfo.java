/*
 * Gathers a plain-text diagnostic report for one device and returns it as bytes: build properties,
 * the host app's package name, heap and system memory, per-process memory from Debug, internal
 * storage usage, display info and, when given, a stack trace. getDeviceInformation writes each
 * line into a PrintStream over an in-memory buffer, and printDiskInfo appends the storage line to
 * that same stream. Sections that need a context print a fallback line or are skipped when the
 * handle or its context is null.
 */
package nelo.core;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import com.nhncorp.nelo2.android.util.DisplayUtil;
import com.nhncorp.nelo2.android.util.StringUtil;

/**
 * <p/>
 * 디바이스 정보를 met collection 해주는 클래스
 */
class DeviceInfo {

    /**
     * Writes one storage line for the filesystem holding dataDirectory, with sizes in kB. Block
     * counts are widened to long before multiplying so large volumes do not overflow int; for
     * example 4096-byte blocks, 1000 in total and 250 available give total 4000kB, used 3000kB,
     * free 1000kB. A null directory or any failure, such as StatFs rejecting the path, still
     * yields a line, so the report keeps its shape.
     */
    private static void printDiskInfo(String title, PrintStream printStream, File dataDirectory) {
        try {

            if (dataDirectory != null) {
                StatFs stats = new StatFs(dataDirectory.getPath());

                long blockSize = (long) stats.getBlockSize();
                long rawTotal = ((long) stats.getBlockCount()) * blockSize;
                long rawAvail = ((long) stats.getAvailableBlocks()) * blockSize;

                long total = rawTotal / 1024;
                long avail = rawAvail / 1024;
                long used = (rawTotal - rawAvail) / 1024;

                printStream.println("[DiskInfo." + title + "] total: " + total + "kB, used: " + used + "kB, free: " + avail + "kB");

            }
            else {
                printStream.println("[DiskInfo." + title + "] No information");
            }

        }
        catch (Exception e) {
            printStream.println("[DiskInfo] " + title + " No information");
        }
    }

    /**
     * 디바이스 정보를 수집해주는 메소드
     * 
     * @param handle handle whose context is queried, may be null
     * @param ex throwable whose stack trace is appended, may be null
     * @return collected device information as bytes
     */
    public static byte[] getDeviceInformation(NeloHandle handle, Throwable ex) {

        // The buffer outlives the try block, so whatever was written before an exception is still
        // returned.
        ByteArrayOutputStream byteaOut = new ByteArrayOutputStream();
        PrintStream writer = new PrintStream(byteaOut);
        try {

            writer.println("Product: " + Build.PRODUCT);
            writer.println("CPU_ABI: " + Build.CPU_ABI);
            writer.println("TAGS: " + Build.TAGS);
            writer.println("VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE);
            writer.println("MODEL: " + Build.MODEL);
            writer.println("SDK: " + Build.VERSION.SDK_INT);
            writer.println("VERSION.RELEASE: " + Build.VERSION.RELEASE);
            writer.println("DEVICE: " + Build.DEVICE);
            writer.println("DISPLAY: " + Build.DISPLAY);
            writer.println("BRAND: " + Build.BRAND);
            writer.println("BOARD: " + Build.BOARD);
            writer.println("FINGERPRINT: " + Build.FINGERPRINT);
            if (handle != null && handle.context != null) {

                if (StringUtil.isNotEmpty(handle.context.getPackageName())) {
                    writer.println("PACKAGE: " + handle.context.getPackageName());
                }
            }
            writer.println("ID: " + Build.ID);
            writer.println("MANUFACTURER: " + Build.MANUFACTURER);
            writer.println("USER: " + Build.USER);

            Runtime info = Runtime.getRuntime();
            // Heap figures of the current VM are bytes divided by 1024 and truncated to int; for
            // example totalMemory 8,388,608 and freeMemory 2,097,152 give total 8192kB, used
            // 6144kB, free 2048kB.
            int total = (int) (info.totalMemory() / 1024);
            int free = (int) (info.freeMemory() / 1024);
            writer.println("[Runtime memory] total: " + total + "kB, used: " + (total - free) + "kB, free: " + free + "kB");

            // This default is kept when there is no context or no ActivityManager, so this section
            // always prints exactly one line.
            String memoryString = "[MemoryInfo] No Information";
            if (handle != null && handle.context != null) {

                ActivityManager am = (ActivityManager) handle.context.getSystemService(handle.context.ACTIVITY_SERVICE);
                if (am != null) {

                    ActivityManager.MemoryInfo meminfo = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(meminfo);

                    memoryString = "[MemoryInfo] availMem: " + (int) (meminfo.availMem / 1024) + "kB, lowMemory: " + meminfo.lowMemory;
                }

            }

            writer.println(memoryString);

            Debug.MemoryInfo debugMemoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(debugMemoryInfo);

            writer.println("[Debug.MemoryInfo] dalvikPss: " + debugMemoryInfo.dalvikPss + "kB, dalvikPrivateDirty: " + debugMemoryInfo.dalvikPrivateDirty
                            + "kB, dalvikSharedDirty: " + debugMemoryInfo.dalvikSharedDirty + "kB, nativePss: " + debugMemoryInfo.nativePss + "kB, nativePrivateDirty: "
                            + debugMemoryInfo.nativePrivateDirty + "kB, nativeSharedDirty: " + debugMemoryInfo.nativeSharedDirty + "kB, otherPss: "
                            + debugMemoryInfo.otherPss + "kB, otherPrivateDirty: " + debugMemoryInfo.otherPrivateDirty + "kB, otherSharedDirty: "
                            + debugMemoryInfo.otherSharedDirty + "kB");

            printDiskInfo("Internal Disk", writer, Environment.getDataDirectory());

            // Display info is added only when there is a handle; a handle whose context is null is
            // still passed on to DisplayUtil.
            if (handle != null) {
                writer.print("[Display] " + DisplayUtil.getDisplayInfo(handle.context));
            }

            if (ex != null) {
                ex.printStackTrace(writer);
            }

        }
        catch (Exception e) {
            // Failures are only logged; the report is cut short at the failing section rather than
            // discarded.
            Log.e("[NELO2]", "[DeviceInfo] getDeviceInformationString error occur : " + e.getMessage());
        }
        writer.close();

        return byteaOut.toByteArray();
    }

}
