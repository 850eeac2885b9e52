/*
 * Stand-in for the gas-detection controller on the serial line; not its firmware. It makes a pty
 * pair with socat, links the program's end as a serial port (default /dev/ttyUSB9) and answers
 * the configuration program's requests on the other end as slave address N (default 1):
 *   function 100 reads a register block, 101 writes one, 102 reads 10 log entries.
 * Register blocks and log entries live in a plain text file, which it writes back after each
 * write and reads again when it was changed by hand:
 *   OFFSET: b b b ...             one register block, decimal bytes
 *   event: y m d h mi s module e  one log entry (year after 2000)
 * Usage: java stubs/device/Device.java [--port /dev/ttyUSB9] [--address 1] device.txt
 */

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Device {
	/** Register block offsets and their payload lengths in bytes. */
	static final int[][] BLOCKS = { { 0, 36 }, { 13, 47 }, { 18, 3 }, { 30, 88 }, { 46, 88 }, { 110, 88 },
			{ 166, 24 }, { 182, 16 }, { 190, 54 }, { 226, 80 }, { 236, 64 }, { 244, 16 }, { 252, 1 }, { 253, 12 } };
	static final int LOG_ENTRIES = 10;
	static final int LOG_ENTRY_SIZE = 8;

	Map<Integer, int[]> memory = new TreeMap<Integer, int[]>();
	List<int[]> events = new ArrayList<int[]>();
	final Path file;
	final int address;
	/** Time and file key of the file as last read or written; another one means an edit. */
	List<Object> loaded;

	Device(Path file, int address) {
		this.file = file;
		this.address = address;
	}

	public static void main(String[] args) throws Exception {
		String port = "/dev/ttyUSB9";
		int address = 1;
		String file = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--port"))
				port = args[++i];
			else if (args[i].equals("--address"))
				address = Integer.parseInt(args[++i]);
			else
				file = args[i];
		}
		if (file == null) {
			System.err.println("usage: java Device.java [--port /dev/ttyUSB9] [--address 1] device.txt");
			System.exit(2);
		}
		Device device = new Device(Path.of(file), address);
		device.load();

		Path own = Files.createTempDirectory("device").resolve("tty");
		final Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port,
				"pty,raw,echo=0,link=" + own).inheritIO().start();
		// socat removes its links when it ends
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			socat.destroy();
			try {
				socat.waitFor();
			} catch (InterruptedException e) {
			}
		}));
		for (int i = 0; i < 100 && !(Files.exists(own) && Files.exists(Path.of(port))); i++)
			Thread.sleep(50);
		System.out.println("device " + address + " on " + port + ", memory in " + file);
		try (InputStream in = new FileInputStream(own.toFile()); OutputStream out = new FileOutputStream(own.toFile())) {
			while (true) {
				int[] frame = readFrame(in);
				int[] reply = null;
				try {
					reply = device.answer(frame);
				} catch (RuntimeException e) {
					System.out.println("cannot read " + file + ": " + e);
				}
				if (reply != null) {
					byte[] bytes = new byte[reply.length];
					for (int i = 0; i < reply.length; i++)
						bytes[i] = (byte) reply[i];
					out.write(bytes);
					out.flush();
				}
			}
		}
	}

	/** A frame ends when the line stays silent for 20 ms, as in Modbus RTU. */
	static int[] readFrame(InputStream in) throws IOException, InterruptedException {
		List<Integer> bytes = new ArrayList<Integer>();
		int b = in.read();
		if (b < 0)
			throw new IOException("the line was closed");
		bytes.add(b);
		while (true) {
			Thread.sleep(20);
			if (in.available() == 0)
				break;
			while (in.available() > 0)
				bytes.add(in.read());
		}
		return bytes.stream().mapToInt(Integer::intValue).toArray();
	}

	/** The reply to a request, or null when it is not for this device or not valid. */
	synchronized int[] answer(int[] frame) throws IOException {
		if (frame.length < 7 || frame[0] != address || !Arrays.equals(crc(frame, frame.length - 2),
				Arrays.copyOfRange(frame, frame.length - 2, frame.length)))
			return null;
		if (!stamp(file).equals(loaded))
			load();
		int function = frame[1];
		int offset = (frame[2] << 8) | frame[3];
		int length = blockLength(offset);
		int[] payload;
		if (function == 100 && length > 0) {
			payload = block(offset);
		} else if (function == 101 && length > 0 && frame.length == 7 + length) {
			memory.put(offset, Arrays.copyOfRange(frame, 5, 5 + length));
			save();
			System.out.println("write " + offset + " (" + length + " bytes)");
			return withCrc(Arrays.copyOf(frame, 5));
		} else if (function == 102) {
			payload = new int[LOG_ENTRIES * LOG_ENTRY_SIZE];
			for (int i = 0; i < LOG_ENTRIES && offset + i < events.size(); i++)
				System.arraycopy(events.get(offset + i), 0, payload, i * LOG_ENTRY_SIZE, LOG_ENTRY_SIZE);
		} else {
			return null;
		}
		System.out.println((function == 100 ? "read " : "read log ") + offset + " (" + payload.length + " bytes)");
		int[] reply = new int[3 + payload.length];
		reply[0] = address;
		reply[1] = function;
		reply[2] = payload.length;
		System.arraycopy(payload, 0, reply, 3, payload.length);
		return withCrc(reply);
	}

	static int blockLength(int offset) {
		for (int[] b : BLOCKS)
			if (b[0] == offset)
				return b[1];
		return 0;
	}

	int[] block(int offset) {
		int[] b = memory.get(offset);
		return b != null ? b : new int[blockLength(offset)];
	}

	/** Modbus CRC-16 (polynomial 0xA001, start 0xFFFF), low byte first. */
	static int[] crc(int[] data, int length) {
		int crc = 0xFFFF;
		for (int i = 0; i < length; i++) {
			crc ^= data[i] & 0xFF;
			for (int bit = 0; bit < 8; bit++)
				crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
		}
		return new int[] { crc & 0xFF, crc >> 8 };
	}

	static int[] withCrc(int[] data) {
		int[] frame = Arrays.copyOf(data, data.length + 2);
		int[] crc = crc(data, data.length);
		frame[data.length] = crc[0];
		frame[data.length + 1] = crc[1];
		return frame;
	}

	void load() throws IOException {
		if (Files.exists(file)) {
			// taken before the read, so an edit made during it is read at the next request
			List<Object> stamp = stamp(file);
			Map<Integer, int[]> memory = new TreeMap<Integer, int[]>();
			List<int[]> events = new ArrayList<int[]>();
			for (String line : Files.readAllLines(file)) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] parts = line.split(":", 2);
				int[] values = Arrays.stream(parts[1].trim().split("\\s+")).filter(s -> !s.isEmpty())
						.mapToInt(Integer::parseInt).toArray();
				if (parts[0].trim().equals("event"))
					events.add(Arrays.copyOf(values, LOG_ENTRY_SIZE));
				else {
					int offset = Integer.parseInt(parts[0].trim());
					memory.put(offset, Arrays.copyOf(values, blockLength(offset)));
				}
			}
			this.memory = memory;
			this.events = events;
			loaded = stamp;
		} else {
			save();
		}
	}

	void save() throws IOException {
		StringBuilder s = new StringBuilder("# register blocks \"OFFSET: bytes\" and log entries \"event: y m d h mi s module event\"\n");
		for (int[] b : BLOCKS)
			s.append(b[0]).append(":").append(join(block(b[0]))).append('\n');
		for (int[] e : events)
			s.append("event:").append(join(e)).append('\n');
		// written beside and moved over, so a reader never sees half a file
		Path written = Files.writeString(file.resolveSibling(file.getFileName() + ".new"), s);
		List<Object> stamp = stamp(written);
		Files.move(written, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		loaded = stamp;
	}

	/** An edit moved over the file, as editors save, may keep the time but not the file key. */
	static List<Object> stamp(Path p) throws IOException {
		BasicFileAttributes a = Files.readAttributes(p, BasicFileAttributes.class);
		return Arrays.asList(a.lastModifiedTime(), a.fileKey());
	}

	static String join(int[] values) {
		StringBuilder s = new StringBuilder();
		for (int v : values)
			s.append(' ').append(v);
		return s.toString();
	}
}
