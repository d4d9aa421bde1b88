package serialengine;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the serial 1D scan engine, the device that SerialPortService opens. It plays the
 * engine on a pseudo-terminal that util-linux `script` allocates (Java cannot open one itself):
 * path() is the terminal's device, which the service opens as its serial port, and this class reads
 * the frames the service writes there and writes the engine's answers back. A frame is length,
 * opcode, source, status, data, then a 16-bit checksum (0x10000 minus the byte sum, high byte first).
 * It acknowledges each valid frame (0xD0), records the parameter of a parameter frame (0xC6: beep
 * code, then the number, 0xF8 and two bytes for a large one, then the value), and answers a start
 * decode (0xE4) with the barcode that present() puts in front of it, as an 0xF3 frame whose byte 4
 * is the barcode type; a stop decode (0xE5) ends the decode.
 */
public class SerialEngine implements Closeable {

	private final Process process;
	private final InputStream in;
	private final OutputStream out;
	private final String path;
	private final Map<Integer, Integer> parameters = new LinkedHashMap<>();
	private final List<byte[]> frames = new ArrayList<>();
	private int presentedType;
	private byte[] presented;
	private boolean decoding;

	public SerialEngine() throws IOException {
		process = new ProcessBuilder("script", "-q", "-c", "stty raw -echo; tty; exec sleep 100000", "/dev/null")
				.redirectErrorStream(true).start();
		in = process.getInputStream();
		out = process.getOutputStream();
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0 && b != '\n') {
			line.write(b);
		}
		path = line.toString(StandardCharsets.US_ASCII.name()).trim();
		if (!path.startsWith("/dev/")) {
			close();
			throw new IOException("no pseudo-terminal: " + path);
		}
		Thread reader = new Thread(this::run, "SerialEngine");
		reader.setDaemon(true);
		reader.start();
	}

	/** The device path the service opens. */
	public String path() {
		return path;
	}

	/** Puts a barcode in front of the engine; a running decode reads it at once. */
	public synchronized void present(int type, String data) throws IOException {
		presentedType = type;
		presented = data.getBytes(StandardCharsets.ISO_8859_1);
		if (decoding) {
			decode();
		}
	}

	/** The value last set for parameter num, or null. */
	public synchronized Integer parameter(int num) {
		return parameters.get(num);
	}

	/** Every valid frame received so far. */
	public synchronized List<byte[]> frames() {
		return new ArrayList<>(frames);
	}

	@Override
	public void close() {
		process.destroy();
	}

	private void run() {
		byte[] frame = new byte[258];
		try {
			int length;
			while ((length = in.read()) >= 0) {
				frame[0] = (byte) length;
				int size = 1;
				while (size < length + 2) {
					int n = in.read(frame, size, length + 2 - size);
					if (n < 0) {
						return;
					}
					size += n;
				}
				long cs = checksum(frame, length);
				if (length < 4 || (frame[length] & 0xff) != ((cs >> 8) & 0xff) || (frame[length + 1] & 0xff) != (cs & 0xff)) {
					continue;
				}
				answer(Arrays.copyOf(frame, length + 2));
			}
		} catch (IOException e) {
			// the terminal is gone
		}
	}

	private synchronized void answer(byte[] frame) throws IOException {
		frames.add(frame);
		int length = frame[0] & 0xff;
		int opcode = frame[1] & 0xff;
		send(0xD0);
		if (opcode == 0xC6 && length > 6) {
			int pos = 5;
			int num = frame[pos++] & 0xff;
			if (num == 0xF8) {
				num = ((frame[pos] & 0xff) << 8) | (frame[pos + 1] & 0xff);
				pos += 2;
			}
			parameters.put(num, frame[pos] & 0xff);
		} else if (opcode == 0xE4) {
			decoding = true;
			if (presented != null) {
				decode();
			}
		} else if (opcode == 0xE5) {
			decoding = false;
		}
	}

	private void decode() throws IOException {
		decoding = false;
		byte[] data = new byte[presented.length + 1];
		data[0] = (byte) presentedType;
		System.arraycopy(presented, 0, data, 1, presented.length);
		send(0xF3, data);
	}

	private void send(int opcode, byte... data) throws IOException {
		byte[] frame = new byte[data.length + 6];
		frame[0] = (byte) (data.length + 4);
		frame[1] = (byte) opcode;
		System.arraycopy(data, 0, frame, 4, data.length);
		long cs = checksum(frame, data.length + 4);
		frame[data.length + 4] = (byte) (cs >> 8);
		frame[data.length + 5] = (byte) cs;
		out.write(frame);
		out.flush();
	}

	private static long checksum(byte[] frame, int length) {
		long sum = 0;
		for (int i = 0; i < length; i++) {
			sum += frame[i] & 0xff;
		}
		return 0x10000 - (sum & 0xffff);
	}
}
