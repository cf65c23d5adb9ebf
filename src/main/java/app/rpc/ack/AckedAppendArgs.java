package app.rpc.ack;

import h.a.a.a.g_2;
import h.a.a.a.k.f_2;
import h.a.a.a.k.j_2;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Argument struct for ackedAppend. It holds one optional struct field, evt, with field id 1.
 */
public class AckedAppendArgs implements h.a.a.a.c_2<AckedAppendArgs, AckedAppendArgs.AckedAppendArgsField>, Serializable, Cloneable {
    private static final j_2 STRUCT_DESC = new j_2("ackedAppend_args");
    private static final h.a.a.a.k.b_2 EVT_FIELD_DESC = new h.a.a.a.k.b_2("evt", (byte) 12, (short) 1);
    private static final Map<Class<? extends h.a.a.a.l.a_2>, h.a.a.a.l.b_2> schemes = new HashMap();
    public static final Map<AckedAppendArgsField, h.a.a.a.j.b_2> metaDataMap;
    public AckedAppendEvent evt;

    public enum AckedAppendArgsField implements h.a.a.a.h_2 {
        EVT((short) 1, "evt");

        /**
         * Maps each field name to its constant. It is filled once, when the enum class loads.
         */
        private static final Map<String, AckedAppendArgsField> byName = new HashMap();
        private final String _fieldName;

        static {
            Iterator it = EnumSet.allOf(AckedAppendArgsField.class).iterator();
            while (it.hasNext()) {
                AckedAppendArgsField fld = (AckedAppendArgsField) it.next();
                byName.put(fld.getFieldName(), fld);
            }
        }

        /**
         * The numeric id is accepted but not stored; only the name is kept.
         */
        AckedAppendArgsField(short thriftId, String fieldName) {
            this._fieldName = fieldName;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    @Override
    public int compareTo(AckedAppendArgs other) {
        // An object of another class is ordered by class name. A null other throws
        // NullPointerException.
        if (!AckedAppendArgs.class.equals(other.getClass())) {
            return AckedAppendArgs.class.getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // An unset evt sorts before a set one, and two unset values compare equal.
        int presenceComparison = Boolean.valueOf(isSetEvt()).compareTo(Boolean.valueOf(other.isSetEvt()));
        if (presenceComparison != 0) {
            return presenceComparison;
        }
        if (isSetEvt() && (lastComparison = h.a.a.a.d_2.a(this.evt, other.evt)) != 0) {
            return lastComparison;
        }
        return 0;
    }

    @Override
    public void a(f_2 iprot) throws g_2 {
        // The scheme is looked up by the protocol's a() key, and only the c_2 key is registered.
        // Each call gets a fresh scheme object.
        schemes.get(iprot.a()).a().b(iprot, this);
    }

    public AckedAppendArgs setEvt(AckedAppendEvent evt) {
        this.evt = evt;
        return this;
    }

    /**
     * Presence means only that evt is non-null, so passing true changes nothing.
     */
    public void setEvtIsSet(boolean value) {
        if (!value) {
            this.evt = null;
        }
    }

    public boolean isSetEvt() {
        return this.evt != null;
    }

    /**
     * A missing evt passes; only a present one is checked.
     */
    public void validate() throws g_2 {
        if (this.evt != null) {
            this.evt.validate();
        }
    }

    @Override
    public void b(f_2 oprot) throws g_2 {
        schemes.get(oprot.a()).a().a(oprot, this);
    }

    static {
        schemes.put(h.a.a.a.l.c_2.class, new AckedAppendArgsSchemeFactory());
        EnumMap enumMap = new EnumMap(AckedAppendArgsField.class);
        enumMap.put(AckedAppendArgsField.EVT, new h.a.a.a.j.b_2("evt", (byte) 3, new h.a.a.a.j.e_2((byte) 12, AckedAppendEvent.class)));
        // Published read-only, so a later put throws UnsupportedOperationException.
        metaDataMap = Collections.unmodifiableMap(enumMap);
        h.a.a.a.j.b_2.a(AckedAppendArgs.class, metaDataMap);
    }

    private static class AckedAppendArgsStandardScheme extends h.a.a.a.l.c_2<AckedAppendArgs> {
        private AckedAppendArgsStandardScheme() {
        }

        @Override // h.a.a.a.l.c_2
        public void b(f_2 iprot, AckedAppendArgs struct) throws g_2 {
            iprot.u();
            while (true) {
                // A type byte of 0 ends the field list. Any other byte is a field to read or skip.
                h.a.a.a.k.b_2 schemeField = iprot.g();
                byte b = schemeField.b;
                if (b != 0) {
                    switch (schemeField.c) {
                        case 1:
                            // Field id 1 with a type byte other than 12, the code in
                            // EVT_FIELD_DESC, is skipped. In that case evt keeps its prior value.
                            if (b != 12) {
                                h.a.a.a.k.h_2.a(iprot, schemeField.b);
                                break;
                            } else {
                                // A new event is built on each read, so a repeated field id 1
                                // keeps only the last one.
                                struct.evt = new AckedAppendEvent();
                                struct.evt.a(iprot);
                                struct.setEvtIsSet(true);
                                break;
                            }
                        default:
                            // Unknown ids are skipped, so input carrying extra fields still reads.
                            h.a.a.a.k.h_2.a(iprot, schemeField.b);
                            break;
                    }
                    iprot.h();
                } else {
                    iprot.v();
                    // Validation runs only after the end marker, once every field has been read.
                    struct.validate();
                    return;
                }
            }
        }

        @Override // h.a.a.a.l.c_2
        public void a(f_2 oprot, AckedAppendArgs struct) throws g_2 {
            // Validates before any bytes are written, so a failing evt writes nothing.
            struct.validate();
            oprot.a(AckedAppendArgs.STRUCT_DESC);
            // An unset evt is left out entirely, and a reader then leaves evt null.
            if (struct.evt != null) {
                oprot.a(AckedAppendArgs.EVT_FIELD_DESC);
                struct.evt.b(oprot);
                oprot.w();
            }
            oprot.x();
            oprot.A();
        }
    }

    private static class AckedAppendArgsSchemeFactory implements h.a.a.a.l.b_2 {
        private AckedAppendArgsSchemeFactory() {
        }

        @Override // h.a.a.a.l.b_2
        public AckedAppendArgsStandardScheme a() {
            return new AckedAppendArgsStandardScheme();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof AckedAppendArgs) {
            return isEqualTo((AckedAppendArgs) that);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, which stays consistent with equals whatever evt holds.
        return 0;
    }

    public boolean isEqualTo(AckedAppendArgs that) {
        if (that == null) {
            return false;
        }
        // Both absent counts as equal and exactly one absent as unequal. When both are present,
        // the result is evt.isEqualTo.
        boolean this_present_evt = isSetEvt();
        boolean that_present_evt = that.isSetEvt();
        if ((this_present_evt || that_present_evt) && !this_present_evt && that_present_evt) {
            return false;
        }
        if (!this_present_evt || that_present_evt) {
            return !this_present_evt || !that_present_evt || this.evt.isEqualTo(that.evt);
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("ackedAppend_args(");
        sb.append("evt:");
        if (this.evt == null) {
            sb.append("null");
        } else {
            sb.append(this.evt);
        }
        sb.append(")");
        return sb.toString();
    }
}
