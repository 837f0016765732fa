package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Code;
import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;
import jalterix.data.VdsLun;

import java.util.ArrayList;

import tool.Tool;

/**
 * The VDS objects behind one agent (an Agent whose clientType is Code.VDS).
 * Each request is a Code.Agent_VDS_Support message: operation (2), 0 (2), the
 * object's 16-byte id, then the operation's parameters.
 */
public class VdsSystem {
	public static final int GET_DRIVE_EXTENTS = 1;
	public static final int SET_LUN_UNMASK = 2;

	protected Agent agent;

	public VdsSystem(Agent agent) {
		this.agent = agent;
	}

	/**
	 * Reads the drive's extents from the agent (reply: count (2), then count
	 * records of VdsExtent.VDS_EXTENT_SIZE bytes) into drive.extents.
	 */
	public void setDriveExtent(VdsDrive drive) throws AgentException {
		byte[] data = request(GET_DRIVE_EXTENTS, drive.getID(), null);
		int count = Tool.getInt(data, 0, 2);
		ArrayList rc = new ArrayList();
		for (int i = 0; i < count; i++) {
			byte[] record = Tool.getByte(data, 2 + i * VdsExtent.VDS_EXTENT_SIZE,
					VdsExtent.VDS_EXTENT_SIZE);
			rc.add(new VdsExtent(record, this, drive, i));
		}
		drive.extents = rc;
	}

	/**
	 * Sets the LUN's unmasking list (comma separated, ASCII). VdsException when
	 * the mask is null or the LUN's id is the null GUID (no LUN to send it to);
	 * an empty mask is sent as it is.
	 */
	public void setLunMask(VdsLun lun, String mask) throws AgentException,
			VdsException {
		if (mask == null) {
			throw new VdsException("no unmasking list for " + lun);
		}
		if (VdsTool.isNullGUID(lun.getID())) {
			throw new VdsException(lun + " has no id");
		}
		request(SET_LUN_UNMASK, lun.getID(), mask.getBytes());
	}

	byte[] request(int operation, byte[] id, byte[] params)
			throws AgentException {
		int len = (params == null) ? 0 : params.length;
		byte[] req = new byte[20 + len];
		Tool.setValue(req, operation, 0, 2);
		Tool.setValue(req, id, 4, 16);
		if (len > 0) {
			Tool.setValue(req, params, 20, len);
		}
		return agent.send(Code.Agent_VDS_Support, req).data;
	}
}
