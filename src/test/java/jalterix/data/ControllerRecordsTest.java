package jalterix.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalterix.Device;
import jalterix.DeviceEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ControllerRecordsTest {

	@Test
	public void page00DecodesVersionsAndCpuType() throws Exception {
		Rec r = new Rec("page00.def", 40).put("BootrecordMajorVersion", 1)
				.put("BootrecordMinorVersion", 2).put("BootrecordEngineeringVersion", 3)
				.put("EISpecCompSpecMajorVersion", 1).put("EISpecCompSpecMinorVersion", 0x15)
				.put("CPUTypeString", "PPC750".getBytes()).put("CacheSize", 512)
				.put("SerialNumber", 7654321).put("ModeFlags", 0x1000)
				.put("HostChannelCount", 2).put("DriveChannelCount", 4);
		PAGE00 p = new PAGE00(r.b, null);
		assertEquals("1.2C", p.getBRVersion());
		assertEquals("01.15", p.getEISpecVersion());
		assertEquals("PPC750", p.getCPUType());
		assertEquals(512, p.getCacheSize());
		assertEquals(7654321, p.getSerialNum());
		assertEquals(1, p.getECCFun());
		assertEquals(2, p.getHostChannelCount());
		assertEquals(4, p.getDriveChannelCount());
	}

	@Test(timeout = 5000)
	public void page24SkipsAZeroLengthProtocolEntry() throws Exception {
		final byte[] telnet = protocolReply(0x50003, 23);
		Device dev = new Device(null, 0) {
			public byte[] initNetworkProtocal(int idx) {
				return telnet;
			}
		};
		// list header at 8: length, offset; entries: index, id length, id
		Rec r = new Rec("page24.def", 32).put("ProtocolStructureOffset", 8)
				.put("ProtocolStructureLength", 4).at(8, 14, 2).at(10, 12, 2)
				.at(12, 9, 2).at(14, 0, 2)
				.at(16, 3, 2).at(18, 6, 2).at(20, "TELNET".getBytes());
		PAGE24 p = new PAGE24(r.b, dev);
		assertEquals(1, p.getProtocals().size());
		assertEquals(23, p.getProtocal(3).getPortNumber());
	}

	@Test
	public void page52ModeConfigurableReadsTheFlagsOfTheBlock() throws Exception {
		Rec r = new Rec("page52.def", 16)
				.put("OffsettoRedundantControllerConfigurabilityParameterBlock", 8).at(8, 0x02, 4);
		PAGE52 p = new PAGE52(r.b, null);
		assertTrue(p.getModeConfigurable(0x02));
		assertFalse(p.getModeConfigurable(0x08));
	}

	// what the controller answers for one protocol: a PAGE24 record pointing at it
	private byte[] protocolReply(int mode, int port) throws Exception {
		Rec proto = new Rec("NetworkProtocal.def", 8).put("ModeFlags", mode).put("PortNumber", port);
		return new Rec("page24.def", 16).put("ProtocolStructureOffset", 8)
				.put("ProtocolStructureLength", 8).at(8, proto.b).b;
	}

	private Channel channel(Rec r) {
		return new Channel(r.b, null);
	}

	@Test
	public void channelModeString() throws Exception {
		int[] modes = { 0, 1, 0x200, 0x201, 0x2001 };
		String[] names = { "Drive", "Host", "Drive+RCC", "RCC", "Unknow" };
		for (int i = 0; i < modes.length; i++) {
			Rec r = new Rec("channel.def", 64).put("ChannelModeFlags", modes[i]);
			assertEquals(names[i], channel(r).getChannelModeString());
		}
	}

	@Test
	public void channelHostIdsComeFromTheBitmapAboveTheFibreBase() throws Exception {
		Rec r = new Rec("channel.def", 64).put("ChannelType", Channel.FIBER)
				.put("FibreHostChannelIDBase", 1 << 5)
				.put("ChannelSCSIIDBitmap", new byte[] { 0x05, (byte) 0x80, 0x02, 0 });
		Channel c = channel(r);
		assertArrayEquals(new int[] { 16, 18, 31 }, c.getHostIdList(true));
		assertArrayEquals(new int[] { 17 }, c.getHostIdList(false));
		r.put("ChannelType", Channel.SCSI);
		assertArrayEquals(new int[] { 0, 2, 15 }, channel(r).getHostIdList(true));
	}

	@Test
	public void channelStaticIpEntryAndMac() throws Exception {
		Rec r = new Rec("channel.def", 76).put("StaticIPAddressEntryListOffset", 64)
				.put("StaticIPAddressEntryListLength", 12)
				.at(64, new byte[] { (byte) 192, (byte) 168, 1, 10, (byte) 255, (byte) 255,
						(byte) 255, 0, (byte) 192, (byte) 168, 1, 1 })
				.put("ChipMACAddress", new byte[] { 0, (byte) 0xD0, 0x23, 0x4A, (byte) 0xBC, 0x0F });
		Channel c = channel(r);
		ArrayList mechs = new ArrayList();
		byte[] ip = c.getIPEntry(mechs);
		assertEquals("192.168.1.10", c.getIPString(ip));
		assertEquals("255.255.255.0", c.getIPMaskString(ip));
		assertEquals("192.168.1.1", c.getIPGateString(ip));
		assertTrue(mechs.isEmpty());
		assertEquals("00D0234ABC0F", c.getMacHexString());
	}

	@Test
	public void channelDynamicIpEntryWithItsMechanisms() throws Exception {
		Rec r = new Rec("channel.def", 80).put("DynamicIPAssignmentMechanismListOffset", 64)
				.put("DynamicIPAssignmentMechanismListLength", 2).at(64, new byte[] { 1, 2 })
				.put("Dynamically-assignedIPAddressListOffset", 68)
				.put("Dynamically-assignedIPAddressListLength", 12).at(68, new byte[] { 10, 0, 0, 9 })
				.put("StaticIPAddressEntryListLength", 12);
		Channel c = channel(r);
		ArrayList mechs = new ArrayList();
		assertEquals("10.0.0.9", c.getIPString(c.getIPEntry(mechs)));
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(1), Integer.valueOf(2) }), mechs);
	}

	@Test
	public void validValueListReadsValuesAfterTheDefault() throws Exception {
		Rec r = new Rec("validvaluelist.def", 16).put("Bytespervalue", 2)
				.put("NumberofValuesinList", 3).put("BaseIndex", 1).put("DefaultIndex", 2)
				.put("DefaultValue", 1000).at(10, 500, 2).at(12, 1000, 2).at(14, 2000, 2);
		ValidValueList v = new ValidValueList(r.b, null);
		assertEquals(1000, v.getDefaultValue());
		assertArrayEquals(new int[] { 500, 1000, 2000 }, v.getValueList());
		assertEquals(1, v.getBaseIndex());
		assertEquals(2, v.getDefaultIndex());
	}

	@Test
	public void scheduleDescriptorNamedMediaScanCarriesItsParameters() throws Exception {
		Rec param = new Rec("MediaScanScheduleDescriptor.def", 16).put("Priority", 2)
				.put("LogicalDriveID", 0x1234);
		Rec r = new Rec("scheduleDescriptor.def", 60).put("Period", 3600)
				.put("TaskIdentifierStringOffset", 28).put("TaskIdentifierStringLength", 12)
				.at(28, "MediaScan".getBytes())
				.put("TaskParameterDataOffset", 40).put("TaskParameterDataLength", 16).at(40, param.b);
		ScheduleDescriptor s = new ScheduleDescriptor(r.b, null);
		assertEquals("MediaScan", s.getIdentifierString());
		assertEquals(3600, s.getPeriod());
		MediaScanScheduleDescriptor m = (MediaScanScheduleDescriptor) s.getParameterObj();
		assertEquals(0x1234, m.getLogicalDriveId());
		assertEquals(2, m.getPriority());
	}

	@Test
	public void proxyErrInfoListsDevicesWithTheirErrors() throws Exception {
		// device table at 8: uid (4), offset of the entry at 14 (2)
		Rec r = new Rec("proxyErrInfo.def", 64).put("DeviceCount", 1).put("ProtocolMajorVersion", 1)
				.at(8, 0x1234, 4).at(14, 16, 2)
				.at(16, 5, 4).at(20, new byte[] { 10, 0, 0, 7 }).at(24, 58632, 2).at(28, 1, 1)
				.at(30, 7, 2).at(32, 48, 2).at(34, 4, 2).at(36, 56, 2)
				.at(38, 2, 1).at(40, 1, 1).at(42, 3, 1).at(44, 4, 1).at(46, 1, 1)
				.at(48, "EonStor".getBytes()).at(56, "ctlA".getBytes());
		ProxyErrInfo p = new ProxyErrInfo(r.b, null);
		assertEquals(1, p.getMajorVer());
		assertEquals(1, p.getErrInfo().size());
		Map.Entry e = (Map.Entry) p.getErrInfo().entrySet().iterator().next();
		DeviceEntry d = (DeviceEntry) e.getKey();
		assertEquals("10.0.0.7", d.ip);
		assertEquals(58632, d.port);
		assertEquals(5, d.deviceID);
		assertEquals(0x1234, d.uid);
		assertTrue(d.useSSL);
		assertEquals("EonStor", d.modelName);
		assertEquals("ctlA", d.ctlrName);
		HashMap errors = (HashMap) e.getValue();
		assertEquals(Integer.valueOf(3), errors.get(Integer.valueOf(1)));
		assertEquals(Integer.valueOf(1), errors.get(Integer.valueOf(4)));
	}

	@Test
	public void unknownFieldOrDefinitionFileIsReported() {
		try {
			new PAGE69(new byte[4], null).getIntValue("NoSuchField");
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().indexOf("NoSuchField") >= 0);
		}
		try {
			new EIObject(new byte[4], 0, "none.def", (Device) null);
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().indexOf("none.def") >= 0);
		}
	}

	@Test
	public void noDefinitionFileHasOverlappingFields() throws Exception {
		File dir = new File(EIObject.class.getResource("page00.def").toURI()).getParentFile();
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			if (!name.endsWith(".def") || name.equals("ldOPSetting.def")) {
				continue;
			}
			Rec r = new Rec(name, 0);
			int[][] f = (int[][]) r.fields.values().toArray(new int[0][]);
			for (int a = 0; a < f.length; a++) {
				for (int b = a + 1; b < f.length; b++) {
					assertTrue(name, f[a][0] + f[a][1] <= f[b][0] || f[b][0] + f[b][1] <= f[a][0]);
				}
			}
		}
	}
}
