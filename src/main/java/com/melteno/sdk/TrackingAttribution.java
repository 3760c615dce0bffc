package com.melteno.sdk;

import com.adjust.sdk.Util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * Attribution record parsed from a JSON reply and kept via Java serialization.
 */
public class TrackingAttribution implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Only fields named here are serialized. Each name must match a declared field, so renaming a
     * field means updating this list.
     */
    private static final ObjectStreamField[] serialPersistentFields = new ObjectStreamField[]{
            new ObjectStreamField("result", String.class),
            new ObjectStreamField("spreadurl", String.class),
            new ObjectStreamField("spreadname", String.class),
            new ObjectStreamField("channel", String.class),
            new ObjectStreamField("clicktime", long.class),
            new ObjectStreamField("ua", String.class),
            new ObjectStreamField("uip", String.class),
            new ObjectStreamField("planid", String.class),
            new ObjectStreamField("groupid", String.class),
            new ObjectStreamField("csite", String.class),
            new ObjectStreamField("ctype", String.class),
            new ObjectStreamField("creativeid", String.class),
            new ObjectStreamField("subchannel", String.class),
            new ObjectStreamField("planname", String.class),
            new ObjectStreamField("groupname", String.class),

            new ObjectStreamField("creativename", String.class),
            new ObjectStreamField("vid", String.class),
            new ObjectStreamField("accountid", String.class)
    };

    public String result;
    public String spreadurl;
    public String channel;
    public String subchannel;
    public String spreadname;

    public long   clicktime;
    public String planid;
    public String groupid;
    public String creativeid;
    public String planname;
    public String groupname;
    public String creativename;
    public String csite;

    public String ua;
    public String uip;
    public String ctype;
    public String vid;

    public String accountid;

    /**
     * Returns null for null input. Missing keys become empty strings, and clicktime becomes 0.
     */
    public static TrackingAttribution fromJson(JSONObject  jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TrackingAttribution attribution = new TrackingAttribution();

        attribution.result     = jsonObject.optString("result");
        attribution.spreadurl  = jsonObject.optString("spreadurl");
        attribution.spreadname = jsonObject.optString("spreadname");
        attribution.channel    = jsonObject.optString("channel");
        attribution.clicktime  = jsonObject.optLong("clicktime");
        attribution.ua         = jsonObject.optString("ua");
        attribution.uip        = jsonObject.optString("uip");
        attribution.planid     = jsonObject.optString("planid");
        attribution.groupid    = jsonObject.optString("groupid");
        attribution.csite      = jsonObject.optString("csite");

        attribution.ctype      = jsonObject.optString("ctype");
        attribution.creativeid = jsonObject.optString("creativeid");
        attribution.subchannel = jsonObject.optString("subchannel");
        attribution.planname    = jsonObject.optString("planname");
        attribution.groupname   = jsonObject.optString("groupname");

        attribution.creativename   = jsonObject.optString("creativename");
        attribution.vid   = jsonObject.optString("vid");
        attribution.accountid   = jsonObject.optString("accountid");

        return attribution;
    }

    @Override
    public String toString() {
        // clicktime is not included in this text.
        return Util.formatString("result:%s spreadurl:%s spreadname:%s channel:%s  ua:%s uip:%s planid:%s groupid:%s csite:%s ctype:%s creativeid:%s planname:%s subchannel:%s groupname:%s creativename:%s vid:%s accountid:%s",
                result, spreadurl, spreadname, channel, ua, uip, planid, groupid, csite, ctype, creativeid, planname, subchannel, groupname, creativename, vid, accountid);
    }

    /**
     * Uses the default form, which follows serialPersistentFields.
     */
    private void writeObject(java.io.ObjectOutputStream out)
            throws IOException {
        // write the object
        out.defaultWriteObject();
    }

    private void readObject(java.io.ObjectInputStream in)
            throws ClassNotFoundException, IOException {
        // read the object
        in.defaultReadObject();
    }
}
