package com.dralatix.utility;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts the files whose name, without its extension, is the given name. */
public class SearchFile implements FilenameFilter {

	private final String baseName;

	public SearchFile(String baseName) {
		this.baseName = baseName;
	}

	@Override
	public boolean accept(File dir, String filename) {
		int dot = filename.lastIndexOf('.');
		String name = dot == -1 ? filename : filename.substring(0, dot);
		return name.equals(baseName);
	}
}
