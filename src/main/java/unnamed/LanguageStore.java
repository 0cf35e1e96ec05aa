/*
 * Keeps LanguageState.languageCode in the record store "langSetting" as one record written with
 * writeUTF. loadSetting opens or creates the store and restores the code, saveSetting writes it
 * back and deleteSetting removes the whole store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class LanguageStore {

    public static void deleteSetting() {
        try {
            RecordStore.deleteRecordStore("langSetting");
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public static void saveSetting() {

        try {
            // Opened without create, so saving before the store exists throws; the exception is
            // printed and nothing is stored.
            RecordStore recordStore = RecordStore.openRecordStore("langSetting", false);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream =
                    new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeUTF(LanguageState.languageCode);
            dataOutputStream.flush();
            byte[] bytes = byteArrayOutputStream.toByteArray();

            // The first save adds record 1, and later saves overwrite it.
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(bytes, 0, bytes.length);
            } else {
                recordStore.setRecord(1,bytes,0,bytes.length);
            }
            byteArrayOutputStream.reset();
            byteArrayOutputStream.close();
            dataOutputStream.close();
            recordStore.closeRecordStore();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean loadSetting(){
        RecordStore recordStore = null;

        try {
            recordStore = RecordStore.openRecordStore("langSetting", true);
            // Only exactly one record counts as a saved setting; an empty store, or one with more
            // records, falls to the default.
            if (recordStore.getNumRecords() == 1) { // restore
                byte[] recordBytes = recordStore.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(recordBytes);
                DataInputStream dataInputStream =
                        new DataInputStream(bais);

                LanguageState.languageCode = dataInputStream.readUTF();
                bais.reset();
                bais.close();
                dataInputStream.close();
            } else { // new

                // False means no setting was stored. The store created above remains, so
                // saveSetting can open it later.
                LanguageState.languageCode = "HI";
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A read error also returns true, with languageCode left as it was.
            return true;
        } finally {

            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException e) {

            }
        }

        return true;
    }


}
