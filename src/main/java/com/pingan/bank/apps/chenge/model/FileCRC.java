package com.pingan.bank.apps.chenge.model;

import java.util.List;

/**
 * The expected files of the APK, as read from the asset "file".
 */
public class FileCRC {
	private List<FileEntry> files;

	public List<FileEntry> getFiles() {
		return files;
	}
}
