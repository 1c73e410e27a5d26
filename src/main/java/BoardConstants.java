/*
 * Holds the game's shared constants as an interface, so every field is implicitly public, static
 * and final and is read as BoardConstants.NAME, as Deck and HelpContent do. It groups fonts,
 * layout offsets, suit image resource paths, the labels shown on commands and screens, and each
 * game's hand names with their payouts.
 */
import javax.microedition.lcdui.Font;

public interface BoardConstants
{
    // Device Type
    String DEVICE_TYPE = "nokia";
    
    // Login variables
    int LOGIN_Y1 = 0, LOGIN_Y2 = 12;
    
    // Fonts
    Font boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
    /**
     * Each font is fetched once, when the interface is first initialized, and MIDP returns the
     * closest font the device offers for the requested face, style and size.
     */
    Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,Font.SIZE_SMALL);
    Font smallFont2 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_SMALL);
    Font largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_LARGE);
    Font mediumFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,Font.SIZE_MEDIUM);

    // Board spacing
    int BOARD_SPACE = 3;
    int WINNER_LINE_SPACE2 = 20;
    
    // Card offsets
    int FACE_OFFSET_Y = 0;
    int FACE_OFFSET_X = 2;
    int FACE_OFFSET_X_10 = 0;
    int SUIT_IMAGE_OFFSET = 2;
    
    // Other Offsets
    int MENU_OFFSET = 10;
    int OFFSET_10 = 5;
    int INFO_MAGIC_NUMBER = 16;
    int INFO_LINE_SPACE = 3;
    int FLIPPING_SPACE = 4;
    
    // Misc
    int FIRST_RS = 1;
    
    // Images
    String SPADES_LOC = "/spades.png";
    /**
     * Image.createImage resolves these paths from the root of the application JAR, and Deck stores
     * each plain image as element 1 of its suit vector.
     */
    String CLUBS_LOC = "/clubs.png";
    String HEARTS_LOC = "/hearts.png";
    String DIAMONDS_LOC = "/diamonds.png";
    
    /**
     * The _r variants become element 2 of the same suit vector, which Deck returns from
     * getSuitImageR.
     */
    String SPADES_R_LOC = "/spades_r.png";
    String CLUBS_R_LOC = "/clubs_r.png";
    String HEARTS_R_LOC = "/hearts_r.png";
    String DIAMONDS_R_LOC = "/diamonds_r.png";
    
    // Strings
    String TITLE = "Vegas Poker Deluxe";
    /**
     * HelpContent picks its text by comparing the form title with INST_TITLE, RULES_COMMAND and
     * ABOUT_COMMAND in that order, so giving two of these the same string would make the later
     * branch unreachable.
     */
    String INST_TITLE = "Help";
    String MENU_TITLE = "Menu";
    String TRIAL_TITLE = "Trial over";
    
    String START_COMMAND = "New game";
    String HELP_COMMAND = "Help";
	String RULES_COMMAND = "Rules";
    String ABOUT_COMMAND = "About";
    String QUIT_COMMAND = "Quit";
    String QUIT_COMMAND2 = "Quit";
    String RESUME_COMMAND = "Continue";
    String UNDO_COMMAND = "Undo";
    String SELECT_COMMAND = "Select";
    String BACK_COMMAND = "Back";
    String PAUSE_COMMAND = "Pause";
    String YES_COMMAND = "Yes";
    String NO_COMMAND = "No";
    String DRAW_COMMAND = "Draw";
    String DEAL_COMMAND = "Deal";
    String MORE_COMMAND = "More";
    String DONE_COMMAND = "Done";
    String PAYOUT_COMMAND = "Payout list";
    String OPTIONS_COMMAND = "Menu";
    String CHANGE_GAME = "Pick game";
    String RESET_GAME = "Reset bank";
    String CHANGE_BET = "Change bet";
    String WILD = "wild";
    String HOLD = "HOLD";
    
    String PAUSE_RESUME = "Resume game";
    String MAIN_MENU = "Main menu";

    String PAUSE_MENU = "Pause menu";
    String OPTIONS = "Menu";
    String INFO = "Info";
    
    String QUIT_QUESTION = "Quit Yes/No?";
    
    String LANG = "en";
    String LICENSE = "";
    String DISTRIBUTION = "";
    String SUPPORT = "For support, please e-mail support@studio.example";
    
	// Strings
    String[] GAMES = {"Jacks or Better","Deuces Wild","Joker Poker"};
    String S1 = "Use keys 4 and 6 to move to card.";
    
    /**
     * Row i names the hands of GAMES[i] in non-increasing payout order, and POKER_PAYOUT[i][k]
     * belongs to POKER_HANDS[i][k]; for example row 1, index 3 pairs Five of a Kind in Deuces Wild
     * with 15.
     */
    String[][] POKER_HANDS = {
        {"Royal Flush","Straight Flush","Four of a Kind","Full House","Flush","Straight","Three of a Kind","Two Pairs","Jacks or Better"},
        {"R Flush no Deuces","Four Deuces","R Flush w/ Deuces","Five of a Kind","Straight Flush","Four of a Kind","Full House","Flush","Straight","Three of a Kind"},
        {"R Flush no Joker","Five of a Kind","R Flush w/ Joker","Straight Flush","Four of a Kind","Full House","Flush","Straight","Three of a Kind","Two Pairs","Kings or Better"}
    };

    /**
     * The rows hold 9, 10 and 11 entries to match POKER_HANDS, so a hand added to or removed from
     * one table must be changed in the other at the same index, or lookups fall out of step.
     */
    int[][] POKER_PAYOUT = {
        {250,50,25,9,6,4,3,2,1},
        {250,200,25,15,9,5,3,2,2,1},
        {250,200,100,50,20,7,5,3,2,1,1}
    };
	
}
