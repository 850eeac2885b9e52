/*
 * Checks that the connection dialog offers the device's port and, on save, writes the chosen port,
 * address, speed and parity to port.properties and closes. Also checks that the model reads these
 * values back from the file.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import data.DataModel;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConnectionDialogTest extends WithDevice {
	@BeforeClass
	public static void startProgram() throws Exception {
		startWithDevice(2);
	}

	@Test
	public void theDialogListsThePortsAndSavesTheChoiceForTheNextStart() throws Exception {
		click(view.myMenu.itemConnectiontype);
		ConnectionDialog d = window(ConnectionDialog.class);
		run(() -> {
			d.connection.setSelectedItem(DeviceStandIn.PORT);
			d.adr.setSelectedIndex(1);
			d.speed.setSelectedIndex(3);
			d.parity.setSelectedIndex(0);
		});
		assertEquals(DeviceStandIn.PORT, d.connection.getSelectedItem());
		click(d.save);
		assertFalse(d.isDisplayable());
		assertTrue(Files.readAllLines(PORT_PROPERTIES).containsAll(java.util.List.of(
				"connectionPort=" + DeviceStandIn.PORT, "CON_adr=2", "CON_speed=3", "CON_parity=0")));

		DataModel m = DataModel.getDataModel();
		// The model is changed first so that the values checked next can only come from the file;
		// address entry 1 was saved as CON_adr=2.
		m.CON_adr = 1;
		m.connectionPort = "";
		assertEquals(0, m.loadComPropertiesFromFile());
		assertEquals(2, m.CON_adr);
		assertEquals(3, m.CON_speed);
		assertEquals(DeviceStandIn.PORT, m.connectionPort);
	}

	@Test
	public void savingWithNoAddressSelectedKeepsTheStoredAddress() throws Exception {
		// An address of 0 in the model is written back as it is when the dialog is saved after
		// only the speed was changed.
		DataModel.getDataModel().CON_adr = 0;
		click(view.myMenu.itemConnectiontype);
		ConnectionDialog d = window(ConnectionDialog.class);
		run(() -> d.speed.setSelectedIndex(2));
		click(d.save);
		assertFalse(d.isDisplayable());
		assertTrue(Files.readAllLines(PORT_PROPERTIES).containsAll(java.util.List.of("CON_adr=0", "CON_speed=2")));
	}
}
