// Stand-in for the internet's DNS servers that answer the app's TXT lookups (remote config, tip of
// the day) and A lookups (the SMS blacklist): a small authoritative DNS server on UDP
// 127.0.0.1:53, where the test JVM's dnsjava resolver is pointed (-Ddns.server in the pom), so no
// lookup leaves this machine. It answers from the records it is given: those of the file
// stubs/dns-records ("name TYPE value" a line, TYPE being TXT or A) when it starts, and those a
// test sets with put(). A name it has no record for is answered NXDOMAIN.
package standin;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.TXTRecord;
import org.xbill.DNS.Type;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DnsServer {
    /** "name.|TYPE" (lower case, absolute name) to the record's value. */
    private static final Map<String, String> RECORDS = new ConcurrentHashMap<>();
    private static DatagramSocket socket;

    private DnsServer() {
    }

    public static synchronized void start() throws Exception {
        if (socket != null) {
            return;
        }
        File file = new File("stubs/dns-records");
        if (file.isFile()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] parts = line.trim().split("\\s+", 3);
                if (parts.length == 3 && !parts[0].startsWith("#")) {
                    put(parts[0], parts[1], parts[2]);
                }
            }
        }
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 53));
        Thread thread = new Thread(DnsServer::serve, "DnsServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** Sets the answer for name and type (TXT or A), replacing any earlier one. */
    public static void put(String name, String type, String value) {
        RECORDS.put(key(name, type), value);
    }

    private static String key(String name, String type) {
        String absolute = name.endsWith(".") ? name : name + ".";
        return absolute.toLowerCase(Locale.ROOT) + "|" + type.toUpperCase(Locale.ROOT);
    }

    private static void serve() {
        byte[] buffer = new byte[512];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] reply = answer(new Message(java.util.Arrays.copyOf(packet.getData(), packet.getLength())));
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (Exception e) {
                if (socket.isClosed()) {
                    return;
                }
                // a malformed query gets no answer, as from a real server
            }
        }
    }

    private static byte[] answer(Message query) throws Exception {
        Record question = query.getQuestion();
        Message response = new Message(query.getHeader().getID());
        response.getHeader().setFlag(Flags.QR);
        response.getHeader().setFlag(Flags.AA);
        if (query.getHeader().getFlag(Flags.RD)) {
            response.getHeader().setFlag(Flags.RD);
        }
        response.addRecord(question, Section.QUESTION);
        Name name = question.getName();
        String type = Type.string(question.getType());
        String value = RECORDS.get(key(name.toString(), type));
        boolean known = false;
        for (String k : RECORDS.keySet()) {
            known |= k.startsWith(name.toString().toLowerCase(Locale.ROOT) + "|");
        }
        if (value != null && question.getType() == Type.TXT) {
            // one TXT record of strings of at most 255 characters each, as DNS carries them
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < value.length(); i += 255) {
                strings.add(value.substring(i, Math.min(value.length(), i + 255)));
            }
            response.addRecord(new TXTRecord(name, DClass.IN, 0, strings), Section.ANSWER);
        } else if (value != null && question.getType() == Type.A) {
            response.addRecord(new ARecord(name, DClass.IN, 0, InetAddress.getByName(value)), Section.ANSWER);
        } else if (!known) {
            response.getHeader().setRcode(Rcode.NXDOMAIN);
        }
        return response.toWire(512);
    }
}
