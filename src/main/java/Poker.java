/*
 * Hosts the card-game canvas B, keeps one saved round in a single-record RMS store, and counts
 * launches in trial mode. startApp shows state 25 for three seconds, offers "Continue" when a
 * saved game exists, and then moves the canvas to state 23. pauseApp (except on the listed
 * devices) and destroyApp call saveAndClose, which joins canvas fields into record 1 with colons
 * and then closes the store. The static recordStore and storeOpened are shared by every store
 * method: each reader or writer calls ensureStore first when storeOpened is false, and closeStore
 * resets both. setTrialCount writes the launch counter into element 19 of that same record.
 */
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Poker extends MIDlet {
	public InfoForm	helpForm = null;
	public InfoForm	secondForm = null;
	public InfoForm	thirdForm = null;
	public InfoForm	fourthForm = null;
	/**
	 * Created in the constructor, so startApp, pauseApp and destroyApp can use it without a null
	 * check.
	 */
	public B	canvas = null;

	public String mode = "e";
	public boolean isColor = false;
	public boolean trialMode = false;

	private Deck zState = new Deck(false);

	/**
	 * Passed to setRecord when the data is empty, so the call gets a zero-length array rather than
	 * null.
	 */
	private static final byte[] EMPTY = new byte[0];

	protected static final String RECORD_STORE_NAME = "poker_bdi";

	/**
	 * One handle shared by all instances; storeOpened records whether the last open attempt
	 * succeeded.
	 */
	protected static RecordStore recordStore = null;
	protected static boolean storeOpened = false;

	/**
	 * With TRIAL_LIMIT 5, a launch that reads 5 stores 6, and 6 > 5 shows the trial-over screen,
	 * so five counted launches run the game.
	 */
	public static int trialCount=0;
	public static int TRIAL_LIMIT=5;	

	public Poker() {
		this.isColor = Display.getDisplay(this).isColor();

		if (this.canvas == null) {
			this.canvas = new B(this, Display.getDisplay(this), "");
		}
	}

  public final void startApp() {
		// getCurrent is null only before anything has been shown, so a resume after pauseApp skips
		// the counting and the splash.
		if (Display.getDisplay( this ).getCurrent() == null)
		{
			// Each launch adds one to the stored count unless B.screenId is 3410. A failed read leaves
			// the count at 0, so that launch stores 1.
			if ( this.trialMode && B.screenId != 3410 )
			{
				try
				{
				trialCount = readTrialCount();
				}
				catch (RecordStoreException e) {}
				catch (Exception e) {}
				System.out.println("trial number " + trialCount);
				trialCount++;
				try
				{
				this.setTrialCount(trialCount);
				}
				catch (Exception e) {}
			}
			// Outside trial mode trialCount stays 0, so this branch is never taken.
			if ( trialCount > TRIAL_LIMIT ) this.showTrialOver();
			else
			{
				this.canvas.state = 25;

				Display.getDisplay(this).setCurrent(this.canvas);
				this.canvas.repaint();

				try {
					Thread.sleep(3000L);
				} catch (InterruptedException ie) {
				}

				try {
					// hasRecord can throw on a malformed record, and that is ignored here; the
					// entry goes at index 0 so it appears first.
					if ( this.hasRecord() )
						this.canvas.menuItems.insertElementAt("Continue",0); //add extra menu
			} catch (Exception e) {
				}
				this.canvas.state = 23;

				this.canvas.repaint();
			}
		}
	}

	public final void showMain() {
		// Recreates the canvas lazily if it was dropped, then makes it current.
		if (this.canvas == null) {
			this.canvas = new B(this, Display.getDisplay(this), "");
		}
		Display.getDisplay(this).setCurrent(this.canvas);
	}

	public final void showResume() {
		// The "resume" argument is used only when a new canvas is built; state 19 is set on
		// whichever canvas exists.
		if (this.canvas == null) {
			this.canvas = new B(this, Display.getDisplay(this), "resume");
		}
		setState(19);
		Display.getDisplay(this).setCurrent(this.canvas);
	}

	public final void pauseApp() {
	/* on these devices remember the current state and switch to state 21 instead of saving */
		if ( B.screenId == 95
			|| B.screenId == 85
			|| B.screenId == 90
		   || GameConstants.platform.compareTo("motorola") == 0
		) 
		{
		  // previousState keeps the state in effect before the switch to 21.
		  canvas.previousState = canvas.state;
		  canvas.state = 21;
		}
		else if (this.canvas.returnState != 23) this.saveAndClose();
	}

	public final void destroyApp(boolean unconditional) {
		// No save happens while returnState is 23.
		if (this.canvas.returnState != 23)
			saveAndClose();
	}

	/**
	 * The store is closed even when saving fails, and closeStore resets recordStore to null and
	 * storeOpened to false so a later ensureStore reopens it.
	 */
	protected final void saveAndClose()
	{
		try {
			this.saveState();
		}
		catch (RecordStoreException rse)
		{
			System.out.println( "5" + rse.toString() );
		}
		catch (Exception e)
		{
			System.out.println( "9" + e.toString() );
		}

		try
		{
			closeStore();
		} catch (RecordStoreException rse) {
			System.out.println( "6" + rse.toString() );
		} catch (Exception e) {
			System.out.println( "10" + e.toString() );
		}
	}

	public final void exit() {
		// destroyApp(false) saves unless returnState is 23, and notifyDestroyed then tells the
		// platform that the MIDlet has ended.
		destroyApp(false);
		this.notifyDestroyed();
	}

	public final void setState(int n) {
		this.canvas.state = n;
	}

	public final void showHelp(String s, int trial) {
		// The help form is built once and reused; each call only changes the topic it shows.
		if (this.helpForm == null) {
			this.helpForm = new InfoForm(this, Display.getDisplay(this), "Help", 0);
		}
		this.helpForm.showTopic(s);
		Display.getDisplay(this).setCurrent(this.helpForm);
	}

	public final void showMessage(String message) {
		// Acts only while the canvas is on screen: serviceRepaints paints state 17 at once, then
		// the caller blocks for three seconds. Otherwise nothing happens.
		if (Display.getDisplay(this).getCurrent().equals(this.canvas)) {
			this.setState(17);
			this.canvas.repaint();
			this.canvas.serviceRepaints();

			try {
				Thread.sleep(3000L);
			} catch (InterruptedException ie) {
			}
		}
	}

	/**
	 * Returns true when record 1 splits into at least 20 colon fields. A first field that is not
	 * an integer makes parseInt throw, and a failed open or read leaves sdata as "".
	 */
	public final boolean hasRecord() throws Exception {
		try {
			String sdata = "";

			if (!storeOpened) {
				try {
					ensureStore();
				} catch (Exception e) {
				}
			}

			try {
				sdata = readRecord();
			} catch (Exception e) {
			}

			Vector v = null;
			try {
				v = this.canvas.split(sdata, ":");
			}
			catch (Exception e) { throw new Exception(""); }

			Integer.parseInt(v.elementAt(0).toString());

			if ((v == null) || (v.size() < 20)) return false;

			return true;
		} finally {
		}
	}

	/**
	 * Reads the fields in the same order saveState writes them. Card strings are turned back into
	 * card vectors through Deck.hashDeck.
	 */
	protected final void loadState() throws Exception {
		try {
			Vector v;
			String sdata = "";

			if (!storeOpened) {
				try {
					ensureStore();
				} catch (Exception e) {
					System.out.println(e.toString());
				}
			}

			try {
				sdata = readRecord();
			} catch (Exception e) {
				System.out.println(e.toString());
			}

			v = null;
			v = this.canvas.split(sdata, ":");

			this.canvas.state = Integer.parseInt(v.elementAt(0).toString());
			this.canvas.gameIndex = Integer.parseInt(v.elementAt(1).toString());
			this.canvas.winText = v.elementAt(2).toString();
			// saveState concatenates a null winText as the text "null", so that text is mapped
			// back to null here.
			if (this.canvas.winText.compareTo("null") == 0) this.canvas.winText = null;
			this.canvas.winDetail = v.elementAt(3).toString();
			if (this.canvas.winDetail.compareTo("null") == 0) this.canvas.winDetail = null;
			this.canvas.variant = Integer.parseInt(v.elementAt(4).toString());
			// The deck is rebuilt before the loop below fills shuffledDeck, so the five saved
			// upcoming cards go into the new deck.
			this.canvas.cards = new Deck(this.canvas.variant == 2);

			for (int i = 0; i < 5; i++) this.canvas.held[i] = parseBoolean(v.elementAt(5 + i).toString());

			for (int i = 0; i < 5; i++) this.canvas.faceUp[i] = parseBoolean(v.elementAt(10 + i).toString());

			for (int i = 0; i < 5; i++) this.canvas.hand[i] = getVector(v.elementAt(15 + i).toString());

			for (int i = 0; i < 5; i++) this.canvas.cards.shuffledDeck[i] = getVector(v.elementAt(20 + i).toString());

			this.canvas.bet = Integer.parseInt(v.elementAt(25).toString());

			this.canvas.bank = Integer.parseInt(v.elementAt(26).toString());

			if ((v == null) || (v.size() < 20)) throw new Exception("");
		} finally {
		}
	}

	/**
	 * Writes the game as one colon-separated string in record 1. Fields are state, gameIndex,
	 * winText, winDetail and variant, then five each of held, faceUp, hand and the next deck cards,
	 * then bet and bank, 27 fields in all.
	 */
	protected final void saveState() throws Exception {
		try {
			int state = 0;
			String sdata = "";

			// Saves the first of state, resumeState, returnState, previousState that lies in 2..4,
			// falling back to 2, so the stored state is always one of 2, 3 or 4.
			if ((this.canvas.state >= 2) && (this.canvas.state <= 4))
				state = this.canvas.state;
			else if ((this.canvas.resumeState >= 2) && (this.canvas.resumeState <= 4))
				state = this.canvas.resumeState;
			else if ((this.canvas.returnState >= 2) && (this.canvas.returnState <= 4))
				state = this.canvas.returnState;
			else if ((this.canvas.previousState >= 2) && (this.canvas.previousState <= 4))
				state = this.canvas.previousState;
			else
				state = 2;

			// Nothing is written while state is 14 or B.continueFlag is false.
			if (((this.canvas.state == 14) || (!B.continueFlag) || (state == 0)))
				return;

			if (!storeOpened) {
				try {
					ensureStore();
				} catch (Exception e) {
					System.out.println(e.toString());
				}
			}

			sdata = String.valueOf(state) + ":" + this.canvas.gameIndex + ":" + this.canvas.winText + ":" + this.canvas.winDetail + ":" + this.canvas.variant + ":";

			for (int i = 0; i < 5; i++) sdata = sdata + this.canvas.held[i] + ":";

			for (int i = 0; i < 5; i++) sdata = sdata + this.canvas.faceUp[i] + ":";

			for (int i = 0; i < 5; i++) sdata = sdata + encodeVector(this.canvas.hand[i]) + ":";

			// nextCard is called five times, and these cards are restored into shuffledDeck[0..4]
			// by loadState.
			for (int i = 0; i < 5; i++) sdata = sdata + encodeVector(this.canvas.cards.nextCard()) + ":";

			sdata = sdata + this.canvas.bet + ":" + this.canvas.bank;

			try {
				// RMS record IDs start at 1, so a next ID above 1 means record 1 was already added
				// and is overwritten; otherwise addRecord creates it.
				if ((storeOpened) && (recordStore.getNextRecordID() > 1))
					setRecordData(1, sdata);
				else
					addRecordData(sdata);
			} catch (RecordStoreException rse) {
				throw new Exception("test e " + rse.toString());
			}
		} finally {
		}
	}

	/**
	 * The true flag creates the store if it is missing; the call does nothing while a handle is
	 * already held.
	 */
	private static void openStore() throws RecordStoreException {
		if (recordStore == null)
      recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
	}

	/**
	 * If opening fails, the store is deleted and created afresh, which discards the saved game and
	 * the trial count; storeOpened stays false if that also fails.
	 */
	protected static final void ensureStore()
	{
		storeOpened = true;
		try {
			openStore();
		} catch (RecordStoreException rse) {
			storeOpened = false;
		}
		if (!storeOpened) {
			try {
				RecordStore.deleteRecordStore(RECORD_STORE_NAME);
				openStore();
				storeOpened = true;
			} catch (RecordStoreException rse) {
			}
		}
	}

	protected static final void closeStore() throws RecordStoreException
	{
		if (recordStore != null) {
			recordStore.closeRecordStore();
			recordStore = null;
			storeOpened = false;
		}
	}

	protected final void addRecordData(String data) throws RecordStoreException {
		// An empty or null string adds a zero-length record, so record 1 still exists for later
		// setRecord calls.
		if ((data != null) && (data.length() != 0)) {
			recordStore.addRecord(data.getBytes(), 0, data.length());
		}
		else {
			recordStore.addRecord(null, 0, 0);
		}
	}

	protected final void setRecordData(int id, String data) throws RecordStoreException {
		if ((data != null) && (data.length() != 0)) {
			recordStore.setRecord(id, data.getBytes(), 0, data.length());
		}
		else {
			recordStore.setRecord(id, EMPTY, 0, 0);
		}
	}

	protected final String readRecord() throws RecordStoreException {
		// Only record 1 is read; null or zero-length data gives "".
		byte[] b = recordStore.getRecord(1);
		String data = "";
		if ((b != null) && (b.length != 0)) {
			data = new String(b);
		}

		return data;
	}

	protected final String encodeVector(Vector v)
	{
		// The key is the face followed by the suit name, the same form getVector looks up.
		return this.canvas.cards.getFace(v) + this.canvas.cards.getSuitName(v);
	}

	protected final Vector getVector(String key)
	{
		// A key absent from Deck.hashDeck gives null.
		return (Vector)Deck.hashDeck.get(key);
	}

	protected final boolean parseBoolean(Object b)
	{
		// Only the exact text "true" gives true; anything else, "True" included, gives false.
		if (b.toString().compareTo("true") == 0) return true;

		return false;
	}

	protected final void setTrialCount(int trial_count)  throws Exception
	{
		try {
			String sdata = "";

			if (!storeOpened) {
				try {
					ensureStore();
				} catch (Exception e) { }
			}

			try {
					sdata = this.readRecord();
			} catch (Exception e) { }

			Vector v = null;
			try {
				// The record is split, element 19 is replaced, and the fields are joined again;
				// with fewer than 20 fields setElementAt throws, and nothing is written.
				v = this.canvas.split(sdata, ":");
				// element 19 holds the trial counter
				v.setElementAt(new Integer(trial_count), 19);

				sdata = "";
				for ( int i=0; i < v.size() ; i++)
				{
					sdata += v.elementAt(i).toString() + ":";
				}
				
				// Drops the trailing colon added by the loop, so the field count stays the same as
				// before.
				sdata = sdata.substring(0, sdata.length() -1);

				if ((storeOpened) && (recordStore.getNextRecordID() > 1))
					setRecordData(1, sdata);
				else
					addRecordData(sdata);
			}
			catch (Exception e)	{ throw new Exception(""); }

			if ((v == null) || (v.size() < 20)) throw new Exception("");
		} finally {
		}
	}

	protected final int readTrialCount() throws Exception
	{
		try {

			String sdata = "";
			int trial_count = 0;

			if (!storeOpened) {
				try {
					ensureStore();
				} catch (Exception e) { }
			}

			try {
					sdata = this.readRecord();
			} catch (Exception e) { }

			Vector v = null;
			try {

				v = this.canvas.split(sdata, ":");

				// Any failure here, whether a bad split, a short record or a non-numeric field,
				// becomes a plain Exception, and startApp catches it and keeps the count at 0.
				trial_count = Integer.parseInt(v.elementAt(19).toString());

			}
			catch (Exception e) 
			{ 
				throw new Exception(""); 
			}

			return trial_count;
		} finally {
		}
	}

	public final void showTrialOver()
	{
			// The game canvas is replaced by a new B built with "Trial over", and that canvas is
			// made current.
			canvas=null;
			this.canvas = new B(this, Display.getDisplay(this), "Trial over");
			Display.getDisplay(this).setCurrent(this.canvas);

	}
}
