/*
 * Holds the threshold levels for one block size index, each level a value, type and policy code
 * kept in three parallel arrays of equal length. Levels are read from, or written to, a byte
 * layout whose 12-byte header gives the count and the offset of the packed 4-byte entries. del and
 * insert rebuild all three arrays together so their lengths stay equal, and insert appends a
 * zeroed level.
 */
package jalterix.dataService;

import tool.Tool;

public class SpaceThresholdDes {
	public int blkSizeIndex;

	public int[] levValue;
	public int[] levType;
	public int[] policyCode;

	public SpaceThresholdDes(int blkSizeIndex, int[] levValue, int[] levType,
			int[] policyCode) {
		this.blkSizeIndex = blkSizeIndex;
		// The count comes from levValue alone, so levType and policyCode must be at least as long;
		// the arrays are copied so later edits leave the caller's arrays alone.
		int count = levValue.length;
		this.levValue = new int[count];
		this.levType = new int[count];
		this.policyCode = new int[count];

		for (int i = 0; i < count; i++) {
			this.levValue[i] = levValue[i];
			this.levType[i] = levType[i];
			this.policyCode[i] = policyCode[i];
		}
	}

	public SpaceThresholdDes(byte[] source) {
		this.blkSizeIndex = Tool.getInt(source, 5, 1);

		int count = Tool.getInt(source, 8, 2);
		// Entries start at the offset stored in the header rather than at a fixed position, and
		// each is one 4-byte word split into bit ranges.
		int baseOff = Tool.getInt(source, 10, 2);

		this.levValue = new int[count];
		this.levType = new int[count];
		this.policyCode = new int[count];

		for (int i = 0; i < count; i++) {

			int allV = Tool.getInt(source, baseOff, 4);

			this.levValue[i] = Tool.getBitValue(allV, 0, 23);
			this.levType[i] = Tool.getBitValue(allV, 24, 24);
			this.policyCode[i] = Tool.getBitValue(allV, 28, 31);

			baseOff += 4;
		}
	}

	public SpaceThresholdDes copy() {
		SpaceThresholdDes rc = new SpaceThresholdDes(this.blkSizeIndex,
				this.levValue, this.levType, this.policyCode);
		return rc;
	}

	public void del(int index) {
		int newc = this.levType.length - 1;
		int[] newlevType = new int[newc];
		int[] newpolicyCode = new int[newc];
		int[] newlevValue = new int[newc];
		int j = 0;
		for (int i = 0; i < newc + 1; i++) {
			if (i != index) {
				newlevValue[j] = this.levValue[i];
				newlevType[j] = this.levType[i];
				newpolicyCode[j] = this.policyCode[i];
				j++;
			}
		}
		this.levType = newlevType;
		this.levValue = newlevValue;
		this.policyCode = newpolicyCode;
	}

	public void insert() {
		int newc = this.levType.length + 1;
		int[] newlevType = new int[newc];
		int[] newpolicyCode = new int[newc];
		int[] newlevValue = new int[newc];

		for (int i = 0; i < newc - 1; i++) {
			newlevValue[i] = this.levValue[i];
			newlevType[i] = this.levType[i];
			newpolicyCode[i] = this.policyCode[i];
		}
		this.levType = newlevType;
		this.levValue = newlevValue;
		this.policyCode = newpolicyCode;
	}

	public byte[] toAttributeData() {
		int count = this.levValue.length;
		if (count == 0)
			return new byte[0];

		// For two levels this gives 12 + 2*4 = 20 bytes, with the first entry at offset 12, which
		// the byte constructor reads back through the header offset.
		byte[] rc = new byte[12 + count * 4];
		int off = 12;

		rc[4] = (byte) 0x04;
		rc[5] = (byte) this.blkSizeIndex;
		Tool.setValue(rc, count, 8, 2);
		Tool.setValue(rc, off, 10, 2);

		for (int i = 0; i < count; i++) {
			int v = this.levValue[i] | (this.levType[i] << 24)
					| (this.policyCode[i] << 28);
			Tool.setValue(rc, v, off, 4);
			off += 4;
		}

		return rc;
	}
}
