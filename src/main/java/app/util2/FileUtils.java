/*
 * Recursive file helpers: deleting a tree depth-first, copying a tree by mirroring its
 * directories, zipping a folder with entry names relative to its root, and saving a view's drawing
 * cache as a PNG on external storage. zipFolder owns the zip stream and passes the folder as both
 * source and root to addFilesToZip, which keeps that root through the recursion.
 */
package app.util2;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {
	
	public static void deleteRecursive(File fileOrDirectory) throws IOException 
	{
		// Children go first because File.delete fails on a non-empty directory; the first failure
		// throws and stops the walk.
		if (fileOrDirectory.isDirectory()) 
		{
			File[] files = fileOrDirectory.listFiles();
			for (File child : files) 
			{
				deleteRecursive(child);
			}
		}
		
		if (!fileOrDirectory.delete()) 
		{
			throw new FileNotFoundException("Failed to delete file: " + fileOrDirectory);
		}
	}
	
	public static void copyRecursive(File src, File dest) throws IOException
	{
		if(src.isDirectory())
		{
			// mkdir creates only the last path level, so dest's parent must already exist; its
			// return value is ignored.
			if(!dest.exists())
			{
				dest.mkdir();
			}
			for(String file : src.list())
			{
				copyRecursive(new File(src, file), new File(dest, file));
			}
		}
		else
		{
			copyFile(src, dest);
		}
	}
	
	public static final void addFilesToZip(File source, File root, ZipOutputStream res) throws IOException
	{
		File[] files = source.listFiles();
		int count;
		byte[] buffer = new byte[8192];
		for (int i = 0, length = files.length; i < length; i++)
		{
			if (files[i].isDirectory())
			{
				addFilesToZip(files[i], root, res);
			}
			else try (FileInputStream in = new FileInputStream(files[i]))
			{
				// The entry name is the path minus root's path and one separator: root /a and file
				// /a/b/c.txt give b/c.txt. Directories get no entries of their own, so empty ones
				// don't appear.
				res.putNextEntry(new ZipEntry(files[i].getPath().substring(root.getPath().length() +1)));
				while (-1 != (count = in.read(buffer)))
				{
					res.write(buffer, 0, count);
				}
			}
		}
	}
	
	public static boolean captureScreenshot(View view, int quality)
	{
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		try
		{
			// The file is screenshot-<current millis>.png in napp_cs/log under external storage;
			// that directory is not created here, so if it is missing the stream throws and the
			// method returns false.
			FileOutputStream fos = new FileOutputStream(new File(path + "/napp_cs/log/", String.format("screenshot-%d.png", System.currentTimeMillis())));
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
			fos.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public static void copyFile(File src, File dest) throws IOException
	{
		try (FileInputStream fis = new FileInputStream(src);
				FileOutputStream fos = new FileOutputStream(dest))
		{
			int readcount = 0;
			
			while((readcount = fis.read()) != -1)
			{
				fos.write(readcount);
			}
		}
		catch(IOException e)
		{
			// Logs and rethrows, so callers still get the IOException after both streams have been
			// closed.
			e.printStackTrace();
			throw e;
		}
	}
	
	public static final void zipFolder(File source, File zip) throws IOException
	{
		try (ZipOutputStream res = new ZipOutputStream(new FileOutputStream(zip)))
		{
			addFilesToZip(source, source, res);
		}
	}
}
