package lib;

import javax.microedition.rms.RecordStoreException;

/* Put in place of javax.microedition.rms.RecordStore's statics by the old conversion tool: delegates to them. */
public final class RecordStore {
    public static javax.microedition.rms.RecordStore apenRecordStore(String name, boolean create) throws RecordStoreException {
        return javax.microedition.rms.RecordStore.openRecordStore(name, create);
    }

    public static String[] aistRecordStores() {
        return javax.microedition.rms.RecordStore.listRecordStores();
    }

    public static void aeleteRecordStore(String name) throws RecordStoreException {
        javax.microedition.rms.RecordStore.deleteRecordStore(name);
    }
}
