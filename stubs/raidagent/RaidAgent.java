package raidagent;

import jalterix.AgentException;
import jalterix.Code;
import jalterix.message.Message;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import tool.Tool;

/**
 * The stand-in RAID agent (stubs/raidagent): stands in for the agent of a RAID controller, the
 * server that jalterix.Agent and jalterix.Device talk to, which these machines lack. It listens
 * on 127.0.0.1 (plain port, and SSL through AgentTls, port 58630 where IOService tries first),
 * one thread per connection, speaks the protocol of jalterix.Agent and jalterix.Device (PROTOCOL.md) with packets of
 * jalterix.message.Message, keeps one controller (Controller, read from a data file: by default
 * controller.txt beside this class) and sends the notifications NotifyHandleThread handles to the
 * connections that registered: 52 new event, 59 lock holder change, 61 mode change, 113
 * shutdown/reset, 114 data update.
 *
 * java raidagent.RaidAgent port [data file]
 * then, on standard input: event text | mode n | shutdown | unit add type channel id vendor
 * logical-unit-id | unit remove index | quit.
 */
public class RaidAgent {
	public static final int SSL_PORT = 58630;

	Controller controller;
	int plainPort, sslPort;
	ServerSocket plain, ssl;
	ArrayList connections = new ArrayList();
	Connection lockHolder;

	// sslPort -1: no SSL
	public RaidAgent(int plainPort, int sslPort, InputStream data) throws IOException {
		this.plainPort = plainPort;
		this.sslPort = sslPort;
		controller = new Controller(this, data);
	}

	public void start() throws IOException {
		plain = new ServerSocket(plainPort, 50, InetAddress.getByName("127.0.0.1"));
		accept(plain);
		if (sslPort != -1) {
			ssl = AgentTls.listen(sslPort);
			accept(ssl);
		}
	}

	// the plain port listened on (the one given, or the free one chosen for port 0)
	public int getPort() {
		return plain.getLocalPort();
	}

	// closes the server sockets and every connection: the clients see a lost connection
	public void stop() {
		try {
			plain.close();
			if (ssl != null) {
				ssl.close();
			}
		} catch (IOException e) {
		}
		Object[] all;
		synchronized (connections) {
			all = connections.toArray();
		}
		for (int i = 0; i < all.length; i++) {
			((Connection) all[i]).close();
		}
	}

	void accept(final ServerSocket server) {
		new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						Connection c = new Connection(server.accept());
						synchronized (connections) {
							connections.add(c);
						}
						new Thread(c, "raidagent connection").start();
					}
				} catch (IOException e) {
					// the server socket is closed
				}
			}
		}, "raidagent " + server.getLocalPort()).start();
	}

	// ---- device-side changes: each sends its notification to the registered connections

	// a type 127 (text) event in the controller's log; notification 52
	public void addEvent(int severity, String text) {
		addEvent(controller.events, severity, Controller.textBody(text));
	}

	// a text event in the VDS log; notification 52 to the VDS clients
	public void addVdsEvent(int severity, String text) {
		addEvent(controller.vdsEvents, severity, Controller.textBody(text));
	}

	// a SAF-TE/SES unit without devices (SESPollThread sees the change); returns its index
	public int addUnit(int type, int channel, int id, String vendor, String logicalUnitId) {
		Controller.Unit u = new Controller.Unit();
		u.record = Controller.unit(type, channel, id, vendor, logicalUnitId, "", "");
		synchronized (controller) {
			controller.units.add(u);
			addEvent(1, "Enclosure (channel " + channel + ", ID " + id + ") connected");
			return controller.units.size() - 1;
		}
	}

	public void removeUnit(int index) {
		synchronized (controller) {
			Controller.Unit u = (Controller.Unit) controller.units.remove(index);
			int off = Tool.getInt(u.record, 42, 2);
			addEvent(2, "Enclosure (channel " + Tool.getInt(u.record, off + 14, 2) + ", ID "
					+ Tool.getInt(u.record, off + 16, 2) + ") removed");
		}
	}

	// notification 61
	public void notifyModeChange(int mode) {
		broadcast(Code.ModeChange, new byte[] { (byte) mode });
	}

	// notification 113
	public void notifyShutdown() {
		broadcast(Code.Agent_Reset_Shutdown_Notify, null);
	}

	// ---- notifications

	// appends an event (head with the time now) to log and sends 52 to the clients reading it
	void addEvent(ArrayList log, int severity, byte[] body) {
		Calendar now = Calendar.getInstance();
		int[] time = { now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY),
				now.get(Calendar.MINUTE), now.get(Calendar.SECOND) };
		boolean vds = (log == controller.vdsEvents);
		Object[] all;
		synchronized (controller) {
			log.add(Controller.eventRecord(severity, log.size(), body, time));
			synchronized (connections) {
				all = connections.toArray();
			}
			for (int i = 0; i < all.length; i++) {
				Connection c = (Connection) all[i];
				if (c.registered && (c.clientType == Code.VDS) == vds) {
					byte[] data = new byte[8];
					Tool.setValue(data, vds ? 0 : c.deviceID, 0, 4);
					Tool.setValue(data, log.size(), 4, 4);
					c.notify(Code.EventNotification, data);
				}
			}
		}
	}

	// notification 114: uid (4), update type (1), 0 (1), logical media id (4)
	void dataUpdate(int type, int uid, int media) {
		byte[] data = new byte[10];
		Tool.setValue(data, uid, 0, 4);
		data[4] = (byte) type;
		Tool.setValue(data, media, 6, 4);
		broadcast(Code.Agent_Data_Update_Notify, data);
	}

	void broadcast(int opcode, byte[] data) {
		Object[] all;
		synchronized (connections) {
			all = connections.toArray();
		}
		for (int i = 0; i < all.length; i++) {
			Connection c = (Connection) all[i];
			if (c.registered) {
				c.notify(opcode, data);
			}
		}
	}

	// ---- requests

	// the reply data of a request; AgentException carries a return code other than Code.ok
	byte[] handle(Connection c, Message m) throws IOException, AgentException {
		switch (m.opcode) {
		case Code.LogIn:
			if (!new String(m.data).equals(controller.password)) {
				throw new AgentException(Code.password_mismatch, m.opcode);
			}
			byte[] uid = new byte[4];
			Tool.setValue(uid, controller.uid(), 0, 4);
			return uid;
		case Code.LogOut:
			return null;
		case Code.Register:
			c.registered = true;
			return null;
		case Code.GetEventIdx:
			byte[] rc = new byte[4];
			Tool.setValue(rc, log(m).size(), 0, 4);
			return rc;
		case Code.GetEvent:
			return events(log(m), Tool.getLong(m.data, 0, 4), Tool.getInt(m.data, 4, 4));
		case Code.Lock:
			if (lockHolder != null && lockHolder != c) {
				throw new AgentException(Code.locked, m.opcode);
			}
			lockHolder = c;
			return null;
		case Code.ForceLock:
			if (lockHolder != null && lockHolder != c) {
				lockHolder.notify(Code.LockHolderChange, null);
			}
			lockHolder = c;
			return null;
		case Code.PassThroug:
			return controller.ei(m.data);
		case Code.NdPassThrough:
			return controller.ds(m.data);
		case Code.Agent_VDS_Support:
			return controller.vds(m.data, m.opcode);
		}
		throw new AgentException(Code.invalid_command, m.opcode);
	}

	ArrayList log(Message m) {
		return (m.clientType == Code.VDS) ? controller.vdsEvents : controller.events;
	}

	// GetEvent reply: first (4), count (4), then count x [length (2), record]
	static byte[] events(ArrayList log, long from, int max) {
		int first = (int) Math.min(Math.max(from, 0), log.size());
		int count = Math.min(max, log.size() - first);
		int len = 8;
		for (int i = 0; i < count; i++) {
			len += 2 + ((byte[]) log.get(first + i)).length;
		}
		byte[] rc = new byte[len];
		Tool.setValue(rc, first, 0, 4);
		Tool.setValue(rc, count, 4, 4);
		int off = 8;
		for (int i = 0; i < count; i++) {
			byte[] e = (byte[]) log.get(first + i);
			Tool.setValue(rc, e.length, off, 2);
			System.arraycopy(e, 0, rc, off + 2, e.length);
			off += 2 + e.length;
		}
		return rc;
	}

	class Connection implements Runnable {
		Socket so;
		DataInputStream in;
		OutputStream out;
		boolean registered;
		int clientType, deviceID;

		Connection(Socket so) throws IOException {
			this.so = so;
			in = new DataInputStream(so.getInputStream());
			out = so.getOutputStream();
		}

		public void run() {
			try {
				while (true) {
					byte[] packet = new byte[24];
					in.readFully(packet);
					if (packet[0] != (byte) 0xfa || packet[1] != (byte) 0xae) {
						break;
					}
					byte[] head = packet;
					packet = new byte[44 + Tool.getInt(head, 20, 4)];
					System.arraycopy(head, 0, packet, 0, 24);
					in.readFully(packet, 24, packet.length - 24);
					Message m = new Message(packet);
					clientType = m.clientType;
					deviceID = m.deviceID;
					int rc = Code.ok;
					byte[] data;
					synchronized (controller) {
						try {
							data = handle(this, m);
						} catch (AgentException e) {
							rc = e.status;
							data = null;
						}
					}
					send(Message.make(m.opcode, m.clientType, m.deviceID, m.reqID, rc, data));
				}
			} catch (IOException e) {
				// the client is gone
			}
			close();
		}

		void notify(int opcode, byte[] data) {
			send(Message.make(opcode, clientType, deviceID, 0, 0, data));
		}

		synchronized void send(byte[] packet) {
			try {
				out.write(packet);
				out.flush();
			} catch (IOException e) {
				try {
					so.close(); // run() sees it and closes the connection
				} catch (IOException e1) {
				}
			}
		}

		void close() {
			synchronized (connections) {
				connections.remove(this);
			}
			synchronized (controller) {
				if (lockHolder == this) {
					lockHolder = null;
				}
			}
			try {
				so.close();
			} catch (IOException e) {
			}
		}
	}

	public static void main(String[] args) throws IOException {
		InputStream data = (args.length > 1) ? new FileInputStream(args[1])
				: RaidAgent.class.getResourceAsStream("controller.txt");
		RaidAgent agent = new RaidAgent(Integer.parseInt(args[0]), SSL_PORT, data);
		data.close();
		agent.start();
		System.out.println("raidagent: listening on 127.0.0.1:" + agent.getPort() + " and SSL "
				+ SSL_PORT);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			StringTokenizer st = new StringTokenizer(line);
			if (!st.hasMoreTokens()) {
				continue;
			}
			String cmd = st.nextToken();
			try {
				if (cmd.equals("event")) {
					agent.addEvent(1, line.substring(line.indexOf("event") + 5).trim());
				} else if (cmd.equals("mode")) {
					agent.notifyModeChange(Integer.parseInt(st.nextToken()));
				} else if (cmd.equals("shutdown")) {
					agent.notifyShutdown();
				} else if (cmd.equals("unit") && st.nextToken().equals("add")) {
					agent.addUnit(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()),
							Integer.parseInt(st.nextToken()), st.nextToken(), st.nextToken());
				} else if (cmd.equals("unit")) {
					agent.removeUnit(Integer.parseInt(st.nextToken()));
				} else if (cmd.equals("quit")) {
					agent.stop();
					break;
				} else {
					System.out.println("event text | mode n | shutdown | unit add type channel id"
							+ " vendor logical-unit-id | unit remove index | quit");
				}
			} catch (RuntimeException e) {
				System.out.println("raidagent: " + e);
			}
		}
	}
}
