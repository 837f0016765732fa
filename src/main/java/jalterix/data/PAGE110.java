/*
 * Exposes two customizable-feature bitmaps from the page laid out by page110.def and tests single
 * bits of them. Each is-method reads its bitmap afresh and returns true when its bit is clear and
 * false when it is set.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE110 extends EIObject {
	public PAGE110() {
		defFile = "page110.def";
		dataIndex = DataManager.PAGE110;
		initKeys();
	}

	public PAGE110(byte[] data, Device ds) {
		super(data, DataManager.PAGE110, "page110.def", ds);
	}

	public long getCustomizeFeatureBitmap_1() {
		return getLongValue("CustomizableFeatureActiveBitmap1");
	}

	public long getCustomizeFeatureBitmap_2() {
		return getLongValue("CustomizableFeatureActiveBitmap2");
	}

	public boolean isAllowDisableDrvSideCache() {
		// Tests bit 0x01 of bitmap 1. For a bitmap of 0x05 this returns false, as does
		// isSupportAdaptiveWritePolicy (bit 0x04), while isSupportExtendLun (bit 0x02) returns
		// true.
		return (getCustomizeFeatureBitmap_1() & 0X01) > 0 ? false : true;
	}

	public boolean isInbandEIEnable() {
		// Tests bit 0x04 of bitmap 2. The checks on bitmap 2 use bits 0x01 to 0x08, and those on
		// bitmap 1 use bits 0x01 to 0x100.
		return (getCustomizeFeatureBitmap_2() & 0X04) > 0 ? false : true;
	}

	public boolean isNotworkProtocolEnable() {
		return (getCustomizeFeatureBitmap_2() & 0X01) > 0 ? false : true;
	}

	public boolean isSupportAdaptiveWritePolicy() {
		return (getCustomizeFeatureBitmap_1() & 0X04) > 0 ? false : true;
	}

	public boolean isSupportDisallowMixedDriveTypeLD() {
		return (getCustomizeFeatureBitmap_2() & 0X08) > 0 ? false : true;
	}

	public boolean isSupportExtendLun() {
		return (getCustomizeFeatureBitmap_1() & 0X02) > 0 ? false : true;
	}

	public boolean isSupportLDMigration() {
		return (getCustomizeFeatureBitmap_1() & 0X10) > 0 ? false : true;
	}

	public boolean isSupportNonDisruptiveDriveFWUpgrade() {
		return (getCustomizeFeatureBitmap_1() & 0X40) > 0 ? false : true;
	}

	public boolean isSupportRAID6() {
		return (getCustomizeFeatureBitmap_1() & 0X08) > 0 ? false : true;
	}

	public boolean isSupportRaid1LV() {
		return (getCustomizeFeatureBitmap_1() & 0X20) > 0 ? false : true;
	}

	public boolean isSupportRollingFirmawreUpgrade() {
		return (getCustomizeFeatureBitmap_1() & 0X80) > 0 ? false : true;
	}

	public boolean isSupportSlotBasesResourceAssignment() {
		return (getCustomizeFeatureBitmap_1() & 0X100) > 0 ? false : true;
	}

	public boolean isSupportTelnetInactiveTimeout() {
		return (getCustomizeFeatureBitmap_2() & 0X02) > 0 ? false : true;
	}
}
