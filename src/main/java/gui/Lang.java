/*
 * Lists the language files in ./languages and copies a chosen one to lang.properties in the
 * working directory, line by line. The list is sorted by name and keeps the full file names with
 * their .lang.properties suffix.
 */
package gui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;

public class Lang {
	
	public static String[] getLanguages(){
		File f = new File("./languages");
		String[] sa = f.list(new FilenameFilter() { 
			public boolean accept(File f, String s){ 
				if ( s.endsWith(".lang.properties") ) 
	                return true;
	            else
	            	return false;	
	        } 
	  	} 
	    );	    
	    Arrays.sort(sa);
	    return sa;
	}	
	
	public static void copyFile(String lang) throws FileNotFoundException, IOException{
		
		// The lang argument is the bare name; the suffix is added here.
		try (BufferedReader br = new BufferedReader(new FileReader("./languages/" + lang + ".lang.properties"));
				BufferedWriter wr = new BufferedWriter(new FileWriter("lang.properties"))) {
			while (br.ready()){
				wr.write(br.readLine() + "\n");
			}
			wr.flush();
		}
	}
}
