/*
 * Stand-in for the gift-code activation server, which cannot be had here. A licence server's
 * stand-in always refuses: it reads each request (a zero byte, an MD5 digest, a 256-byte RSA
 * block) and answers the MD5 digest of a single zero byte followed by 0, which the app reads as a
 * wrong code. Tests point the server's name at this machine with a hosts file.
 */
package host;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public final class ActivationServer extends Thread {
	private final ServerSocket socket;
	/** Each request as received: the leading byte, the digest and the encrypted block. */
	public final List<byte[]> requests = new ArrayList<byte[]>();

	public ActivationServer(int port) throws IOException {
		socket = new ServerSocket(port, 4, InetAddress.getByName("127.0.0.1"));
		setDaemon(true);
		start();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				byte[] request = new byte[1 + 16 + 256];
				new DataInputStream(client.getInputStream()).readFully(request);
				synchronized (requests) {
					requests.add(request);
				}
				OutputStream out = client.getOutputStream();
				out.write(MessageDigest.getInstance("MD5").digest(new byte[1]));
				out.write(0);
				out.flush();
			} catch (IOException e) {
			} catch (NoSuchAlgorithmException e) {
				throw new Error(e);
			}
		}
	}

	public void close() throws IOException {
		socket.close();
	}
}
