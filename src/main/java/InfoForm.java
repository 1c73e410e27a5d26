/*
 * Shows one text screen, chosen by title: help, payout list, rules or about. The constructor adds
 * a single Back command and registers the form as its own listener. Each call to showTopic empties
 * the form, sets the title and appends the text for that title. Payout and rules text reads
 * B.screenId to choose where lines break and B.currency for amounts. Choosing Back hands control
 * to owner.showMain.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class InfoForm extends Form implements CommandListener {
    /**
     * The owning Poker object: showTopic reads its application property, and commandAction calls
     * back into it.
     */
    private final Poker owner;
    private Command backCommand;
    private int mode;
    private volatile boolean ready = true;

    /**
     * Only stores references and sets up the command. The form has no items until showTopic runs.
     */
    InfoForm(Poker poker, Display display, String title, int mode) {
        super(title);
        owner = poker;
        this.mode = mode;
        // Command.BACK lets the device place it where it usually puts its back action. Priority
        // is 2.
        backCommand = new Command("Back", Command.BACK, 2);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * A title that matches none of the four literals leaves the form empty, with only the new
     * title set. A null title throws a NullPointerException at the first compareTo.
     */
    public final void showTopic(String title) {
        // The count is taken before the loop and item 0 is deleted each time, because every delete
        // shifts the remaining items down. With 3 items, three delete(0) calls leave none.
        // Deleting index i instead would skip items and run past the end.
        int size = size();
        for (int i = 0; i < size; i++) {
            delete(0);
        }
        setTitle(title);
        // The titles are matched against literals equal to HELP, PAYOUT_LIST, RULES and ABOUT, not
        // against those constants. Changing a constant therefore does not change which text is
        // shown. The comparison is exact and case-sensitive.
        if (title.compareTo("Help") == 0) {
            // The support line is the same text as SUPPORT_TEXT, repeated here as a literal.
            append("For support, please e-mail support@studio.example\n");
            append("KEYS:");
            append("\n");
            append("2: hold card");
            append("\n");
            append("4: left         ");
            append("\n");
            append("6: right");
            append("\n");
            append("# or right softkey: draw or deal");
            append("\n");
            append("Menu->Change bet: change the amount of your bet.");
            append("\n");
            append("Menu->New machine: try your luck at different machine.");
        } else if (title.compareTo("Payout list") == 0) {
            // Every ratio printed below repeats the PAYOUTS row in GameConstants for the same game
            // and hand, so a change to one must be made in the other. Within a hand, the B.screenId
            // branches differ only in line breaks and leading text. The amounts are the same in
            // every branch, so edit them in each branch.
            append("Jacks or Better\n");
            // PAYOUTS lists only 250 for this hand. The 1:800 figure for a five-unit bet exists
            // only in the text.
            if (B.screenId == 7210) {
                append(" Royal Flush 1:250\n");
                // B.currency is written directly before the number with no space, giving B.currency
                // followed by "5 bet".
                append("  or 1:800 for " + B.currency + "5 bet\n");
            } else {
                if (B.screenId == 30) {
                    append(" Royal Flush\n");
                    append("  1:250 or 1:800\n");
                    append("  for " + B.currency + "5 bet\n");
                } else {
                    if (B.screenId == 7650) {
                        append(" Royal Flush 1:250 or 1:800 for\n");
                        append("  " + B.currency + "5 bet\n");
                    } else {
                        if (B.screenId == 55) {
                            append(" Royal Flush 1:250");
                            append("\n");
                            append("  or 1:800 for " + B.currency + "5");
                            append("\n");
                            append("  bet\n");
                        } else {
                            // Any B.screenId other than 7210, 30, 7650 and 55 gets the whole Royal
                            // Flush entry as one line.
                            append(" Royal Flush 1:250 or 1:800 for " + B.currency + "5 bet\n");
                        }
                    }
                }
            }
            // B.screenId values 55 and 30 split this hand over two lines. Every other value keeps it
            // on one line.
            if (B.screenId != 55) {
                if (B.screenId != 30) {
                    append(" Straight Flush 1:50\n");
                } else {
                    append(" Straight Flush");
                    append("\n");
                    append("  1:50\n");
                }
            } else {
                append(" Straight Flush");
                append("\n");
                append("  1:50\n");
            }
            // From here to the end of Jacks or Better, the lines are the same for every
            // B.screenId.
            append(" 4 of a Kind 1:25\n");
            append(" Full House 1:9\n");
            append(" Flush 1:6\n");
            append(" Straight 1:4\n");
            append(" 3 of a Kind 1:3\n");
            append(" 2 Pairs 1:2\n");
            append(" J or Better 1:1\n");
            append("Deuces Wild\n");
            // In Deuces Wild, B.screenId 7210 and 30 produce identical text.
            if (B.screenId == 7210) {
                append(" R Flush no deuces\n");
                append("  1:250 or 1:800\n");
                append("  " + B.currency + "5 bet\n");
            } else {
                if (B.screenId == 30) {
                    append(" R Flush no deuces\n");
                    append("  1:250 or 1:800\n");
                    append("  " + B.currency + "5 bet\n");
                } else {
                    // For 55 the hand name itself is split across two lines, and the word "for" is
                    // dropped before the bet amount.
                    if (B.screenId == 55) {
                        append(" R Flush no  \n");
                        append("  deuces 1:250\n");
                        append("  or 1:800 " + B.currency + "5 bet\n");
                    } else {
                        if (B.screenId == 7650) {
                            append(" R Flush no deuces 1:250 or 1:800\n");
                            append("  for " + B.currency + "5 bet\n");
                        } else {
                            append(" R Flush no deuces 1:250 or 1:800 for " + B.currency + "5 bet\n");
                        }
                    }
                }
            }
            // Four deuces has one fixed line for every B.screenId.
            append(" 4 deuces 1:200\n");
            // B.screenId values 55, 30 and 7210 each put the 1:25 ratio on its own line. For 55
            // the hand name is also broken after "w/".
            if (B.screenId == 55) {
                append(" R Flush w/  \n");
                append("  deuces 1:25\n");
            } else {
                if (B.screenId != 30) {
                    if (B.screenId != 7210) {
                        append(" R Flush w/ deuces 1:25\n");
                    } else {
                        append(" R Flush w/ deuces\n");
                        append("  1:25\n");
                    }
                } else {
                    append(" R Flush w/ deuces\n");
                    append("  1:25\n");
                }
            }
            // The remaining Deuces Wild hands are one line each for every B.screenId.
            append(" 5 of a Kind 1:15\n");
            append(" Straight Flush 1:9\n");
            append(" 4 of a Kind 1:5\n");
            append(" Full House 1:3\n");
            append(" Flush 1:2\n");
            append(" Straight 1:2\n");
            append(" 3 of a Kind 1:1\n");
            append("Joker Poker\n");
            // In Joker Poker, B.screenId 30, 7210 and 55 give the same lines, apart from a trailing
            // space on the first line for 55.
            if (B.screenId == 30) {
                append(" R Flush no Joker\n");
                append("  1:250 or 1:800\n");
                append("  for " + B.currency + "5 bet\n");
            } else {
                if (B.screenId == 7210) {
                    append(" R Flush no Joker\n");
                    append("  1:250 or 1:800\n");
                    append("  for " + B.currency + "5 bet\n");
                } else {
                    if (B.screenId == 55) {
                        append(" R Flush no Joker \n");
                        append("  1:250 or 1:800\n");
                        append("  for " + B.currency + "5 bet\n");
                    } else {
                        if (B.screenId == 7650) {
                            append(" R Flush no Joker 1:250 or 1:800\n");
                            append("  for " + B.currency + "5 bet\n");
                        } else {
                            // Any B.screenId other than 30, 7210, 55 and 7650 gets the whole entry
                            // on one line.
                            append(" R Flush no Joker 1:250 or 1:800 for " + B.currency + "5 bet\n");
                        }
                    }
                }
            }
            // Five of a Kind is one line for every B.screenId.
            append(" 5 of a Kind 1:200\n");
            // B.screenId values 55, 30 and 7210 put the ratio on its own line.
            if (B.screenId != 55) {
                if (B.screenId != 30) {
                    if (B.screenId != 7210) {
                        append(" R Flush w/ Joker 1:100\n");
                    } else {
                        append(" R Flush w/ Joker\n");
                        append("  1:100\n");
                    }
                } else {
                    append(" R Flush w/ Joker\n");
                    append("  1:100\n");
                }
            } else {
                append(" R Flush w/ Joker\n");
                append("  1:100\n");
            }
            // Only 55 and 30 split Straight Flush. 7210, which splits the entry above, keeps this
            // one on one line.
            if (B.screenId != 55) {
                if (B.screenId != 30) {
                    append(" Straight Flush 1:50\n");
                } else {
                    append(" Straight Flush\n");
                    append("  1:50\n");
                }
            } else {
                append(" Straight Flush\n");
                append("  1:50\n");
            }
            // The rest of the Joker Poker lines are the same for every B.screenId.
            append(" 4 of a Kind 1:20\n");
            append(" Full House 1:7\n");
            append(" Flush 1:5\n");
            append(" Straight 1:3\n");
            append(" 3 of a Kind 1:2\n");
            append(" 2 Pairs 1:1\n");
            append(" K or Better 1:1\n");
        } else if (title.compareTo("Rules") == 0) {
            // The whole rules text is appended as one item. B.currency comes directly before each of
            // its three amounts: 100.00, 1.00 and 5.00.
            append("You have a \"Bank\" of " + B.currency + "100.00 from which to make your fortune in Vegas. You can play any of the three video poker machines: \"Jacks or Better\", \"Deuces Wild\", and \"Joker Poker\". Choose to bet "
                    + B.currency + "1.00 - "
                    + B.currency + " 5.00 on a hand. Once you have bet, you will be dealt five cards. Choose to \"hold\" any or none of these cards and then draw cards to replace the ones that you do not want to keep. Your hand is then scored according to the payout tables listed under \"Payout tables\". Twos are wild in \"Deuces Wild\" and can be considered any card. A single joker is added to the deck in \"Joker Poker\" and is wild.");
        } else if (title.compareTo("About") == 0) {
            // getAppProperty returns null when the descriptor has no MIDlet-Version. The text
            // then reads "null" in its place.
            String appProperty = owner.getAppProperty("MIDlet-Version");
            // The version sits between blank lines, under the game name and above the studio line.
            String aboutText = "Vegas Poker Deluxe\n\n" + appProperty + "\n\nBy Example Studio";
            // Two more newlines are added only when DISTRIBUTION is non-empty.
            if (GameConstants.DISTRIBUTION.compareTo("") != 0) {
                aboutText = aboutText + "\n\n";
            }
            // The whole About text goes in as one item and ends with the same support line used in
            // Help.
            append(aboutText + "\n\ninfo@studio.example\n\n" + "For support, please e-mail support@studio.example");
        }
    }

    /**
     * Back is the only command this form adds. Any other command that reaches this listener does
     * nothing.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            owner.showMain();
        }
    }
}
