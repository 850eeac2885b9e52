/*
 * Checks that the two language files are listed in order and share their keys. Copying either one
 * makes lang.properties its exact copy, and the Czech file names itself in its lang key.
 */
package gui;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.Test;

public class LanguageTest {

	static Properties load(String file) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		return p;
	}

	@Test
	public void theLanguageFilesAreListedAndTheChosenOneBecomesTheProgramsTexts() throws Exception {
		assertArrayEquals(new String[] { "Czech.lang.properties", "English.lang.properties" }, Lang.getLanguages());
		Properties czech = load("languages/Czech.lang.properties");
		assertEquals(load("languages/English.lang.properties").keySet(), czech.keySet());

		Lang.copyFile("Czech");
		assertEquals(czech, load("lang.properties"));
		assertEquals("Czech", load("lang.properties").getProperty("lang"));
		Lang.copyFile("English");
		// Comparing raw text rather than loaded properties shows the copy matches the file
		// exactly, comments and line order included.
		assertEquals(Files.readString(Path.of("languages/English.lang.properties")), Files.readString(Path.of("lang.properties")));
	}
}
