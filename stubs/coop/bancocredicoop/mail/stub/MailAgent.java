// Stand-in for the bank's mail agent (the "bimd" server, not served): listens at
// banca.mail.server.ip:banca.mail.server.port for the name of a ".mail" request that the program
// wrote in mail.template.dest.file.path (IPControlServiceEJB), reads its [MAILn] sections and sends
// each one, here by printing its addressee and subject; a name with no file is refused by closing
// without reading it. Started and stopped by the start (org.jboss.Main).
package coop.bancocredicoop.mail.stub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public final class MailAgent implements Runnable {

    private final ServerSocket socket;

    private MailAgent(ServerSocket socket) {
        this.socket = socket;
    }

    /** The agent at the address of the settings, serving until closed. */
    public static MailAgent start() throws IOException {
        MailAgent agent = new MailAgent(new ServerSocket(Integer.parseInt(System.getProperty("banca.mail.server.port")), 50,
                InetAddress.getByName(System.getProperty("banca.mail.server.ip"))));
        Thread thread = new Thread(agent, "mail agent");
        thread.setDaemon(true);
        thread.start();
        return agent;
    }

    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept(); InputStream in = client.getInputStream()) {
                String name = new String(readAll(in), StandardCharsets.US_ASCII).trim();
                File request = new File(System.getProperty("mail.template.dest.file.path"), name);
                if (request.isFile()) {
                    send(Files.readAllLines(request.toPath(), StandardCharsets.ISO_8859_1));
                }
            } catch (IOException e) {
                // closed, or a client that went away
            }
        }
    }

    private static void send(List<String> lines) {
        String to = null;
        for (String line : lines) {
            if (line.startsWith("ToAddress=")) {
                to = line.substring("ToAddress=".length());
            } else if (line.startsWith("Subject=") && to != null) {
                System.out.println("Mail to " + to + ": " + line.substring("Subject=".length()));
                to = null;
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public void close() throws IOException {
        socket.close();
    }
}
