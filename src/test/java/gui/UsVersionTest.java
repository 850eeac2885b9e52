/*
 * Starts the program with sw_type=true among the port settings and checks the US version's title,
 * its disabled calibration and its month-first log dates.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

public class UsVersionTest extends WithDevice {
	@BeforeClass
	public static void startProgram() throws Exception {
		startWithDevice(1, settings(1, "sw_type=true"));
	}

	@Test
	public void theUsVersionHasItsTitleNoCalibrationAndMonthFirstDates() throws Exception {
		assertEquals(text("title") + " - " + text("usVersion"), view.getTitle());
		assertFalse(view.myMenu.itemCalibration.isEnabled());
		assertFalse(toolbarButton(view, "iconCalibration").isEnabled());

		// One log entry, with the year counted after 2000: March 15 2024, 10:30:00, which must
		// show as 03-15-2024.
		device.events(new int[] { 24, 3, 15, 10, 30, 0, 3, 5 });
		click(view.myMenu.itemLogs);
		waitFor(() -> centre(view) == view.logList && text("ok").equals(status(view)));
		assertTrue(find(view.logList, JTextArea.class, a -> true).getText().startsWith("03-15-2024 10:30:00"));
	}
}
