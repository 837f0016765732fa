package jalterix.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jalterix.dataService.BAS;
import jalterix.dataService.BackupSchedule;
import jalterix.dataService.SAS;
import jalterix.vds.VdsHostSystem;
import jalterix.vds.VdsSystem;

import org.junit.Test;

public class VdsAndDataServiceRecordsTest {
	private static final byte[] ID = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };

	@Test
	public void vdsLunNamesIdentificationAndUnmaskingList() throws Exception {
		Rec r = new Rec("vdsLun.def", 96).at(4, ID).put("LUNSize", 1L << 33)
				.put("Status", VdsLun.VDS_LS_ONLINE).put("Type", VdsLun.VDS_LT_STRIPE)
				.string("FriendlyNameOffset", "FriendlyNameLength", 56, "Lun-A")
				.string("IdentificationOffset", "IdentificationLength", 61, "600D0230")
				.string("UnmaskingListOffset", "UnmaskingListLength", 69, "iqn.host1;iqn.host2");
		VdsLun lun = new VdsLun(r.b, (VdsSystem) null, 3);
		assertArrayEquals(ID, lun.getID());
		assertEquals("Lun-A", lun.getName());
		assertEquals("600D0230", lun.getIdentification());
		assertEquals("iqn.host1;iqn.host2", lun.getUnmaskString());
		assertEquals(1L << 33, lun.getSize());
		assertEquals("Online", lun.getStatusString());
		assertEquals("Stripe", lun.getTypeString2());
	}

	@Test
	public void vdsDriveNamesSizeAndSlot() throws Exception {
		Rec r = new Rec("vdsDrive.def", 64).at(4, ID).at(20, 73400320000L, 8)
				.put("SlotNumber", 7).put("Status", VdsDrive.VDS_DRS_ONLINE).put("Flag", 1)
				.string("FriendlyNameOffset", "FriendlyNameLength", 48, "Disk7")
				.string("IdentificationOffset", "IdentificationLength", 53, "SN0042");
		VdsDrive d = new VdsDrive(r.b, (VdsSystem) null, 0);
		assertArrayEquals(ID, d.getID());
		assertEquals("Disk7", d.getName());
		assertEquals("SN0042", d.getIdentification());
		assertEquals(73400320000L, d.getSize());
		assertEquals(7, d.getSlotNumber());
		assertEquals("Online", d.getStatusString());
		assertTrue(d.isHotSpare());
	}

	@Test
	public void vdsHbaPortWwnsAreMostSignificantByteFirst() throws Exception {
		Rec r = new Rec("vdsHbaPort.def", 44)
				.put("WWNN", new byte[] { 0x20, 0, 0, (byte) 0xD0, 0x23, 0, 0, 1 })
				.put("WWPN", new byte[] { 0x21, 0, 0, (byte) 0xD0, 0x23, 0, 0, 2 }).put("Speed", 2);
		VdsHbaPort p = new VdsHbaPort(r.b, (VdsHostSystem) null, 0);
		assertEquals("200000D023000001", p.getWWNN());
		assertEquals("210000D023000002", p.getWWPN());
		assertEquals("2 Gb", p.getSpeed());
	}

	// the last field of each fixed-size record still fits in its size constant
	@Test
	public void fixedSizeVdsRecordsFitTheirSizeConstants() throws Exception {
		Rec hint = new Rec("vdsHint.def", VdsHint.VDS_HINT_SIZE).put("HintMask", 2)
				.put("MostlyReads", 1).put("RebuildPriority", 6);
		VdsHint h = new VdsHint(hint.b, null);
		assertTrue(h.isMostlyReads());
		assertFalse(h.isRemapEnabled());
		assertEquals(6, h.getRebuildPriority());
		Rec lp = new Rec("vdsLunPlex.def", VdsLunPlex.VDS_PLEX_SIZE).put("StripeSize", 65536);
		assertEquals(65536, new VdsLunPlex(lp.b, null, null, 0).getStripeSize());
		Rec vp = new Rec("vdsVolumePlex.def", VdsVolumePlex.VDS_VOLUME_PLEX_SIZE)
				.put("NumberOfMembers", 3);
		assertEquals(3, new VdsVolumePlex(vp.b, null, null, 0).getNumOfMember());
		Rec pt = new Rec("vdsPartition.def", VdsPartition.VDS_PARTITION_SIZE).put("Size", 1L << 40);
		assertEquals(1L << 40, new VdsPartition(pt.b, null, null, 0).getSize());
		Rec dk = new Rec("vdsDisk.def", VdsDisk.VDS_DISK_SIZE).put("PartitionStyle", 2);
		assertEquals("VDS_PST_GPT", new VdsDisk(dk.b, null, null, 0).getPartitionStyleString());
		Rec de = new Rec("vdsDiskExtent.def", VdsDiskExtent.VDS_DISK_EXTENT_SIZE)
				.put("MemberIndex", 2).put("Offset", 1L << 20);
		VdsDiskExtent x = new VdsDiskExtent(de.b, null, null, 0);
		assertEquals(2, x.getMemberIndex());
		assertEquals(1L << 20, x.getOffset());
	}

	@Test
	public void sasIdStringAndSizes() throws Exception {
		Rec r = new Rec("dsSAS.def", 32).put("SectionAllocationSystemUniqueID", 0x0123456789ABCDEFL)
				.put("DataAreaSectionSize", 5).put("InodeTableEntrySize", 7)
				.put("MaximumMediaExtentCount", 4).put("ActualMediaExtentCount", 1)
				.put("TotalNumberOfInodes", 1000).put("NumberOfInodesAlreadyAllocated", 10);
		SAS s = new SAS(r.b, null);
		assertEquals("0123456789ABCDEF", s.SASId);
		assertEquals(0x0123456789ABCDEFL, s.getSASId());
		assertEquals(16, s.DASSize);
		assertEquals(128, s.InodeTableSize);
		assertEquals(4, s.maxMECount);
		assertEquals(1, s.MECount);
		assertEquals(1000, s.InodeCount);
		assertEquals(10, s.InodeAllocCount);
	}

	@Test
	public void backupScheduleCopyLeavesTheOriginalsBaseTimes() {
		BackupSchedule s = BackupSchedule.createEmpty();
		s.insertRepeat();
		s.copy().addBaseTime(0, 3600);
		assertEquals(0, s.baseTimes[0].length);
	}

	@Test
	public void basIdStringsAndAffiliatedMedia() throws Exception {
		Rec r = new Rec("dsBAS.def", 52).put("BlockAssociationSystemUniqueID", 0xB0000000000000A5L)
				.put("SectionAllocationSystemUniqueID", 0x0123456789ABCDEFL)
				.put("AffiliatedLogicalMediaID", (0x300L << 32) | 0x2A)
				.put("CurrentlyActiveBlockAssociationTableUniqueID", 77)
				.put("MaximumNumberOfBlockAssociationTables", 8).put("ActualNumberOfBATs", 2);
		BAS b = new BAS(r.b, null);
		assertEquals("B0000000000000A5", b.getBASIdString());
		assertEquals("0123456789ABCDEF", b.getSASIdString());
		assertEquals(0x2A, b.getLdLvId());
		assertEquals("2A", b.getLdLvIdString());
		assertEquals(0x300, b.getPartitionTag());
		assertEquals("00000300", b.getPartitionTagString());
		assertTrue(b.isActive());
		assertEquals(8, b.getMaximumNumOfBAT());
		assertEquals(2, b.getActualNumOfBATs());
	}
}
