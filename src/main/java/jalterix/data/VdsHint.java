/*
 * Wraps a raw byte record as volume hint data by passing the bytes, the code 98 and "vdsHint.def"
 * to EIObject, then reading named fields on each call. Numeric getters return one field each.
 * Boolean getters count a hint only when the HintMask bit and the matching named field agree.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

public class VdsHint extends EIObject {
	/**
	 * Single-bit masks that the is methods test against HintMask; VDS_HINT_SIZE (52) sits among
	 * them but is never used as a mask here.
	 */
	public static int VDS_HINT_FASTCRASHRECOVERYREQUIRED       = 0x00000001;
	public static int VDS_HINT_HARDWARECHECKSUMENABLED         = 0x00000080;
	public static int VDS_HINT_ISYANKABLE                      = 0x00000100;
	public static int VDS_HINT_MOSTLYREADS                     = 0x00000002;
	public static int VDS_HINT_OPTIMIZEFORSEQUENTIALREADS      = 0x00000004;
	public static int VDS_HINT_OPTIMIZEFORSEQUENTIALWRITES     = 0x00000008;
	public static int VDS_HINT_READBACKVERIFYENABLED           = 0x00000010;
	public static int VDS_HINT_REMAPENABLED                    = 0x00000020;
	public static int VDS_HINT_SIZE                            = 52;
	public static int VDS_HINT_WRITETHROUGHCACHINGENABLED      = 0x00000040;
	public VdsHint(byte[] source, VdsSystem vds) {
		super(source, 98, "vdsHint.def", vds);
	}
	/**
	 * Read as a long; the int masks widen to long when ANDed with it.
	 */
	public long getHintMask() {
		return getLongValue("HintMask");
	}
	public int getMaxDriveCount() {
		return getIntValue("MaximumDriveCount");
	}
	public long getMaxSize() {
		return getLongValue("ExpectedMaximumSize");
	}
	public long getOptReadAlignment() {
		return getLongValue("OptimalReadAlignment");
	}
	public long getOptReadSize() {
		return getLongValue("OptimalReadSize");
	}
	public long getOptWriteAlignment() {
		return getLongValue("OptimalWriteAlignment");
	}
	public long getOptWriteSize() {
		return getLongValue("OptimalWriteSize");
	}
	public int getRebuildPriority() {
		return getIntValue("RebuildPriority");
	}
	public int getStripeSize() {
		return getIntValue("StripeSize");
	}
	/**
	 * For example, HintMask 0x12 passes MostlyReads (0x12 & 0x02 = 0x02) and ReadBackVerifyEnabled
	 * (0x10), but here 0x12 & 0x01 = 0, so && short-circuits to false without reading
	 * FastCrashRecoveryRequired.
	 */
	public boolean isFastCrashRecoveryRequired() {
		return (((getHintMask()&VDS_HINT_FASTCRASHRECOVERYREQUIRED)>0L) && getIntValue("FastCrashRecoveryRequired")>0);
	}
	public boolean isHardwareChecksumEnabled() {
		return (((getHintMask()& VDS_HINT_HARDWARECHECKSUMENABLED)>0L) && getIntValue("HardwareChecksumEnabled")>0);
	}
	public boolean isMostlyReads() {
		return (((getHintMask()& VDS_HINT_MOSTLYREADS)>0L) && getIntValue("MostlyReads")>0);
	}
	public boolean isOptimizeForSequentialReads() {
		return (((getHintMask()&VDS_HINT_OPTIMIZEFORSEQUENTIALREADS)>0L) && getIntValue("OptimizeForSequentialReads")>0);
	}
	public boolean isOptimizeForSequentialWrites() {
		return (((getHintMask()&VDS_HINT_OPTIMIZEFORSEQUENTIALWRITES)>0L) && getIntValue("OptimizeForSequentialWrites")>0);
	}
	public boolean isReadBackVerifyEnabled() {
		return (((getHintMask()&VDS_HINT_READBACKVERIFYENABLED)>0L) && getIntValue("ReadBackVerifyEnabled")>0);
	}
	public boolean isRemapEnabled() {
		return (((getHintMask()&VDS_HINT_REMAPENABLED)>0L) && getIntValue("RemapEnabled")>0);
	}
	public boolean isWriteThroughCachingEnabled() {
		return (((getHintMask()&VDS_HINT_WRITETHROUGHCACHINGENABLED)>0L) && getIntValue("WriteThroughCachingEnabled")>0);
	}
	public boolean isYankable() {
		return (((getHintMask()&VDS_HINT_ISYANKABLE)>0L) && getIntValue("IsYankable")>0);
	}
	/**
	 * Returns the same fixed text for every instance, with no field values.
	 */
	public String toString() {
		return "Hint ";
	}

	
}
