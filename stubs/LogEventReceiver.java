// Stand-in for the receiving log server that SocketHandler sends to; it is not part of the toolkit.
// It listens on a loopback port, reads the LogEvents that each connection writes and prints each
// one through the toolkit's Formatter. Start it after the build:
//   java -cp target/classes stubs/LogEventReceiver.java [port]     (default port 9991)

import com.ibm.log.Formatter;
import com.ibm.log.LogEvent;

import java.io.EOFException;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LogEventReceiver {

    public static void main(String[] args) throws Exception {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 9991;
        Formatter formatter = new Formatter();
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Receiving log events on port " + port);
        while (true) {
            Socket socket = server.accept();
            try {
                ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                while (true) {
                    System.out.print(formatter.format((LogEvent) in.readObject()));
                    System.out.flush();
                }
            } catch (EOFException e) {
                // The sender closed the connection.
            } finally {
                socket.close();
            }
        }
    }
}
