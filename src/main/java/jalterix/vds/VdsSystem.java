package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Code;
import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;
import jalterix.data.VdsLun;

import java.util.ArrayList;

import tool.Tool;

// The VDS objects behind one agent whose clientType is Code.VDS (PROTOCOL.md).
public class VdsSystem {
	public static final int GET_DRIVE_EXTENTS = 1;
	public static final int SET_LUN_UNMASK = 2;

	protected Agent agent;

	public VdsSystem(Agent agent) {
		this.agent = agent;
	}

	// reads the drive's extents from the agent into drive.extents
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

	// mask: comma separated; VdsException when it is null or the LUN has no id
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
