/*
 * Holds one backup schedule made of a name, a prune rule, purge rules and repeat rules. The purge
 * rules sit in three parallel arrays (purgePri, purgeThres, purgeType) and the repeat rules in two
 * (interval and baseTimes). The byte constructor decodes a binary record, and toListData encodes
 * the same layout behind a 24-byte header of counts and offsets. The insert and del methods grow
 * or shrink the arrays by copying into new ones and touch every parallel array at once, which
 * keeps their lengths equal.
 */
package jalterix.dataService;

import tool.Tool;

public class BackupSchedule{
    public int uid;
    public String name;
    public int pruneThres;
    public int pruneType;
    public int[] purgePri;
    public int[] purgeThres;
    public int[] purgeType;
    public int[] interval;
    /**
     * One row per repeat rule; row i lists the base times that belong to interval[i].
     */
    public int[][] baseTimes;
    
    public BackupSchedule(int uid,String name,int pruneThres,int pruneType,
            int[] purgePri,int[] purgeThres,int[] purgeType,
            int[] interval,int[][] baseTimes){
        this.uid = uid;
        this.name = name;
        this.pruneThres = pruneThres;
        this.pruneType = pruneType;
        this.purgePri = purgePri;
        this.purgeThres = purgeThres;
        this.purgeType = purgeType;
        this.interval = interval;
        this.baseTimes = baseTimes;
    }
    
    /**
     * The header holds uid at offset 4, then name length and name offset at 8 and 10, and the
     * prune word at 12. Purge count and offset follow at 16 and 18, and repeat count and offset at
     * 20 and 22; each count and offset is two bytes.
     */
    public BackupSchedule(byte[] source){
        int purgeOff,purgeCount,namelen,
        pruneNameStrOff,updateCount,updateOff;
        this.uid = Tool.getInt(source, 4, 4);
        namelen = Tool.getInt(source, 8, 2);
        pruneNameStrOff = Tool.getInt(source, 10, 2);
        // With zero name bytes the name stays null; otherwise the bytes are decoded with the
        // platform default charset.
        if(namelen > 0)
            name = new String(Tool.getByte(source, pruneNameStrOff, namelen));
        int def = Tool.getInt(source, 12, 4);
        // The prune word packs the threshold in bits 0 to 27 and the type in bit 31.
        pruneThres = Tool.getBitValue(def, 0, 27);
        pruneType = Tool.getBitValue(def,31,31);
        purgeCount = Tool.getInt(source, 16, 2);
        purgeOff = Tool.getInt(source,18,2);
        purgePri = new int[purgeCount];
        purgeThres = new int[purgeCount];
        purgeType = new int[purgeCount];
        int v;
        // Each purge entry takes eight bytes, with the priority in its first byte and the
        // threshold/type word at offset 4.
        for(int i=0; i<purgeCount; i++){
            purgePri[i] = Tool.getInt(source, purgeOff, 1);
            v = Tool.getInt(source, purgeOff+4, 4);
            purgeThres[i] = Tool.getBitValue(v, 0, 27);
            purgeType[i] = Tool.getBitValue(v, 31, 31);
            purgeOff += 8;
        }
        updateCount = Tool.getInt(source, 20, 2);
        updateOff = Tool.getInt(source,22,2);
        interval = new int[updateCount];
        baseTimes = new int[updateCount][];
        int baseC;
        // Repeat entries vary in size: a two-byte base time count, the interval at offset 4, then
        // that many four-byte times. An entry with three times therefore takes 8+12 = 20 bytes.
        for(int i=0; i<updateCount; i++){
            baseC = Tool.getInt(source, updateOff, 2);
            interval[i] = Tool.getInt(source, updateOff+4, 4);
            baseTimes[i] = new int[baseC];
            for(int j=0; j<baseC; j++){
                baseTimes[i][j] = Tool.getInt(source, updateOff+8+j*4, 4);
            }
            updateOff += 8+baseC*4;
        }
    }
    
    public void addBaseTime(int index,int time){
        int newc = baseTimes[index].length+1;
        int[] newtimes = new int[newc];
        for(int i=0; i<newc-1; i++){
            newtimes[i] = baseTimes[index][i];
        }
        newtimes[newc-1] = time;
        baseTimes[index] = newtimes;
    }
    
    /**
     * Cloning keeps edits to the copy's arrays away from the original, but the baseTimes clone is
     * shallow. The rows stay shared, so only the methods that replace a whole row keep the two
     * apart.
     */
    public BackupSchedule copy(){
        BackupSchedule rc = new BackupSchedule(uid,name,pruneThres,pruneType,
                (int[])purgePri.clone(),(int[])purgeThres.clone(),(int[])purgeType.clone(),
                (int[])interval.clone(),(int[][])baseTimes.clone());
        return rc;
    }
    
    public static BackupSchedule createEmpty(){
        BackupSchedule rc = new BackupSchedule(0,null,0,0,
                new int[0],new int[0],new int[0],new int[0],new int[0][0]);
        return rc;
    }
    
    /**
     * timeIndex must lie inside row index. The loop walks the old length and skips that slot, so
     * an out-of-range timeIndex writes past the new array.
     */
    public void delBaseTime(int index,int timeIndex){
        int newc = baseTimes[index].length-1;
        int[] newtimes = new int[newc];
        for(int i=0, j=0; i<newc+1; i++){
            if(i != timeIndex){
                newtimes[j] = baseTimes[index][i];
                j++;
            }
        }
        baseTimes[index] = newtimes;
    }
    
    public void delPurge(int index){
        int newc = purgePri.length-1;
        int[] newpurgePri = new int[newc];
        int[] newpurgeThres = new int[newc];
        int[] newpurgeType = new int[newc];
        for(int i=0, j=0; i<newc+1; i++){
            if(i != index){
                newpurgePri[j] = purgePri[i];
                newpurgeThres[j] = purgeThres[i];
                newpurgeType[j] = purgeType[i];
                j++;
            }
        }
        purgePri = newpurgePri;
        purgeThres = newpurgeThres;
        purgeType = newpurgeType;
    }
    
    public void delRepeat(int index){
        int newc = interval.length-1;
        int[] newinterval = new int[newc];
        int[][] newbaseTimes = new int[newc][];
        for(int i=0, j=0; i<newc+1; i++){
            if(i != index){
                newinterval[j] = interval[i];
                newbaseTimes[j] = baseTimes[i];
                j++;
            }
        }
        interval = newinterval;
        baseTimes = newbaseTimes;
    }
    
    /**
     * Appends a purge rule whose priority, threshold and type are all zero.
     */
    public void insertPurge(){
        int newc = purgePri.length+1;
        int[] newpurgePri = new int[newc];
        int[] newpurgeThres = new int[newc];
        int[] newpurgeType = new int[newc];
        for(int i=0; i<newc-1; i++){
            newpurgePri[i] = purgePri[i];
            newpurgeThres[i] = purgeThres[i];
            newpurgeType[i] = purgeType[i];
        }
        purgePri = newpurgePri;
        purgeThres = newpurgeThres;
        purgeType = newpurgeType;
    }
    
    public void insertRepeat(){
        int newc = interval.length+1;
        int[] newinterval = new int[newc];
        int[][] newbaseTimes = new int[newc][];
        for(int i=0; i<newc-1; i++){
            newinterval[i] = interval[i];
            newbaseTimes[i] = baseTimes[i];
        }
        // The new repeat rule starts with interval 0 and no base times.
        newbaseTimes[newc-1] = new int[0];
        interval = newinterval;
        baseTimes = newbaseTimes;
    }
    
    public byte[] toListData(){
        // The length counts encoded bytes, not chars, so it matches the bytes written at offset
        // 24.
        int namelen = name==null?0:name.getBytes().length;
        int repbs = 0;
        for(int i=0; i<baseTimes.length; i++){
            // Null rows are replaced in place with empty ones, so encoding changes the object
            // itself.
            if(baseTimes[i] == null)
                baseTimes[i] = new int[0];
            repbs += (8+4*baseTimes[i].length);
        }
        // Example: a two-byte name, one purge rule and one repeat rule with two base times give
        // 24+2+8+16 = 50 bytes. The purge section then starts at offset 26 and the repeat section
        // at 34.
        byte[] rc = new byte[24+namelen+purgePri.length*8+repbs];
        // The total record length goes at offset 2; the decoding constructor never reads it back.
        Tool.setValue(rc, rc.length, 2,2);
        Tool.setValue(rc, this.uid, 4,4);
        Tool.setValue(rc, namelen, 8,2);
        Tool.setValue(rc, 24, 10,2);
        int prune = pruneThres | (pruneType << 31);
        Tool.setValue(rc, prune, 12, 4);
        Tool.setValue(rc, purgePri.length, 16,2);
        Tool.setValue(rc, 24+namelen, 18,2);
        Tool.setValue(rc, interval.length, 20,2);
        Tool.setValue(rc, 24+namelen+purgePri.length*8, 22,2);
        if(namelen > 0)
            Tool.setValue(rc, name.getBytes(), 24, namelen);
        int off = 24+namelen;
        int purge;
        for(int i=0; i<purgePri.length; i++){
            Tool.setValue(rc, purgePri[i], off, 1);
            purge = purgeThres[i] | (purgeType[i] << 31);
            Tool.setValue(rc, purge, off+4, 4);
            off += 8;
        }
        off = 24+namelen+purgePri.length*8;
        for(int i=0; i<interval.length; i++){
            Tool.setValue(rc, baseTimes[i].length, off, 2);
            Tool.setValue(rc, interval[i], off+4, 4);
            for(int j=0; j<baseTimes[i].length; j++){
                Tool.setValue(rc, baseTimes[i][j], off+8+j*4, 4);
            }
            off += (8+4*baseTimes[i].length);
        }
        return rc;
    }
}
