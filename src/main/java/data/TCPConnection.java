/*
 * Talks to a device over TCP, opening a new socket for each call: load or save opens the
 * connection, uses the streams kept in the fields, then closes them. The streams are set only by
 * openConnection, so it must succeed before they or closeConnection are used. saveData sends one
 * fixed 12-byte Modbus TCP frame and prints the raw reply, while loadData opens and closes without
 * exchanging data.
 */
package data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Random;

public class TCPConnection extends Thread implements DeviceConnection {
	protected Socket socket = null;
	protected DataOutputStream os = null;
	protected DataInputStream is = null;
	protected String ip;
	protected int port;

	public TCPConnection(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/**
	 * Returns 0 on success, or -1 if the host can't be resolved or the socket can't be created.
	 */
	protected int openConnection() {
		InetAddress addr = null;
		try {
			addr = InetAddress.getByName(ip);
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			return -1;
		}

		try {
			socket = new Socket(addr, port);
			os = new DataOutputStream(socket.getOutputStream());
			is = new DataInputStream(socket.getInputStream());
			return 0;
		} catch (UnknownHostException e) {
			return -1;
		} catch (IOException e) {
			return -1;
		}
	}

	protected int closeConnection() {
		try {
			os.close();
			is.close();

			socket.close();
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * Only sleeps for 10 ms and ignores interruption.
	 */
	@Override
	public void run() {
		try {
			sleep(10);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public int loadData(DataModel dataModel) {
		if (-1 == openConnection()) {
			return -1;
		}

		return closeConnection();

	}

	@Override
	public int saveData(DataModel dataModel) {
		if (-1 == openConnection()) {
			return -1;
		}

		try {
			// Modbus TCP request: unit 1, function 3, read 5 registers from address 0
			byte[] b = new byte[12];
			// nextInt(255) gives 0 to 254 for each transaction-id byte.
			Random transactionID = new Random();
			b[0] = (byte) transactionID.nextInt(255);
			b[1] = (byte) transactionID.nextInt(255);
			b[2] = 0;
			b[3] = 0;
			b[4] = 0;
			// The length of 6 counts the bytes after it: unit, function, and two 2-byte fields.
			b[5] = 6;
			b[6] = 1;
			b[7] = 3;
			b[8] = 0x0;
			b[9] = 0x0;
			b[10] = 0x0;
			b[11] = 0x5;
			
			os.write(b);
			os.flush();
			byte[] answer = new byte[20];
			// One read may return fewer than 20 bytes or -1, and any unfilled slots print as 0.
			int r = is.read(answer);
			System.out.println("precteno: " + r);
			for(int i=0; i<20; i++){
				System.out.print(answer[i] + "-");
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			// The socket is closed before the error is returned, so it is not left open.
			closeConnection();
			return -1;
		} finally {
			System.out.println("DONE");
		}
		
		return closeConnection();
	}
}
