/*
 * Wraps one controller port record, extracting its id, identification and friendly name once in
 * the constructor and serving them from fields afterwards.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

public class VdsControllerPort extends EIObject {
    byte[] id;
    private String identification = null;
    private String friendlyName = null;
    public VdsControllerPort(byte[] data,VdsSystem vds){
        super(data,108,"vdsControllerPort.def",vds);
        // Same start and length as the id copy in VdsController, but done through getByteValue
        // instead of System.arraycopy.
        id=getByteValue(4, 16);
        identification = getStringValue(getIntValue("IdentificationOffset"), getIntValue("IdentificationLength"));
        friendlyName = getStringValue(getIntValue("FriendlyNameOffset"), getIntValue("FriendlyNameLen"));
    }
    public String getFriendlyName(){
  	  return friendlyName;
    }
    public byte[] getID(){
  	  return id;
    }
    public String getIdentification(){
  	  return identification;
    }
}
