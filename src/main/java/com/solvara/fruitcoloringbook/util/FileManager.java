package com.solvara.fruitcoloringbook.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers for the workbook folder.
 */
public class FileManager {

	/**
	 * The files in the folder in name order, which is date-time order for saved pages.
	 */
	public static List<File> getFiles(File folder) {
		List<File> files = new ArrayList<File>();
		File[] list = folder.listFiles();
		if (list != null) {
			Arrays.sort(list);
			for (File file : list) {
				if (file.isFile())
					files.add(file);
			}
		}
		return files;
	}

	public static void copyFileUsingFileChannels(File source, File dest) throws IOException {
		FileChannel inputChannel = new FileInputStream(source).getChannel();
		try {
			FileChannel outputChannel = new FileOutputStream(dest).getChannel();
			try {
				outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
			} finally {
				outputChannel.close();
			}
		} finally {
			inputChannel.close();
		}
	}
}
