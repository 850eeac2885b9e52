/*
 * Reads the event log from a device at address 2 and checks the list shown and the archive file
 * written with it. Also checks the errors for a log read that gets no answer and for an archive
 * that cannot be written.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import data.DataModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

public class LogsTest extends WithDevice {
	@BeforeClass
	public static void startProgram() throws Exception {
		// the device answers at address 2, which only the connection settings name
		startWithDevice(2, settings(2));
	}

	@Test
	public void theLogIsReadArchivedAndShownWithoutImpossibleDates() throws Exception {
		// Each entry is year, month, day, hour, minute and second followed by two codes. For
		// example, 24, 3, 15, 10, 30, 0 is shown as 15-03-2024 10:30:00, and codes 3 and 5 give
		// the ls3 and le5 texts. The entry with month 13 is left out.
		device.events(new int[] { 24, 3, 15, 10, 30, 0, 3, 5 }, new int[] { 24, 13, 1, 0, 0, 0, 1, 1 },
				new int[] { 24, 3, 16, 8, 0, 5, 0, 51 });
		click(view.myMenu.itemLogs);
		waitFor(() -> centre(view) == view.logList && text("ok").equals(status(view)));
		String shown = find(view.logList, JTextArea.class, a -> true).getText();
		String[] lines = shown.split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0].startsWith("15-03-2024 10:30:00") && lines[0].contains(text("ls3")));
		assertTrue(lines[0].endsWith(" " + text("le5")));
		assertTrue(lines[1].startsWith("16-03-2024 08:00:05") && lines[1].endsWith(" " + text("le51")));

		File[] archives = new File(".").listFiles((dir, name) -> name.startsWith("events archive"));
		assertEquals(1, archives.length);
		// The archive is read as UTF-16, and any carriage returns are removed before it is
		// compared with the shown text.
		assertEquals(shown, new String(Files.readAllBytes(archives[0].toPath()), StandardCharsets.UTF_16).replace("\r", ""));

		// nothing overwrites the status once the read is over
		Thread.sleep(1200);
		assertEquals(text("ok"), status(view));
	}

	@Test
	public void aLogReadThatGetsNoAnswerIsAnError() throws Exception {
		// Nothing answers at address 3; the finally puts back address 2 for the other tests.
		DataModel.getDataModel().CON_adr = 3;
		try {
			click(view.myMenu.itemLogs);
			answer(text("connectionSerError"));
		} finally {
			DataModel.getDataModel().CON_adr = 2;
		}
	}

	@Test
	public void anArchiveThatCannotBeWrittenIsAnError() throws Exception {
		// folders in the way of the archive names of the coming minute
		java.util.List<File> inTheWay = new java.util.ArrayList<File>();
		long now = System.currentTimeMillis();
		// One folder for each second of the coming minute, so whichever second the archive is
		// named at, a folder already holds that name.
		for (int s = 0; s < 60; s++)
			inTheWay.add(new File("events archive\\events archive "
					+ new java.text.SimpleDateFormat("dd-MM-yyyy HH-mm-ss").format(new java.util.Date(now + s * 1000)) + ".dat"));
		try {
			for (File f : inTheWay)
				f.mkdir();
			run(view::viewChannel);
			click(view.myMenu.itemLogs);
			answer(text("fileSaveError"));
			assertEquals(view.channel, centre(view));
		} finally {
			for (File f : inTheWay)
				f.delete();
		}
	}
}
