/*
 * Sets values in the data model, opens the service dialog and checks that it shows them, replaces
 * bad entries and, on Save, writes the edited values back to the model.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import data.DataModel;

import java.awt.event.FocusEvent;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsTest {
	static MainFrame view;

	@BeforeClass
	public static void startProgram() throws Exception {
		view = start();
	}

	@Test
	public void serviceShowsTheModelCorrectsBadValuesAndSavesThem() throws Exception {
		DataModel m = DataModel.getDataModel();
		m.setServisPwd(1234);
		m.setUnits("ppm");
		m.setRTUAddress(5);
		click(view.myMenu.itemService);
		SettingsDialog d = window(SettingsDialog.class);
		assertEquals(text("settingstitle"), d.getTitle());
		assertEquals("1234", d.servisPwd.getText());
		assertEquals("321", d.calibrationPwd.getText());
		assertEquals("ppm", d.userUnits.getText());
		assertEquals("5", d.adr.getSelectedItem());
		assertEquals("172", d.ip.ip1.getText());

		run(() -> {
			d.servisPwd.setText("0");
			d.calibrationPwd.setText("abc");
			d.resetPwd.setText("10000");
			d.userUnits.setText("mg/m3xyz");
			// setText raises no focus event, so focusLost is called directly to apply the unit's
			// length limit, here cutting it to six characters.
			d.focusLost(new FocusEvent(d.userUnits, FocusEvent.FOCUS_LOST));
		});
		// Out-of-range or non-numeric passwords fall back to the values shown before, while the
		// reset password shows 0.
		assertEquals("1234", d.servisPwd.getText());
		assertEquals("321", d.calibrationPwd.getText());
		assertEquals("0", d.resetPwd.getText());
		assertEquals("mg/m3x", d.userUnits.getText());

		run(() -> {
			d.servisPwd.setText("4321");
			// The out-of-range 300 is expected to be saved as 255, and list index 1 as RTU address
			// 2.
			d.ip.ip1.setText("300");
			d.adr.setSelectedIndex(1);
			d.formatDate_US.doClick();
		});
		click(d.save);
		assertFalse(d.isDisplayable());
		assertEquals(4321, m.getServisPwd());
		assertEquals("mg/m3x", m.getUnits());
		assertEquals(255, m.getIPAddress()[0]);
		assertEquals(2, m.getRTUAddress());
		assertTrue(m.getDateFormat());
	}
}
