/*
 * Starts with no port.properties, so no device answers. Checks that a failed opening of the
 * calibration view releases the parameter lock and leaves the Outputs view as it was, including a
 * change made after Send that was never sent.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import data.DataModel;

import org.junit.BeforeClass;
import org.junit.Test;

public class CalibrationWithoutDeviceTest {
	static MainFrame view;

	@BeforeClass
	public static void startProgram() throws Exception {
		view = start();
	}

	@Test
	public void calibrationWithoutADeviceLeavesTheOutputsWorkingAndAsTheyWere() throws Exception {
		Outputs out = view.out;
		click(view.myMenu.itemOutputs);
		run(() -> {
			out.Chan1[2].setSelectedIndex(6);
			out.Chan2[2].setSelectedIndex(1);
			out.Vot[2].setSelectedIndex(1);
		});
		// Send takes the screen into the model; no device answers
		click(toolbarButton(view, "iconSend"));
		answer(text("connectionSerError"));
		// This change exists only on screen, so it shows whether the failed calibration reloads
		// the view from the model.
		run(() -> out.Chan3[2].setSelectedIndex(4));
		String shown = onEdt(() -> screen(view));

		click(view.myMenu.itemCalibration);
		answer(text("connectionSerError"));
		settle(view);
		assertFalse(DataModel.getDataModel().getParametersLockerState());
		click(view.myMenu.itemOutputs);
		assertEquals(shown, onEdt(() -> screen(view)));
		assertEquals(6, out.Chan1[2].getSelectedIndex());
		assertEquals(4, out.Chan3[2].getSelectedIndex());
		assertEquals(1, out.Vot[2].getSelectedIndex());

		click(out.RelayBoard1);
		assertTrue(out.Open[4].isEnabled());
	}
}
