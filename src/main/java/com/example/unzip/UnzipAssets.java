/*
 * Copies a zip archive from the app's assets onto disk, entry by entry. One ZipInputStream walks
 * the entries in archive order and one 8 KB buffer is reused for every file. Folders are created
 * as they are met, and an existing file is either kept or written over, as the caller chooses.
 */
package com.example.unzip;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAssets {
	/**
	 * Unzips the asset assetName, folders and files, under outputDirectory. A file that is already
	 * there is written over only when isReWrite is true.
	 */
	public static void unZip(Context context, String assetName, String outputDirectory, boolean isReWrite) throws IOException {
		new File(outputDirectory).mkdirs();
		ZipInputStream zipInputStream = new ZipInputStream(context.getAssets().open(assetName));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry zipEntry;
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				// Entry names are paths relative to outputDirectory. For example,
				// "Data/Resources/level1.txt" lands in outputDirectory/Data/Resources.
				File file = new File(outputDirectory, zipEntry.getName());
				if (zipEntry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// When a file is skipped, its bytes are never read; the next getNextEntry call
				// moves the stream past them.
				if (file.exists() && !isReWrite) {
					continue;
				}
				// An archive need not list a folder before the files in it, so each file's parent
				// folder is made here.
				file.getParentFile().mkdirs();
				OutputStream outputStream = new FileOutputStream(file);
				try {
					int count;
					// read gives -1 at the end of the current entry, not of the whole archive, so
					// each file receives only its own bytes.
					while ((count = zipInputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, count);
					}
				} finally {
					outputStream.close();
				}
			}
		} finally {
			zipInputStream.close();
		}
	}
}
