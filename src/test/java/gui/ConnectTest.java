/*
 * Presses the connect toolbar button twice. With the device running, the found port is reported
 * and written to port.properties. After the device stops, the program says none answers and the
 * status bar shows the portRcgntFin text.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConnectTest extends WithDevice {
	@BeforeClass
	public static void startProgram() throws Exception {
		startWithDevice(1);
	}

	@Test
	public void connectFindsTheDeviceOrSaysThatNoneAnswers() throws Exception {
		click(toolbarButton(view, "portRcgnt"));
		answer(text("ggxlFoundOn") + " " + DeviceStandIn.PORT + ".");
		waitFor(() -> Files.exists(PORT_PROPERTIES) && Gui.read(PORT_PROPERTIES).contains("connectionPort=" + DeviceStandIn.PORT));

		device.stop();
		click(toolbarButton(view, "portRcgnt"));
		answer(text("ggxlNotFound"));
		assertEquals(text("portRcgntFin"), onEdt(() -> status(view)));
	}
}
