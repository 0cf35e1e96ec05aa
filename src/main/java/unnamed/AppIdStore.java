/*
 * Keeps HttpRequestTask.sessionId in an RMS record store named "APP_ID" as one UTF-encoded record,
 * and reads it back into that static field. The static initializer calls restoreAppId when the
 * class is first initialized, so the stored value is loaded before any caller's first use of the
 * class. saveAppId overwrites record 1 when the store already has a record, or adds it otherwise.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class AppIdStore
{
    /**
     * Returns true only when the store holds exactly one record and it parses. An empty store or
     * any exception returns false and leaves sessionId unchanged. Opening with create set to true
     * means the first call creates an empty store.
     */
    public static boolean restoreAppId() {
        RecordStore recordStore = null;
        try {
            // opening the RMS
            recordStore = RecordStore.openRecordStore("APP_ID", true);
            // reading the app ID from the record
            if (recordStore.getNumRecords() == 1) {
                // Read and parse data
                // RMS record IDs start at 1, so the only record ever added to this store has ID 1.
                byte[] record = recordStore.getRecord(1);
                ByteArrayInputStream bais;
                DataInputStream in = new DataInputStream(bais = new ByteArrayInputStream(record));
                // readUTF expects the two-byte length prefix that writeUTF in saveAppId writes.
                HttpRequestTask.sessionId = in.readUTF();
                bais.reset();
                bais.close();
                in.close();
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            // The finally block closes the store on every path, including the early returns inside
            // the try.
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                }
                catch (RecordStoreException ex) { }
            }
        }
        return false;
    }

    public static final void saveAppId()
    {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("APP_ID", true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(out);

            // A null sessionId makes writeUTF throw a NullPointerException. The catch below prints
            // it, and nothing is stored.
            dout.writeUTF(HttpRequestTask.sessionId); // id
            dout.flush();
            byte[] buff = out.toByteArray();

            // On an empty store, addRecord creates ID 1. Later saves overwrite that same ID, which
            // is the one restoreAppId reads.
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(buff, 0, buff.length);
            } else {
                recordStore.setRecord(1, buff, 0, buff.length);
            }

            out.reset();
            out.close();
            dout.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                }
                catch (RecordStoreException ex) { }
            }
        }
    }


   static {
        restoreAppId();
    }
}
