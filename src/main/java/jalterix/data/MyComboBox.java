/*
 * Abstract Swing combo box that maps its displayed strings to int codes from a ValidValueList.
 * setData copies the list, then calls makeItemStrings so subclasses fill itemStrings. itemStrings
 * may carry extra leading entries, and the length difference (shift) offsets each index mapping.
 */
package jalterix.data;

import javax.swing.JComboBox;

public abstract class MyComboBox extends JComboBox {
	public int[] valueList;

	public String[] itemStrings;

	public int defValue;

	public int baseIndex;

	public int defIndex;

	public int disableIndex;

	public int getSelectedValue() {
		if (valueList == null)
			return 0;
		// With 5 strings and 3 values shift is 2; indexes 0, 1 and -1 give 0, and index 3 gives
		// valueList[1].
		int shift = itemStrings.length - valueList.length;
		if (getSelectedIndex() < shift)
			return 0;
		return valueList[getSelectedIndex() - shift];
	}

	public int getSelectedValueListIndex() {
		int rc = 0;
		if (valueList == null)
			return 0;
		int shift = itemStrings.length - valueList.length;
		String o = (String) getSelectedItem();
		for (int i = 0; i < valueList.length; i++) {
			if (itemStrings[i + shift].equals(o)) {
				// Result is the matched position plus baseIndex, or 0 when nothing matches.
				rc = i + this.baseIndex;
				break;
			}
		}
		return rc;
	}

	public abstract void makeItemStrings();

	public void setData(ValidValueList data) {
		defValue = data.getDefaultValue();
		baseIndex = data.getBaseIndex();
		valueList = data.getValueList();
		defIndex = data.getDefaultIndex();
		disableIndex = data.getDisableIndex();
		makeItemStrings();
	}

	public void setSelectedByValue(int value) {
		// Requires setData first; an unmatched value leaves the selection unchanged.
		int shift = itemStrings.length - valueList.length;
		for (int i = 0; i < valueList.length; i++) {
			if (valueList[i] == value) {
				setSelectedIndex(i + shift);
				break;
			}
		}
	}

}
