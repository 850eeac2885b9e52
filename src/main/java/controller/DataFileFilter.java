package controller;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for configuration files: folders and files ending in .dat.
 */
public class DataFileFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".dat");
	}

	public String getDescription() {
		return "*.dat";
	}
}
