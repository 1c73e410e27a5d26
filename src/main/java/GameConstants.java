/*
 * Holds the constants the game shares: suit image paths, fonts, numeric limits, menu and command
 * labels, and each game's hand names and payout ratios. As interface fields they are implicitly
 * public, static and final, so each value is fixed once the interface is initialized. HAND_NAMES
 * and PAYOUTS are parallel tables, indexed first by game and then by hand.
 */
import javax.microedition.lcdui.Font;

public interface GameConstants {

    public static String platform = "nokia";

    /**
     * Each numeric constant below adds literals to zeroValue, which is 0, so its value is the
     * plain sum. For example, BET_LIMIT is 0 + 5 + 5 = 10, BET_UNIT is 0 + ZERO_INDEX (0) + 5 = 5,
     * and LIST_SIZE is 0 + 15 + 1 = 16.
     */
    public static int zeroValue = 0;
    public static int CARD_TEXT_SIZE = zeroValue + 12;
    /**
     * There is one plain path and one _R path per suit, eight paths in all.
     */
    public static String SPADES_IMAGE = "/spades.png";
    public static String CLUBS_IMAGE = "/clubs.png";
    public static String HEARTS_IMAGE = "/hearts.png";
    public static String DIAMONDS_IMAGE = "/diamonds.png";
    public static String SPADES_IMAGE_R = "/spades_r.png";
    public static String CLUBS_IMAGE_R = "/clubs_r.png";
    public static String HEARTS_IMAGE_R = "/hearts_r.png";
    public static String DIAMONDS_IMAGE_R = "/diamonds_r.png";
    /**
     * The fonts are requested once, when the interface is initialized. Font.getFont may return the
     * closest font the device supports rather than the exact face, style and size asked for.
     */
    public static Font FONT_SMALL_BOLD = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static Font FONT_SMALL_PLAIN = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font FONT_PROPORTIONAL_SMALL = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font FONT_LARGE_BOLD = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public static Font FONT_MEDIUM_PLAIN = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static int MAX_HOLD = zeroValue + 3;
    public static int CARD_COUNT = zeroValue + 20;
    public static int MIN_HOLD = zeroValue + 2;
    public static int DRAW_COUNT = zeroValue + 2 + zeroValue;
    public static int ZERO_INDEX = zeroValue + zeroValue;
    public static int BET_STEP = zeroValue + 2;
    public static int BET_LIMIT = zeroValue + 5 + 5;
    public static int BET_UNIT = zeroValue + ZERO_INDEX + 5;
    public static int LIST_SIZE = zeroValue + 15 + 1;
    public static int CURSOR_STEP = zeroValue + 3;
    public static int ROW_STEP = zeroValue + 4;
    public static int FIRST_ITEM = 1 + zeroValue;
    public static String APP_NAME = "Vegas Poker Deluxe";
    public static String HELP = "Help";
    public static String MENU = "Menu";
    public static String TRIAL_OVER = "Trial over";
    public static String NEW_GAME = "New game";
    public static String HELP_COMMAND = "Help";
    public static String RULES = "Rules";
    public static String ABOUT = "About";
    public static String QUIT = "Quit";
    public static String CONTINUE = "Continue";
    public static String UNDO = "Undo";
    public static String SELECT = "Select";
    public static String BACK = "Back";
    public static String PAUSE = "Pause";
    public static String YES = "Yes";
    public static String NO = "No";
    public static String PAYOUT_LIST = "Payout list";
    public static String PICK_GAME = "Pick game";
    public static String RESET_BANK = "Reset bank";
    public static String CHANGE_BET = "Change bet";
    public static String WILD = "wild";
    public static String HOLD = "HOLD";
    public static String RESUME_GAME = "Resume game";
    public static String MAIN_MENU = "Main menu";
    public static String PAUSE_MENU = "Pause menu";
    public static String MENU_TITLE = "Menu";
    public static String INFO = "Info";
    public static String QUIT_CONFIRM = "Quit Yes/No?";
    public static String LOCALE = "en";
    public static String LICENSE = "";
    public static String DISTRIBUTION = "";
    public static String SUPPORT_TEXT = "For support, please e-mail support@studio.example";
    /**
     * The order here matches the rows of HAND_NAMES and PAYOUTS: 0 is Jacks or Better, 1 is Deuces
     * Wild and 2 is Joker Poker.
     */
    public static String[] GAME_NAMES = {"Jacks or Better", "Deuces Wild", "Joker Poker"};
    public static String CARD_SELECT_HINT = "Use keys 4 and 6 to move to card.";
    /**
     * Each row lists one game's winning hands in non-increasing order of payout. The rows have 9,
     * 10 and 11 entries, so a row's own length, not a shared count, bounds its indexes.
     */
    public static String[][] HAND_NAMES = {
        {
            "Royal Flush", "Straight Flush", "Four of a Kind", "Full House", "Flush", "Straight", "Three of a Kind", "Two Pairs", "Jacks or Better"
        },
        {
            "R Flush, no Deuces", "Four Deuces", "R Flush, w/ Deuces", "Five of a Kind", "Straight Flush", "Four of a Kind", "Full House", "Flush", "Straight", "Three of a Kind"
        },
        {
            "R Flush, no Joker", "Five of a Kind", "R Flush w/ Joker", "Straight Flush", "Four of a Kind", "Full House", "Flush", "Straight", "Three of a Kind", "Two Pairs", "Kings or Better"
        }
    };
    /**
     * PAYOUTS[g][h] is the ratio printed as 1:n for HAND_NAMES[g][h]. For example, PAYOUTS[1][1]
     * is 200 for Four Deuces, shown as 1:200 in the payout list. Each row has the same length as
     * its HAND_NAMES row.
     */
    public static int[][] PAYOUTS = {
        {
            250, 50, 25, 9, 6, 4, 3, 2, 1
        },
        {
            250, 200, 25, 15, 9, 5, 3, 2, 2, 1
        },
        {
            250, 200, 100, 50, 20, 7, 5, 3, 2, 1, 1
        }
    };
}
