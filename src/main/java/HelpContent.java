/*
 * Builds a text-only help, rules or about screen, choosing the content by comparing the title
 * passed to the constructor against BoardConstants labels; any other title yields a form with
 * commands but no text. The back command hands control to Poker.showMain, which is the only
 * command this listener acts on.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class HelpContent extends Form implements CommandListener {
	// Midlet
	private final Poker midlet;

	// Basic commands
	private Command	quitCommand, backCommand, blankCommand, returnCommand, startCommand;

	// Location
	private int				state;

	// Input flag
	private volatile boolean	readyForInput	= true;

	// Constructor
	HelpContent(Poker midlet, Display display, String title, int state) {
		super(title);
		this.midlet = midlet;
		this.state = state;

		// Append the text to this form
		if (title.compareTo(BoardConstants.INST_TITLE) == 0) {

			// Help screen
				this.append(BoardConstants.SUPPORT + "\n");
			this.append("KEYS:\n");
			this.append("2: hold card\n");
			this.append("4: left\n");
			this.append("6: right\n");
			this.append("# or right softkey: draw or deal\n");
			this.append("Menu->" + BoardConstants.CHANGE_BET + ": change the amount of your bet.\n");
			this.append("Menu->New machine: try your luck at different machine.\n");
		}
		else if(title.compareTo(BoardConstants.RULES_COMMAND)==0) {
			this.append("You can play any of three video poker machines: \"Jacks or Better\", \"Deuces Wild\", and \"Joker Poker\". You will be dealt five cards. Choose to \"hold\" any or none of these cards and then draw cards to replace the ones that you do not want to keep. Your hand is then scored according to the \"Payout tables\". Twos are wild in \"Deuces Wild\", a single wild joker is added to the deck in \"Joker Poker\".");
		}
		else if (title.compareTo(BoardConstants.ABOUT_COMMAND) == 0) {

			// About screen
			String version = midlet.getAppProperty("MIDlet-Version");
			// getAppProperty returns null when the MIDlet-Version attribute is absent, and
			// concatenation then shows the word null.
			String product = BoardConstants.TITLE + "\n\n" + version + "\n\nBy Sample Studio";
			if (BoardConstants.DISTRIBUTION.compareTo("") != 0) {
				product += "\n\n";
			}
				// These two appends sit outside the DISTRIBUTION check, so they run whatever that
				// constant holds.
				product += "\n\ninfo@studio.example\n\n";
				product += BoardConstants.SUPPORT;
			this.append(product);
		}

		// Add commands
		if (title.compareTo(BoardConstants.PAYOUT_COMMAND) != 0) {
			// Every title except the payout list gets this blank-labelled screen command, and
			// since commandAction only reacts to backCommand, selecting it does nothing.
			this.addCommand(new Command(" ", Command.SCREEN, 1));
		}
		backCommand = new Command(BoardConstants.BACK_COMMAND, Command.BACK, 2);
		this.addCommand(backCommand);

		// Set the command listener
		this.setCommandListener(this);
	}

	// Set text
	public void setText(String text) {
		// The count is read once because each delete(0) shifts the remaining items down and
		// shrinks size(). The new string then becomes the title, not form content.
		int size = this.size();
		for (int i = 0; i < size; i++) {
			this.delete(0);
		}
		this.setTitle(text);
	}

	// Handle button pressing event
	public void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			midlet.showMain();
		}
	}
}
