package jalterix;

import jalterix.event.Event;
import jalterix.event.EventHandler;
import jalterix.message.Message;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import tool.Tool;

// The connection to one agent, plain or SSL (useSSL); a return code other
// than Code.ok raises AgentException.
public class Agent {
	public boolean useSSL;
	public boolean IO_DOWN = false;
	public boolean HASLOCK = false;
	public int clientType;
	public NotifyHandler handler;
	public Device device;
	public long curEvtIndex;
	public EventObservable evtObservable = new EventObservable();
	public EventHandler evtParsing = new EventHandler();
	public String ip;
	public int port;
	public int deviceID;
	int uid;
	IOService io;
	int reqID = 0;

	public Agent(DeviceEntry entry, int clientType) {
		this.ip = entry.ip;
		this.port = entry.port;
		this.deviceID = entry.deviceID;
		this.uid = entry.uid;
		this.useSSL = entry.useSSL;
		this.clientType = clientType;
	}

	// logs in (asking again while the agent refuses the password), registers, loads the Device
	public void connect(String password) throws AgentException, EIException {
		try {
			io = new IOService(this, ip, port);
		} catch (Exception e) {
			IO_DOWN = true;
			throw new AgentException(Code.agent_connect_down, Code.LogIn);
		}
		while (true) {
			try {
				logIn(password);
				break;
			} catch (AgentException e) {
				if (e.status != Code.password_mismatch
						|| (password = askPassword()) == null) {
					close();
					throw e;
				}
			}
		}
		try {
			if (clientType != Code.VDS) {
				device = new Device(this, deviceID);
			}
			send(Code.Register, null);
			curEvtIndex = Tool.getLong(send(Code.GetEventIdx, null).data, 0, 4);
			if (device != null) {
				device.init();
			}
		} catch (AgentException e) {
			close();
			throw e;
		} catch (EIException e) {
			close();
			throw e;
		}
	}

	public void logIn(String password) throws AgentException {
		uid = Tool.getInt(send(Code.LogIn, password.getBytes()).data, 0, 4);
	}

	public void lock(boolean force) throws AgentException {
		send(force ? Code.ForceLock : Code.Lock, null);
		HASLOCK = true;
	}

	public Message send(int opcode, byte[] data) throws AgentException {
		return send(opcode, clientType == Code.VDS ? 0 : deviceID, data);
	}

	public Message send(int opcode, int deviceID, byte[] data)
			throws AgentException {
		Message rc;
		synchronized (this) {
			rc = io.sendAndReceive(Message.make(opcode, clientType, deviceID,
					++reqID, 0, data));
		}
		if (rc.rc != Code.ok) {
			throw new AgentException(rc.rc, opcode);
		}
		return rc;
	}

	// reads up to max events from index from into out; returns the index of the first
	public long getEvent(long from, int max, List out, int deviceID)
			throws AgentException {
		byte[] req = new byte[8];
		Tool.setValue(req, from, 0, 4);
		Tool.setValue(req, max, 4, 4);
		byte[] data = send(Code.GetEvent, deviceID, req).data;
		long rc = Tool.getLong(data, 0, 4);
		int count = Tool.getInt(data, 4, 4);
		int off = 8;
		for (int i = 0; i < count; i++) {
			int len = Tool.getInt(data, off, 2);
			out.add(Event.getEvent(Tool.getByte(data, off + 2, len), this, rc + i));
			off += 2 + len;
		}
		return rc;
	}

	public long getVdsEvent(long from, int max, List out) throws AgentException {
		return getEvent(from, max, out, 0);
	}

	public int getDeviceUID() {
		return uid;
	}

	public void close() {
		try {
			if (!IO_DOWN) {
				send(Code.LogOut, null);
			}
		} catch (AgentException e) {
		}
		io.close();
	}

	// null when cancelled
	String askPassword() {
		JPasswordPanel panel = new JPasswordPanel();
		panel.dialog.setVisible(true);
		return panel.password;
	}

	class JPasswordPanel extends JPanel {
		JDialog dialog = new JDialog((java.awt.Frame) null, ip + ": password", true);
		JPasswordField fieldPassword = new JPasswordField(16);
		JButton butOK = new JButton("OK");
		JButton butCancel = new JButton("Cancel");
		String password;

		JPasswordPanel() {
			super(new BorderLayout());
			JPanel buttons = new JPanel(new FlowLayout());
			add(new JLabel("The agent refused the password. Password:"), BorderLayout.NORTH);
			add(fieldPassword, BorderLayout.CENTER);
			buttons.add(butOK);
			buttons.add(butCancel);
			add(buttons, BorderLayout.SOUTH);
			butOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					password = new String(fieldPassword.getPassword());
					dialog.dispose();
				}
			});
			butCancel.addActionListener(new JPasswordPanel_butCancel_actionAdapter(this));
			dialog.getContentPane().add(this);
			dialog.pack();
			dialog.setLocationRelativeTo(null);
		}

		void butCancel_actionPerformed(ActionEvent e) {
			password = null;
			dialog.dispose();
		}
	}
}
