package jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalterix.data.HBAcard;
import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;
import jalterix.data.VdsLun;
import jalterix.event.Event;
import jalterix.vds.VdsHostMachine;
import jalterix.vds.VdsMain;
import jalterix.vds.VdsSystem;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

import org.junit.Test;

import tool.Tool;

public class VdsJobsTest extends StandInCase {
	static final String DRIVE = "6A3F0C1122B44D5E8F607A8B9CADBE01";
	static final String LUN = "9C1D2E3F405146278394A5B6C7D8E901";

	// a record of size bytes holding the 16-byte id at 4
	static byte[] record(int size, String id) {
		byte[] rc = new byte[size];
		for (int i = 0; i < 16; i++) {
			rc[4 + i] = (byte) Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
		}
		return rc;
	}

	@Test
	public void driveExtentsAndLunUnmask() throws Exception {
		VdsSystem vds = new VdsSystem(connect(Code.VDS));
		VdsDrive drive = new VdsDrive(record(48, DRIVE), vds, 0);
		drive.setExtents();
		assertEquals(2, drive.extents.size());
		VdsExtent used = (VdsExtent) drive.extents.get(0);
		assertTrue(used.isUsed());
		assertEquals(21474836480L, used.getSize());
		assertTrue(drive.isLunMember(Tool.getByte(record(20, LUN), 4, 16)));

		VdsLun lun = new VdsLun(record(56, LUN), vds, 0);
		lun.setUnMaskString("210000E08B0A1B2C,210000E08B0A1B2D");
		assertEquals("210000E08B0A1B2C,210000E08B0A1B2D", lun.getUnmaskString());
		VdsLun unknown = new VdsLun(record(56, DRIVE), vds, 1);
		try {
			unknown.setUnMaskString("210000E08B0A1B2C");
			fail("the agent's refusal was dropped");
		} catch (AgentException e) {
			assertEquals(Code.invalid_data, e.status);
		}
		assertEquals("", unknown.getUnmaskString());
	}

	@Test
	public void vdsEventReachesObservers() throws Exception {
		connect(Code.VDS);
		raid.addVdsEvent(2, "LUN 1 degraded");
		List got = events();
		assertEquals(1, got.size());
		assertEquals("LUN 1 degraded", ((Event) got.get(0)).evtString);
		assertEquals(1, ((Event) got.get(0)).index);
	}

	static void str(ByteArrayOutputStream b, String s) {
		b.write(s.length());
		b.write(0);
		b.write(s.getBytes(), 0, s.length());
	}

	static byte[] packet(int type, int card, int port) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(new byte[] { -6, -82, 0, 0, 0, 0, 0, 0, (byte) type }, 0, 9);
		if (type == 0) {
			str(b, "host-a");
			b.write(1);
			b.write(1);
		} else if (type == 1) {
			b.write(card);
			String[] s = { "Emulex", "SN01", "LP9002", "FC HBA" };
			for (int i = 0; i < s.length; i++) {
				str(b, s[i]);
			}
			b.write(new byte[] { 0x20, 0, 0, 0, 0x11, 0x22, 0x33, 0x44 }, 0, 8);
			for (int i = 0; i < 7; i++) {
				str(b, "v" + i);
			}
		} else {
			b.write(card);
			b.write(port);
			b.write(new byte[] { 0x20, 0, 0, 0, 0x11, 0x22, 0x33, 0x44, 0x10, 0, 0, 0, 0x11, 0x22, 0x33, 0x44 }, 0, 16);
			for (int i = 0; i < 4; i++) {
				str(b, "p" + i);
			}
			b.write(new byte[64], 0, 64);
			str(b, "port0");
			for (int i = 0; i < 4; i++) {
				str(b, "q" + i);
			}
			b.write(new byte[8], 0, 8);
		}
		return b.toByteArray();
	}

	@Test
	public void hbaListenerAddsTheReportingHost() throws Exception {
		VdsMain main = new VdsMain();
		main.startListener();
		try {
			Socket s = null;
			for (int i = 0; i < 50 && s == null; i++) {
				try {
					s = new Socket("127.0.0.1", 58629);
				} catch (Exception e) {
					Thread.sleep(100);
				}
			}
			OutputStream out = s.getOutputStream();
			out.write(packet(0, 0, 0));
			Thread.sleep(200);
			byte[] cardPacket = packet(1, 0, 0);
			out.write(cardPacket, 0, 5); // a short read, then the rest
			Thread.sleep(200);
			out.write(cardPacket, 5, cardPacket.length - 5);
			Thread.sleep(200);
			byte[] portPacket = packet(2, 0, 0);
			out.write(portPacket, 0, 40); // a packet split inside its fields
			Thread.sleep(200);
			out.write(portPacket, 40, portPacket.length - 40);
			for (int i = 0; i < 50 && main.getHostMachines().isEmpty(); i++) {
				Thread.sleep(100);
			}
			VdsHostMachine host = (VdsHostMachine) main.getHostMachines().get(0);
			assertEquals("HOST-A", host.getName());
			HBAcard card = host.getHBAs()[0];
			assertEquals("LP9002", card.Model);
			assertEquals("port0", card.hbaport[0].PortSymbolicName);
			s.close();
		} finally {
			main.close();
		}
	}
}
