/*
 * The constructor accepts a byte array and device but stores neither.
 */
package jalterix.data;

import jalterix.Device;

public class NetworkProtocalParameter extends EIObject {

	public NetworkProtocalParameter(byte[] b, Device ds) {
	}
}
