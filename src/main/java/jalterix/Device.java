package jalterix;

import jalterix.SAFTE.SAFTECode;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.data.Channel;
import jalterix.data.DataManager;
import jalterix.data.DefaultLogicalDrive;
import jalterix.data.EIObject;
import jalterix.data.LogicalDrive;
import jalterix.data.PAGE00;
import jalterix.data.PAGE110;
import jalterix.data.PAGE18;
import jalterix.data.PAGE19;
import jalterix.data.PAGE21;
import jalterix.data.PAGE24;
import jalterix.data.PAGE31;
import jalterix.data.PAGE41;
import jalterix.data.PAGE51;
import jalterix.data.PAGE52;
import jalterix.data.PAGE61;
import jalterix.data.PAGE62;
import jalterix.data.PAGE69;
import jalterix.data.PeripheralDevice;
import jalterix.dataService.BAS;
import jalterix.dataService.BAT;
import jalterix.dataService.SAS;
import jalterix.dataService.SASMediaExtent;
import jalterix.dataService.dataServiceCode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import tool.Tool;

// One controller behind an agent: EI and data-service commands, records read
// into dataManager (PROTOCOL.md).
public class Device {
	public static final int ALL = 0xffff;
	public static final int DS_GET = 1, DS_CREATE = 2, DS_DELETE = 3;

	public int deviceID;
	public Agent agent;
	public DataManager dataManager = new DataManager();
	public ConcurrentHashMap SAFTEDevices = new ConcurrentHashMap();

	public Device(Agent agent, int deviceID) {
		this.agent = agent;
		this.deviceID = deviceID;
	}

	public void init() throws AgentException, EIException {
		int[] pages = { DataManager.PAGE00, DataManager.PAGE18,
				DataManager.PAGE19, DataManager.PAGE21, DataManager.PAGE24,
				DataManager.PAGE31, DataManager.PAGE41, DataManager.PAGE51,
				DataManager.PAGE52, DataManager.PAGE61, DataManager.PAGE62,
				DataManager.PAGE69, DataManager.PAGE110,
				DataManager.PERIPHERAL_DEVICE_STATUS };
		for (int i = 0; i < pages.length; i++) {
			loadPage(pages[i]);
		}
		loadChannels();
		loadLogicalDrives();
		loadDataServices();
		initAllSAFTEDevices(SAFTEDevices);
	}

	public byte[] ei(int opcode, int id, long index, byte[] params)
			throws AgentException, EIException {
		return command(Code.PassThroug, opcode, id, index, params);
	}

	public byte[] ds(int operation, int type, byte[] params)
			throws AgentException, EIException {
		return command(Code.NdPassThrough,
				dataServiceCode.General_Object_Manipulation, operation, type, params);
	}

	byte[] command(int code, int opcode, int id, long index, byte[] params)
			throws AgentException, EIException {
		int len = (params == null) ? 0 : params.length;
		byte[] req = new byte[8 + len];
		Tool.setValue(req, opcode, 0, 2);
		Tool.setValue(req, id, 2, 2);
		Tool.setValue(req, index, 4, 4);
		if (len > 0) {
			System.arraycopy(params, 0, req, 8, len);
		}
		byte[] data = agent.send(code, deviceID, req).data;
		if (data[0] != 0) {
			throw new EIException(data[0] & 0xff, data[1] & 0xff, opcode);
		}
		return Tool.getByte(data, 4, data.length - 4);
	}

	public static ArrayList getList(byte[] payload) {
		ArrayList rc = new ArrayList();
		int count = Tool.getInt(payload, 0, 2);
		int off = 2;
		for (int i = 0; i < count; i++) {
			int len = Tool.getInt(payload, off, 2);
			rc.add(Tool.getByte(payload, off + 2, len));
			off += 2 + len;
		}
		return rc;
	}

	// offset (2), length (2), value: writes the field key of the record o
	public static byte[] field(EIObject o, String key, long value) {
		int len = o.getKeyValue(key, 1);
		byte[] rc = new byte[4 + len];
		Tool.setValue(rc, o.getKeyValue(key, 0), 0, 2);
		Tool.setValue(rc, len, 2, 2);
		Tool.setValue(rc, value, 4, Math.min(len, 8));
		return rc;
	}

	public static byte[] field(EIObject o, String key, byte[] value) {
		int len = o.getKeyValue(key, 1);
		byte[] rc = new byte[4 + len];
		Tool.setValue(rc, o.getKeyValue(key, 0), 0, 2);
		Tool.setValue(rc, len, 2, 2);
		Tool.setValue(rc, value, 4, len);
		return rc;
	}

	public static byte[] concat(byte[][] parts) {
		ByteArrayOutputStream rc = new ByteArrayOutputStream();
		for (int i = 0; i < parts.length; i++) {
			rc.write(parts[i], 0, parts[i].length);
		}
		return rc.toByteArray();
	}

	public void loadPage(int id) throws AgentException, EIException {
		byte[] b = ei(EICode.Get_Controller_Configuration, id, 0, null);
		EIObject rc;
		if (id == DataManager.PAGE00) {
			rc = new PAGE00(b, this);
		} else if (id == DataManager.PAGE18) {
			rc = new PAGE18(b, this);
		} else if (id == DataManager.PAGE19) {
			rc = new PAGE19(b, this);
		} else if (id == DataManager.PAGE21) {
			PAGE21 page = new PAGE21(b, this);
			try {
				page.setSource2(ei(EICode.Get_Controller_Configuration, id, 1, null));
			} catch (EIException e) {
				// a single RS-232 port
			}
			rc = page;
		} else if (id == DataManager.PAGE24) {
			rc = new PAGE24(b, this);
		} else if (id == DataManager.PAGE31) {
			rc = new PAGE31(b, this);
		} else if (id == DataManager.PAGE41) {
			rc = new PAGE41(b, this);
		} else if (id == DataManager.PAGE51) {
			rc = new PAGE51(b, this);
		} else if (id == DataManager.PAGE52) {
			rc = new PAGE52(b, this);
		} else if (id == DataManager.PAGE61) {
			rc = new PAGE61(b, this);
		} else if (id == DataManager.PAGE62) {
			rc = new PAGE62(b, this);
		} else if (id == DataManager.PAGE69) {
			rc = new PAGE69(b, this);
		} else if (id == DataManager.PAGE110) {
			rc = new PAGE110(b, this);
		} else {
			rc = new PeripheralDevice(b, this);
		}
		dataManager.addData(id, rc);
	}

	public void loadChannels() throws AgentException, EIException {
		ArrayList list = getList(ei(EICode.Get_Channel_Data, ALL, 0, null));
		ArrayList rc = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			rc.add(new Channel((byte[]) list.get(i), this));
		}
		dataManager.addData(DataManager.CHANNELS, rc);
	}

	public void loadLogicalDrives() throws AgentException, EIException {
		ArrayList list = getList(ei(EICode.Get_Logical_Drive, ALL, 0, null));
		ArrayList rc = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			rc.add(new DefaultLogicalDrive((byte[]) list.get(i), this));
		}
		dataManager.addData(DataManager.LOGICAL_DRIVES, rc);
	}

	public void loadDataServices() throws AgentException, EIException {
		ArrayList list = getList(ds(DS_GET, 301, null));
		ArrayList extents = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			extents.add(new SASMediaExtent((byte[]) list.get(i), this));
		}
		list = getList(ds(DS_GET, 300, null));
		ArrayList rc = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			SAS sas = new SAS((byte[]) list.get(i), this);
			for (int j = 0; j < extents.size(); j++) {
				SASMediaExtent me = (SASMediaExtent) extents.get(j);
				if (me.getLongValue("SectionAllocationSystemUniqueID") == sas
						.getLongValue("SectionAllocationSystemUniqueID")) {
					sas.mediaExtents.add(me);
				}
			}
			rc.add(sas);
		}
		dataManager.addData(DataManager.SASs, rc);
		dataManager.addData(DataManager.SAS_MEs, extents);
		list = getList(ds(DS_GET, 302, null));
		rc = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			rc.add(new BAS((byte[]) list.get(i), this));
		}
		dataManager.addData(DataManager.BASs, rc);
		list = getList(ds(DS_GET, 303, null));
		rc = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			rc.add(new BAT((byte[]) list.get(i), this));
		}
		dataManager.addData(DataManager.BATs, rc);
	}

	// each SAF-TE/SES unit maps to the list of its devices with their status
	public void initAllSAFTEDevices(ConcurrentHashMap map)
			throws AgentException, EIException {
		ArrayList units = getList(ei(EICode.Get_Peripheral_Device, ALL, 0xffffffffL, null));
		int i2c = 0;
		for (int u = 0; u < units.size(); u++) {
			SAFTEUnit unit = new SAFTEUnit((byte[]) units.get(u), u);
			if (unit.typeCode == SAFTECode.CUSTOMABLE_I2C_PERIPHERAL_DEVICE) {
				unit.I2CIndex = ++i2c;
			}
			ArrayList list = getList(ei(EICode.Get_Peripheral_Device, u, 0xffffffffL, null));
			ArrayList devices = new ArrayList();
			for (int d = 0; d < list.size(); d++) {
				SAFTEDevice dev = new SAFTEDevice((byte[]) list.get(d), d, unit).getDevice();
				dev.parseStatus(ei(EICode.Get_Peripheral_Device, u, d, null));
				devices.add(dev);
			}
			map.put(unit, devices);
		}
	}

	public int getPartitionTag(int ldlv, int part) throws AgentException, EIException {
		return Tool.getInt(ei(EICode.Get_Partition_Data, part, ldlv, null), 0, 4);
	}

	// [i][0] host id, [i][1] WWNN, [i][2] WWPN (hex); null when there are none
	public String[][] getHostIdentifier(int chl, int type) throws AgentException, EIException {
		byte[] b = ei(EICode.Get_Host_Id_List, chl, type, null);
		int count = Tool.getInt(b, 0, 2);
		if (count == 0) {
			return null;
		}
		String[][] rc = new String[count][3];
		for (int i = 0; i < count; i++) {
			int off = 2 + i * 18;
			rc[i][0] = String.valueOf(Tool.getInt(b, off, 2));
			rc[i][1] = Tool.getHexBytesString(b, off + 2, 8);
			rc[i][2] = Tool.getHexBytesString(b, off + 10, 8);
		}
		return rc;
	}

	// the channel parameters that setChannelParameter's index selects
	public static final String[] CHANNEL_PARAMETERS = { "ChannelModeFlags",
			"DefaultSync.TransferPeriod", "DefaultSync.TransferOffset",
			"DefaultDataTransferWidthIndex", "DefaultTagCount" };

	public void setChannelParameter(Channel chl, int index, int mask, int value)
			throws AgentException, EIException {
		String key = CHANNEL_PARAMETERS[index];
		int v = (chl.getIntValue(key) & ~mask) | (value & mask);
		setChannel(chl, field(chl, key, v));
	}

	public void setChannelScsiIds(Channel chl, int[] pids, int[] sids)
			throws AgentException, EIException {
		byte[] map = chl.getIDBitmapInBytes().clone();
		int base = chl.getFiberHostIDBase();
		for (int i = 0; i < 4; i++) {
			map[i] = 0;
		}
		for (int i = 0; i < pids.length; i++) {
			map[(pids[i] - base) / 8] |= 1 << ((pids[i] - base) % 8);
		}
		for (int i = 0; i < sids.length; i++) {
			map[2 + (sids[i] - base) / 8] |= 1 << ((sids[i] - base) % 8);
		}
		setChannelScsiIdInMap(chl, map);
	}

	public void setChannelScsiIdInMap(Channel chl, byte[] idMap)
			throws AgentException, EIException {
		setChannel(chl, field(chl, "ChannelSCSIIDBitmap", idMap));
	}

	void setChannel(Channel chl, byte[] write) throws AgentException, EIException {
		ArrayList chls = dataManager.getEIObjects(DataManager.CHANNELS);
		int pos = 0;
		while (((Channel) chls.get(pos)).getLogicalChannelNumber() != chl.getLogicalChannelNumber()
				|| ((Channel) chls.get(pos)).getPhysicalChannelNumber() != chl.getPhysicalChannelNumber()) {
			pos++;
		}
		ei(EICode.Set_Channel_Data, pos, 0, write);
		loadChannels();
	}

	public void setRs232Baudrate(int port, int baudrateIndex)
			throws AgentException, EIException {
		EIObject page = dataManager.getEIObject(DataManager.PAGE21);
		ei(EICode.Set_Controller_Configuration, DataManager.PAGE21, port,
				field(page, "CurrentBaudrateIndex", baudrateIndex));
		loadPage(DataManager.PAGE21);
	}

	// the PAGE24 record of protocol entry entryIdx
	public byte[] initNetworkProtocal(int entryIdx) throws AgentException, EIException {
		return ei(EICode.Get_Controller_Configuration, DataManager.PAGE24, entryIdx, null);
	}

	public byte[] createAndGetSAS(long sasUid, int ldID, int partIdx,
			long meOffset, long meSize) throws AgentException, EIException {
		byte[] p = new byte[32];
		Tool.setValue(p, sasUid, 0, 8);
		Tool.setValue(p, ldID, 8, 4);
		Tool.setValue(p, partIdx, 12, 4);
		Tool.setValue(p, meOffset, 16, 8);
		Tool.setValue(p, meSize, 24, 8);
		return create(300, p);
	}

	public byte[] createAndGetBAS(long sasUid, int ldID, int partIdx,
			int dataBlkIndex, int maxBat) throws AgentException, EIException {
		byte[] p = new byte[24];
		Tool.setValue(p, sasUid, 0, 8);
		Tool.setValue(p, ldID, 8, 4);
		Tool.setValue(p, partIdx, 12, 4);
		Tool.setValue(p, dataBlkIndex, 16, 4);
		Tool.setValue(p, maxBat, 20, 4);
		return create(302, p);
	}

	public byte[] createAndGetBAT(long basUid, long batUid)
			throws AgentException, EIException {
		byte[] p = new byte[16];
		Tool.setValue(p, basUid, 0, 8);
		Tool.setValue(p, batUid, 8, 8);
		return create(303, p);
	}

	byte[] create(int type, byte[] params) throws AgentException, EIException {
		byte[] rc = ds(DS_CREATE, type, params);
		loadDataServices();
		return rc;
	}

	public void deleteSAS(SAS sas) throws AgentException, EIException {
		delete(300, sas.getLongValue("SectionAllocationSystemUniqueID"));
	}

	public void deleteBAS(BAS bas) throws AgentException, EIException {
		delete(302, bas.getBASId());
	}

	public void deleteBAT(BAT bat) throws AgentException, EIException {
		delete(303, bat.getBATId());
	}

	void delete(int type, long uid) throws AgentException, EIException {
		byte[] p = new byte[8];
		Tool.setValue(p, uid, 0, 8);
		ds(DS_DELETE, type, p);
		loadDataServices();
	}

	// Set_Logical_Drive: operation (1 migrate, 2 continue the migration, 3..
	// DefaultLogicalDrive.OP_*) on the drive ld with its field writes
	public void setLogicalDrive(LogicalDrive ld, int operation, byte[] writes)
			throws AgentException, EIException {
		ei(EICode.Set_Logical_Drive, operation, ld.getId(), writes);
		loadLogicalDrives();
	}

	// diskSlot: the slots (Integer) of the disks the migration adds
	public void setLogicalDriveMigrate(LogicalDrive ld, int toStrip,
			int newRaidLev, int newRaidLvVari, int newTotalMemberDrvCnt, long size,
			ArrayList diskSlot) throws AgentException, EIException {
		setLogicalDrive(ld, 1, concat(new byte[][] {
				field(ld, "LogicalDriveRAIDLevelBeforeMigration", ld.getIntValue("LogicalDriveRAIDLevel")),
				field(ld, "RAIDLevelVariationBeforeMigration", ld.getIntValue("RAIDLevelVariation")),
				field(ld, "StripeBlockSizeIndexBeforeMigration", ld.getStripeIndex()),
				field(ld, "TotalMemberDriveCountBeforeMigration", ld.getIntValue("TotalMemberDriveCount")),
				field(ld, "LogicalDriveRAIDLevelAfterMigration", newRaidLev),
				field(ld, "RAIDNLevelAfterMigration", newRaidLev),
				field(ld, "RAIDLevelVariationAfterMigration", newRaidLvVari),
				field(ld, "TotalMemberDriveCountAfterMigration", newTotalMemberDrvCnt),
				field(ld, "StripeBlockSizeIndex", toStrip),
				field(ld, "SizeToBeSize", size),
				field(ld, "AddedDriveCount", diskSlot.size()),
				field(ld, "AddedDriveSlots", DefaultLogicalDrive.slots(diskSlot)) }));
	}

	public void setLogicalDriveMigrateConti(LogicalDrive ld)
			throws AgentException, EIException {
		setLogicalDrive(ld, 2, null);
	}
}
