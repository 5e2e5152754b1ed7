/*
 * Keeps a flag for each of 90 levels as a single record of booleans. load fills the static array
 * from that record when one exists. update sets one flag in the array it is given, then writes the
 * whole array back, replacing the record or adding it on first use.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Which levels are unlocked, kept in one record of its own record store.
 */
public final class LevelProgress {

	private static final String storeName = "LevelProgress";
	public static boolean[] unlocked = new boolean[90];

	LevelProgress(MainMenuCanvas owner) {
	}

	final void load() {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			if (store.getNumRecords() > 0) {
				// Record ID 1 is the first ID a new store hands out, so it names the record that
				// update added.
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int i = 0; i < unlocked.length; i++) {
					unlocked[i] = dis.readBoolean();
				}
				dis.close();
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problen in Read Level DB=" + e);
		}
	}

	final void update(boolean value, int level, boolean[] levels) {
		// level counts from 1, so level 1 is index 0.
		levels[level - 1] = value;
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// One boolean is written per element. load reads unlocked.length of them, so the two
			// sizes agree when unlocked is the array passed in.
			for (int i = 0; i < levels.length; i++) {
				dos.writeBoolean(levels[i]);
			}
			dos.flush();
			byte[] data = baos.toByteArray();
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			dos.close();
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problen in Write Level DB=" + e);
		}
	}
}
