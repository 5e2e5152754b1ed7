/*
 * Keeps the local high-score table in its own record store. addScore appends one record of name,
 * country and score, written as two UTF strings and an int. load rereads every record and
 * insertion-sorts each one into three parallel vectors, best first, keeping at most ten rows. The
 * store itself keeps every record ever added, and only the top ten are held in memory. Read and
 * write failures are printed and otherwise ignored.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The local score table: one record a score (name, country, score) in its own record store.
 */
public final class AboutScreen {

	private static final String storeName = "LocalScores";
	private static final int maxRows = 10;
	Vector names = new Vector();
	Vector countries = new Vector();
	Vector scores = new Vector();

	AboutScreen(MainMenuCanvas owner) {
	}

	/**
	 * Reads the best scores into the rows, best first.
	 */
	final void load() {
		// Clearing first lets load run again without duplicating rows.
		names.removeAllElements();
		countries.removeAllElements();
		scores.removeAllElements();
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration re = store.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(re.nextRecord()));
				String name = dis.readUTF();
				String country = dis.readUTF();
				int score = dis.readInt();
				dis.close();
				int row = 0;
				// This stops at the first row whose score is lower, so ties go after equal scores
				// already placed. For example, with 50, 40, 40 a new 40 lands at row 3.
				while (row < scores.size() && ((Integer) scores.elementAt(row)).intValue() >= score) {
					row++;
				}
				// A row of 10 means the score beats none of the ten kept rows, so it is dropped.
				if (row < maxRows) {
					names.insertElementAt(name, row);
					countries.insertElementAt(country, row);
					scores.insertElementAt(new Integer(score), row);
					// An insert into a full table makes eleven rows, so the last one is removed
					// from all three vectors to keep them aligned.
					if (scores.size() > maxRows) {
						names.removeElementAt(maxRows);
						countries.removeElementAt(maxRows);
						scores.removeElementAt(maxRows);
					}
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problen in Read Score DB=" + e);
		}
	}

	/**
	 * The vectors are left unchanged, so load must run again before the new score appears.
	 */
	final void addScore(String name, String country, int score) {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(name);
			dos.writeUTF(country);
			dos.writeInt(score);
			dos.flush();
			byte[] data = baos.toByteArray();
			store.addRecord(data, 0, data.length);
			dos.close();
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problen in Write Score DB=" + e);
		}
	}
}
