/*
 * Keeps the sound-on flag in a record store as one boolean record and mirrors the last loaded
 * value in the static soundEnabled, which other classes read. saveSetting and loadSetting each
 * open the store, work on it and close it again. The constructor writes true when the store is
 * empty, so the first load finds a value. Errors are printed and otherwise ignored, and
 * soundEnabled then keeps whatever it last held.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {

	private RecordStore store;
	private static final String storeName = "VS".trim() + "Sett" + "001" + "350".trim() ;
	public static boolean soundEnabled = true;

	/**
	 * The store is opened here only to count its records, then closed before saveSetting opens it
	 * again.
	 */
	public SettingsStore(GameCanvas game) {
		try {
			store = RecordStore.openRecordStore(storeName, true);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			boolean empty = !this.hasRecords();
			store.closeRecordStore();
			if (empty) {
				this.saveSetting(true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private boolean hasRecords() {
		try {
			if (store.getNumRecords() > 0)
				return true;
			return false;
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The parameter hides the static field, and this method never updates that field; callers see
	 * the new value only after loadSetting.
	 */
	public final void saveSetting(boolean soundEnabled) {
		try {
			store = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeBoolean(soundEnabled);
			dos.flush();
			byte[] scoredata = baos.toByteArray();
			// When records exist, the enumeration is walked to its end and the last id returned is
			// overwritten, so the store keeps one record instead of growing.
			if (store.getNumRecords() >= 1) {
				RecordEnumeration re = store.enumerateRecords(null, null, true);
				int i = 1;
				while (re.hasNextElement())
					i = re.nextRecordId();
				store.setRecord(i, scoredata, 0, scoredata.length);
			} else {
				store.addRecord(scoredata, 0, scoredata.length);
			}
			baos.reset();
			baos.close();
			dos.close();
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problen in Write Setting DB=" + e);
		}
	}

	public final void loadSetting() {
		try {
			store = RecordStore.openRecordStore(storeName, true);
			// A fixed 100-byte buffer backs the stream. Each record is copied into it and the
			// stream is rewound with reset, so readBoolean reads the first byte of every record in
			// turn, and the last record's value wins.
			byte[] sbytes = new byte[100];
			ByteArrayInputStream bais = new ByteArrayInputStream(sbytes);
			DataInputStream dis = new DataInputStream(bais);
			int i = 1;
			while (i <= store.getNumRecords()) {
				store.getRecord(i, sbytes, 0);
				soundEnabled = dis.readBoolean();
				bais.reset();
				i++;
			}
			bais.close();
			dis.close();
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problen in Read Setting DB=" + e);
		}

	}

}
