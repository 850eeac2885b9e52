/*
 * Checks TCPConnection against a server thread on the loopback address. With a listener, loadData
 * and saveData both return 0 and the bytes received form a Modbus TCP read request. With no
 * listener, loadData returns -1.
 */
package data;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class TCPConnectionTest {

	@Test
	public void loadAndSaveTalkToAServerAndFailWithoutOne() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			byte[] request = new byte[12];
			Thread peer = new Thread(() -> {
				try (Socket s = server.accept()) {
					// loadData only connects
				} catch (Exception e) {
				}
				try (Socket s = server.accept()) {
					new DataInputStream(s.getInputStream()).readFully(request);
					// Nineteen zero bytes is the size of a Modbus TCP answer for five registers: a
					// 7-byte header, the function code, a byte count and 10 data bytes.
					s.getOutputStream().write(new byte[19]);
				} catch (Exception e) {
				}
			});
			peer.start();
			TCPConnection connection = new TCPConnection("127.0.0.1", server.getLocalPort());
			assertEquals(0, connection.loadData(DataModel.getDataModel()));
			assertEquals(0, connection.saveData(DataModel.getDataModel()));
			peer.join();
			// a Modbus TCP request: length 6, unit 1, function 3, 5 registers from 0
			assertArrayEquals(new byte[] { 0, 0, 0, 6, 1, 3, 0, 0, 0, 5 }, java.util.Arrays.copyOfRange(request, 2, 12));
		}
		// Closing the socket frees its port, so nothing listens there and the connect fails.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			int port = closed.getLocalPort();
			closed.close();
			assertEquals(-1, new TCPConnection("127.0.0.1", port).loadData(DataModel.getDataModel()));
		}
	}
}
