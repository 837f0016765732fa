package jalterix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalterix.SAFTE.SAFTECode;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.SAFTE.TemperatureSensor;
import jalterix.data.Channel;
import jalterix.data.DataManager;
import jalterix.data.LdOpSetting;
import jalterix.data.LogicalDrive;
import jalterix.data.PAGE21;
import jalterix.data.PAGE24;
import jalterix.dataService.BAS;
import jalterix.dataService.BAT;
import jalterix.dataService.SAS;

import java.util.ArrayList;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

import tool.Tool;

public class DeviceJobsTest extends StandInCase {
	Device device;

	@Before
	public void connectGui() throws Exception {
		device = connect(Code.GUI).device;
	}

	Object get(int index, int i) {
		return device.dataManager.getEIObjects(index).get(i);
	}

	@Test
	public void channelSettingsAndHostNames() throws Exception {
		Channel fibre = (Channel) get(DataManager.CHANNELS, 0);
		assertEquals("200000D0230A5F10", fibre.getWwnn());
		assertEquals("210000D0230A5F10", fibre.getWwpn());
		assertArrayEquals(new int[] { 112 }, fibre.getHostIdList(true));
		fibre.setChannelParameter(4, 0xff, 16);
		fibre.setChannelParameter(0, 0x02, 0x02);
		Channel now = (Channel) get(DataManager.CHANNELS, 0);
		assertEquals(16, now.getDefaultTagCount());
		assertTrue(now.getTerminatorEnable());
		assertEquals(1, now.getChannelMode() & 1);
		fibre.setScsiId(new int[] { 112, 114 }, new int[] { 113 });
		now = (Channel) get(DataManager.CHANNELS, 0);
		assertArrayEquals(new int[] { 112, 114 }, now.getHostIdList(true));
		assertArrayEquals(new int[] { 113 }, now.getHostIdList(false));
		assertEquals("", ((Channel) get(DataManager.CHANNELS, 1)).getWwnn());
	}

	@Test
	public void rs232BaudRate() throws Exception {
		PAGE21 page = (PAGE21) device.dataManager.getEIObject(DataManager.PAGE21);
		assertEquals(2, page.getRs232Count());
		page.setBaudrate(1, 5);
		page = (PAGE21) device.dataManager.getEIObject(DataManager.PAGE21);
		assertEquals(5, page.getCurrentBaudRateIndex(1));
		assertEquals(4, page.getCurrentBaudRateIndex(0));
	}

	@Test
	public void networkProtocols() {
		PAGE24 page = (PAGE24) device.dataManager.getEIObject(DataManager.PAGE24);
		assertEquals(3, page.getProtocals().size());
		assertEquals(23, page.getProtocal("TELNET").getPortNumber());
		assertTrue(page.getProtocal(3).isEnable());
		assertEquals(5, page.getProtocal(3).getTimeoutPeriod());
		assertFalse(page.getProtocal("SNMP").isEnable());
	}

	@Test
	public void logicalDriveUsedSizeMigrationAndOperationRules() throws Exception {
		LogicalDrive data = (LogicalDrive) get(DataManager.LOGICAL_DRIVES, 0);
		assertEquals(140000, data.getUsedSize(0));
		LdOpSetting rules = new LdOpSetting();
		assertTrue(rules.notPermit("rebuild", data));
		assertFalse(rules.notPermit("migrate", data));
		ArrayList added = new ArrayList();
		added.add(new Integer(9));
		data.MigrateLD(6, LogicalDrive.RAID5, 0, 5, 560000, added);
		LogicalDrive migrating = (LogicalDrive) get(DataManager.LOGICAL_DRIVES, 0);
		assertEquals(4 | 64, migrating.getState());
		assertEquals(5, migrating.getTolMemberDriveCount(LogicalDrive.AFTER_MIGRATION));
		assertEquals(4, migrating.getTolMemberDriveCount(LogicalDrive.BEFORE_MIGRATION));
		assertTrue(rules.notPermit("migrate", migrating));
		try {
			migrating.MigrateLD(6, LogicalDrive.RAID5, 0, 6, 700000, added);
			fail("migrated twice");
		} catch (EIException e) {
			assertEquals(2, e.status);
		}
		migrating.MigrateLDConti();
		assertEquals(4, ((LogicalDrive) get(DataManager.LOGICAL_DRIVES, 0)).getState());
	}

	Object find(int index, long uid) {
		Iterator i = device.dataManager.getEIObjects(index).iterator();
		while (i.hasNext()) {
			Object o = i.next();
			long id = (o instanceof BAT) ? ((BAT) o).getBATId() : (o instanceof BAS) ? ((BAS) o).getBASId()
					: ((SAS) o).getLongValue("SectionAllocationSystemUniqueID");
			if (id == uid) {
				return o;
			}
		}
		return null;
	}

	@Test
	public void dataServicesCreateAndDelete() throws Exception {
		SAS sas = (SAS) find(DataManager.SASs, 0x1001);
		assertTrue(sas.containsPartition(0x2F6A1C40, 1));
		assertFalse(sas.containsPartition(0x2F6A1C40, 0));
		assertTrue(((BAS) find(DataManager.BASs, 0x3001)).isActive());
		assertTrue(((BAT) find(DataManager.BATs, 0x4001)).isActive());
		assertFalse(((BAT) find(DataManager.BATs, 0x4000)).isActive());

		new SAS(0x1002, 0, 0x51B0D7A2, 0, 0, 1L << 30, device);
		assertTrue(((SAS) find(DataManager.SASs, 0x1002)).containsPartition(0x51B0D7A2, 0));
		BAS bas = new BAS(0x1002, 0, 0, 0x2F6A1C40, 0, 6, 4, device);
		assertEquals(0x1002, bas.getSASId());
		assertTrue(((BAS) find(DataManager.BASs, bas.getBASId())).chkBASByLdLv(0x2F6A1C40, 0));
		new BAT(0x3001, 0x4002, device);
		assertTrue(((BAT) find(DataManager.BATs, 0x4002)).isActive());
		assertFalse(((BAT) find(DataManager.BATs, 0x4001)).isActive());

		((BAT) find(DataManager.BATs, 0x4000)).delMe();
		assertEquals(null, find(DataManager.BATs, 0x4000));
		try {
			sas.delMe();
			fail("deleted a SAS that a BAS uses");
		} catch (EIException e) {
			assertEquals(2, e.status);
		}
	}

	@Test
	public void enclosureDevicesAndAChangeFoundByPolling() throws Exception {
		assertEquals(1, device.SAFTEDevices.size());
		SAFTEUnit unit = (SAFTEUnit) device.SAFTEDevices.keySet().iterator().next();
		assertEquals("50D0230A5F100E00", unit.logicalUnitIDString);
		ArrayList devices = (ArrayList) device.SAFTEDevices.get(unit);
		assertEquals(7, devices.size());
		SAFTEDevice fan = (SAFTEDevice) devices.get(0);
		assertEquals("FAN", fan.typeString);
		assertEquals("5400.0 RPM", fan.getDeviceValueString());
		TemperatureSensor temp = (TemperatureSensor) devices.get(1);
		assertEquals(35f, temp.getTemp(), 0);
		byte[] unknown = new byte[36];
		Tool.setValue(unknown, -1, 32, 4);
		temp.parseStatus(unknown);
		assertEquals(0f, temp.getTemp(), 0);
		raid.addUnit(4, 2, 15, "Example", "50D0230A5F100F00");
		assertTrue(called(Code.SES_UPDATE + ",1,1002", 25));
		assertEquals(2, agent.device.SAFTEDevices.size());
		raid.addUnit(SAFTECode.CUSTOMABLE_I2C_PERIPHERAL_DEVICE, 0, 0, "Example", "");
		assertTrue(called(Code.SES_UPDATE + ",2,1003", 15));
		assertEquals(3, agent.device.SAFTEDevices.size());
		// a rescan that fails (the agent is gone) keeps the devices found before
		raid.stop();
		Thread.sleep(11000);
		assertEquals(3, agent.device.SAFTEDevices.size());
		assertFalse(calls.contains(Code.SES_UPDATE + ",3,0"));
	}
}
