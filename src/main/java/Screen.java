/*
 * Draws and runs a five-card draw poker machine on a MIDP Canvas, with three variants chosen by
 * currGame: no wild cards, cards of order value 2 wild, or cards of order value 15 (drawn with the
 * joker image) wild. The integer gameState picks what paint draws, how keyPressed reacts and which
 * soft-key commands addCommands installs. lastGameState and lastGameState2 act as a two-deep
 * return stack for menus, lists and dialogs. A hand starts in newHand (state 2, face down);
 * playCards then takes the bet and shows the cards (state 3), and on the next call replaces the
 * unheld cards, scores them with scoreHand and pays out (state 4). Card values, faces and suit
 * images all come from the Deck in deck. Each state change that alters the soft keys runs
 * removeCommands, then addCommands, then repaint.
 */
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

/**
 * Game canvas of the video poker machine: draws the table, the cards and the
 * menus and reacts to keys and commands.
 */
public class Screen extends Canvas implements BoardConstants, CommandListener {

	/**
	 * Owning MIDlet, used for exit, saving state, the help and resume screens, and its isColor
	 * flag, which picks the colours.
	 */
	private final Poker midlet;
	private final Display display;
	private final String type;
	protected Deck deck;	
	private Command quitCommand;
	private Command backCommand = null;
	protected Command yesCommand;
	protected Command noCommand; 
	protected Command selectCommand;
	protected Command optionsCommand;
	protected Command dealCommand;
	protected Command drawCommand;
	protected Command blankCommand;
	protected Command moreCommand;
	protected Command doneCommand;
	/**
	 * Index 0 to 4 of the card under the cursor in state 3; -1 means no card has been chosen yet,
	 * and the hold keys then only show a hint.
	 */
	protected int cardSelectedX = -1;
	/**
	 * Row in the game list (state 31); Select copies it into currGame, so it indexes GAMES and the
	 * first index of POKER_PAYOUT and POKER_HANDS.
	 */
	protected int gameSelectedY = 0;
	/**
	 * Variant in play: 1 makes order value 2 wild, 2 makes order value 15 wild, and 0 has no wild
	 * card. It picks the scoring branch, the "wild" labels and whether newHand builds Deck(true).
	 */
	protected int currGame = 0;
	/**
	 * Text of the pop-up that drawInfo shows in states 2 to 4 or 24; repaintWait clears it,
	 * together with message2 and typeMessage, once its delay is over.
	 */
	protected String message1 = null;
	protected String message2 = null;
	protected String typeMessage = null;
	protected boolean justUndid = false;
	boolean newGame = true;
	/**
	 * Drives paint, keys and commands. The constructor leaves it at 14 or 22, newHand sets 2, and
	 * playCards moves it from 2 to 3 to 4. States 23 and 24 draw the menu, 28 and 29 ask for
	 * confirmation, 31 and 32 are the game and bet lists, and 33 to 35 are the payout pages.
	 */
	protected int gameState = 1;
	/**
	 * Return stack: entering a sub-screen usually copies lastGameState into lastGameState2 and
	 * gameState into lastGameState, and No, Back and Done pop it the same way, so any new screen
	 * must keep pushes and pops paired.
	 */
	int lastGameState = 0;
	int lastGameState2 = 0;
	public int lastGoodState = 0;
	boolean gameWon = false;
	Vector commands = new Vector();
	private Image menuI = null;
	private Image splashI = null;
	private Image backGroundI = null;
	private Image redHoldI = null;
	private Image blueHoldI = null;
	private Image drawI = null;
	private Image holdI = null;

	private Image jokerI = null;
	private Image jokerIR = null;
	private Image wildI = null;
	private Image wildIR = null;

	private Image backCardI = null;

	private Image payout1I = null;
	private Image payout2I = null;
	private Image payout3I = null;
	public int menuSelected = 0;	
	/**
	 * Main menu entries in display order; commandAction acts on the chosen entry's text, so
	 * entries are matched by exact string, not by position.
	 */
	public Vector menuItems = new Vector(6);
	/**
	 * Money held, reset to 100 by each newGame; playCards subtracts bet on the deal and adds bet
	 * times the payout on a win.
	 */
	public int bank = 100;
	/**
	 * Stake per hand, 1 to 5, set from the bet list as betsSelectedY + 1.
	 */
	public int bet = 1;
	private boolean cardsFlashing = false; 
	private volatile Thread animationThread = null;	
	private volatile int animationX1 = 0; 
	private volatile int animationX2 = 0;
	private volatile int animationY = 0;
	protected boolean isUndo = false;
	private boolean eventHappened = false;
	private boolean drawingCards = false;
	private boolean gameEnded = false;
	protected int undoType = 0;
	protected int u1 = 0;
	protected int u2 = 0;
	protected int u3 = 0;
	protected int u4 = 0;
	protected int u5 = 0;
	/**
	 * Canvas height less the OPTIONS_HEIGHT strip; drawPlayingMessage anchors its box to it. It is
	 * set only when type is not "Trial over".
	 */
	protected int realHeight = 0;
	protected boolean notUndo = false;
	protected boolean uTurnedCard = false;
	/**
	 * heldCards, cardsUp and cards are parallel arrays over the five positions: whether the card
	 * is kept on the draw, whether it is shown face up, and the card itself.
	 */
	protected boolean[] heldCards = new boolean[5];
	protected boolean[] cardsUp = new boolean[5];
	protected Vector[] cards = new Vector[5];
	protected String playingMessage1 = null;
	protected String playingMessage2 = null;
	protected String playingTypeMessage = null;
	/**
	 * Labels "$ 1.00" to "$ 5.00" for the bet list; entry i stands for a bet of i + 1.
	 */
	protected String[] bets;
	protected int betsSelectedY = 0;
	/**
	 * Currency sign put in front of the bet labels and the "cannot afford" message.
	 */
	public static String denom = "$";
	
	/**
	 * Set when a variant is picked or New game is chosen; being static, it is shared by every
	 * Screen.
	 */
	public static boolean startedGame = false;
	
    /**
     * Layout sizes are static and set in the constructor, so every Screen shares them and the last
     * one built decides their values.
     */
    private static int CARD_WIDTH;
    private static int CARD_HEIGHT;
	private static int LAST_CARD_HEIGHT;
	private static int PLAYING_START_Y;    
    private static int SPACE_HEIGHT;
	/**
	 * Device code read throughout to choose pixel offsets; the constructor sets it to 7210, so the
	 * 7210 branches are the ones taken unless something else changes this public field.
	 */
	public static int DEVICE;
    private static int OPTIONS_HEIGHT;
    private static int BANK_X = 54;
    private static int BANK_Y = 0;
    private static int BET_Y = 11;
    private static int START_X = 0;
    private static int START_Y = 21;
    
    static int MENU_X = 6;
    static int MENU_Y = 8;
    static int MENU_Y_2 = 4;    
    static int MENU_X_OVER_4 = 2;
    static int MENU_X_OVER_4_2 = 67;
    static int MENU_Y_OVER_4 = 4;
    private static int MENU_TEXT_SPACE = 10;

	public Screen(Poker midlet, Display display, String type) {
        this.display = display;
    	this.midlet = midlet;
        this.type = type;
		int height = this.getHeight();
		int width = this.getWidth();
   		// Fixes the layout for DEVICE 7210. With START_X -1 and CARD_WIDTH 27, the first card's
   		// left edge lands near x 0 and each later card moves 26 pixels, one less than its width,
   		// so neighbouring cards overlap by one column.
   		DEVICE = 7210;
   		CARD_WIDTH = 27;
		CARD_HEIGHT = 32;
   		MENU_X = 10;
   		MENU_Y = 50;
   		MENU_Y_2 = 60;
   		MENU_X_OVER_4 = 8;
   		MENU_X_OVER_4_2 = 90;
   		MENU_TEXT_SPACE = 13;
		OPTIONS_HEIGHT = 12;
		BANK_X = 69;
		BANK_Y = 14-1;
		BET_Y = 34-1;
		START_X = -1;
		START_Y = 65;

       // A failed load is only printed; the image field being loaded, and every field after it in
       // this block, stays null.
       try {
       		menuI = Image.createImage("/menu.png");
       		drawI = Image.createImage("/draw.png");
       		holdI = Image.createImage("/hold.png");
       		backGroundI = Image.createImage("/back.png");
       		splashI = Image.createImage("/splash.png");
       		wildI = Image.createImage("/wild.png");
       		wildIR = Image.createImage("/wildR.png");
       		backCardI = Image.createImage("/back_card.png");
       		payout1I = Image.createImage("/payout1.png");
       		payout2I = Image.createImage("/payout2.png");
       		payout3I = Image.createImage("/payout3.png");
			redHoldI = Image.createImage("/hold_red.png");
			blueHoldI = Image.createImage("/hold_blue.png");
			// DEVICE was set to 7210 above, so the first pair of joker images is the one loaded
			// here.
			if (DEVICE != 7650) {
				jokerI = Image.createImage("/joker.png");
				jokerIR = Image.createImage("/jokerR.png");
			} else {
				jokerI = Image.createImage("/joker_26.png");
				jokerIR = Image.createImage("/jokerR_26.png");
			}
		} catch (IOException e) {
			System.out.println("Image IO exception "+e.toString()+"\n");
		}
			
		// Any type other than "Trial over" builds the menu, the bet labels and a first hand, then
		// waits in state 14, where addCommands offers Select and Quit. "Trial over" only shows the
		// trial message in state 22 and adds no commands.
		if (type.compareTo("Trial over") != 0) {
		
			menuItems.addElement("New game");
			menuItems.addElement("Change bet");
			menuItems.addElement("Payout list");
			menuItems.addElement("Help");
			menuItems.addElement("Rules");
			menuItems.addElement("About");
			bets = new String[5];
			for (int i = 1; i <= 5; i++) {
				bets[i-1] = denom+" "+i+".00";
			}
			realHeight = this.getHeight() - OPTIONS_HEIGHT;			
			// newGame deals a hand and sets state 2, which the next line overrides, so cards is
			// filled before anything reads it.
			newGame();
			gameState = 14;
			addCommands();
		} else {
			gameState = 22;
		}
    }	

    	
	/**
	 * Maps keypad digits, the Canvas UP, LEFT, RIGHT and DOWN constants and raw negative key codes
	 * to actions for the current gameState. The up/left if-chain and the chain that follows are
	 * separate statements, so each code is tested against both.
	 */
	protected void keyPressed(int keyCode) {
		if (cardsFlashing) {
			eventHappened = true;
		}
		// up
		if (keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.UP || keyCode == -10 || keyCode == -1) {
			// Menus wrap around: up from the first entry goes to the last.
			if (gameState == 23 || gameState == 24) {
				if (menuSelected == 0) {
					menuSelected = menuItems.size()-1;
				} else {
					menuSelected--;
				}
				repaint();
			} else if (gameState == 31) {
				if (gameSelectedY == 0) {
					gameSelectedY = GAMES.length - 1;
				} else {
					gameSelectedY--;
				}
				repaint();
			} else if (gameState == 32) {
				if (betsSelectedY == 0) {
					betsSelectedY = bets.length - 1;
				} else {
					betsSelectedY--;
				}
				repaint();
			} else if (gameState == 3) {
				// In state 3 the up key toggles the hold on the selected card, as the down key and
				// the -5 key do; with no card chosen, it shows a hint for two seconds instead.
				if (cardSelectedX == -1) {
					message1 = "Use keys 4 and 6 to move to card.";
					typeMessage = "Info";
					repaintWait(2000);
				} else if (!heldCards[cardSelectedX]) {
					heldCards[cardSelectedX] = true;
				} else {
					heldCards[cardSelectedX] = false;
				}			
				repaint();
			}
		// left
		} else if (keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.LEFT || keyCode == -13 || keyCode == -3) {
			if (gameState == 3) {	
				// Starting from -1, left jumps to card 4 and right to card 0; both wrap at the
				// ends.
				if (cardSelectedX <= 0) {
					cardSelectedX = 4;
				} else {
					cardSelectedX--;
				}
				repaint();
			}
			// In states 2 and 4 a sideways key only reminds the player how to deal.
			if (gameState == 2 || gameState == 4) {
				message1 = "Click \"#\" or \"Deal\" to deal a hand.";
				repaintWait(2000);
			}
		}
		if (keyCode == Canvas.KEY_NUM5 || keyCode == Canvas.KEY_NUM0) {
			// the centre keys have no action
		// right
		} else if (keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.RIGHT || keyCode == -12 || keyCode == -4) {
			if (gameState == 3) {
				if (cardSelectedX < 4) {
					cardSelectedX++;
				} else {
					cardSelectedX = 0;
				}
				repaint();
			}
			if (gameState == 2 || gameState == 4) {
				message1 = "Click \"#\" or \"Deal\" to deal a hand.";
				repaintWait(2000);
			}
		// down
		} else if (keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.DOWN || keyCode == -11 || keyCode == -2) {
			if (gameState == 23 || gameState == 24) {					
				if (menuSelected == menuItems.size()-1) {
					menuSelected = 0;
				} else { 
					menuSelected++;
				}	   			
				repaint();
			}
			if (gameState == 3) {
				if (cardSelectedX == -1) {
					message1 = "Use keys 4 and 6 to move to card.";
					typeMessage = "Info";
					repaintWait(2000);
				} else if (!heldCards[cardSelectedX]) {
					heldCards[cardSelectedX] = true;
				} else {
					heldCards[cardSelectedX] = false;
				}			
				repaint();
			}
			if (gameState == 31) {
				if (gameSelectedY == GAMES.length - 1) {
					gameSelectedY = 0;
				} else {
					gameSelectedY++;
				}
				repaint();
			} 
			if (gameState == 32) {
				if (betsSelectedY == bets.length - 1) {
					betsSelectedY = 0;
				} else {
					betsSelectedY++;
				}
				repaint();
			}
		} else if (keyCode == Canvas.KEY_POUND && (gameState == 2 || gameState == 3 || gameState == 4)) {
			try {
				playCards();
			} catch (NullPointerException npe) {
				System.out.println("npe "+npe.toString());
			}
		} else if (keyCode == -5 && gameState == 3) {
			if (cardSelectedX == -1) {
				message1 = "Use keys 4 and 6 to move to card.";
				typeMessage = "Info";
				repaintWait(2000);
			} else if (!heldCards[cardSelectedX]) {
				heldCards[cardSelectedX] = true;
			} else {
				heldCards[cardSelectedX] = false;
			}
			repaint();
		} else if (keyCode == Canvas.KEY_STAR) {
			// '*' has no action
		} else if (keyCode == -7) {
			// -7 works as a back or menu key. At the table it plays the hand; from the game list
			// opened over the menu it returns to menu 24; and from 24 reached through that list it
			// goes back to the list.
			if (gameState >= 2 && gameState <= 4) {
				playCards();
			} else if (gameState == 26 || gameState == 25) {
				// no action in these states
			} else if (gameState == 31 && (lastGameState == 29 || lastGameState == 24)) {
				gameState = 24; 
				lastGameState2 = 31;
				lastGameState = 31;
				repaint();
			} else if (gameState == 24 && lastGameState == 31) {
				gameState = 31;
				lastGameState = 24;
				lastGameState2 = 24;
				repaint();
			} else if (gameState == 28 || gameState == 29 || gameState == 31 || gameState == 32) {
				gameState = lastGameState;
				lastGameState = lastGameState2;
				repaint();
			} else if (gameState != 4) {
				if (gameState == 24 && lastGameState != 27) {
					gameState = lastGameState;
					repaint();
				} else {
					lastGameState = gameState;
					gameState = 28;
					repaint();
				}
			}
		} else if (keyCode == -12) {
			if (gameState >= 2 && gameState <= 4) {
				lastGoodState = gameState;
			}
			midlet.exit();
		}
	}
	
	public void paint(Graphics g) {
		// Fills with the current colour, then clearBoard paints everything white, so each frame
		// starts from an empty white canvas.
		g.fillRect(0,0,this.getWidth(), this.getHeight());		
		g.setColor(0,0,0);	
		clearBoard(g);
		// State 21 is a one-frame marker that returns to lastGameState2 while painting.
		if (gameState == 21) {
			clearBoard(g);		
			gameState = lastGameState2;
		}
		if (gameState == 19) {
			g.drawString("Resuming game...", 0, 0, Graphics.TOP | Graphics.LEFT);		
		}
		// State 20 saves through the MIDlet: it first restores lastGameState, then calls saveState
		// and closes the store. A RecordStoreException is ignored, and any other exception shows
		// an empty message.
		if (gameState == 20 && gameState != 23) {		
			try {						
				gameState = lastGameState;
				midlet.saveState();
				Poker.closeStore();
			} catch (RecordStoreException rse) {		
			} catch (Exception e) {
				midlet.showMessage("");
			}
		} 
		if (gameState == 22) {	
			g.drawString("Trial period",(this.getWidth()/2),12, Graphics.HCENTER | Graphics.TOP);
			g.drawString("is over.",(this.getWidth()/2),32,Graphics.HCENTER |  Graphics.TOP);
		}
		// States 33 to 35 are the three payout pages, each a full-screen image on dark blue.
		if (gameState >= 33 && gameState <= 35) {
			g.setColor(0,0,102);
			g.fillRect(0,0,this.getWidth(), this.getHeight());		
			if (gameState == 33) {
				g.drawImage(payout1I, 0, 0, Graphics.TOP | Graphics.LEFT); 	
			}
			if (gameState == 34) {
				g.drawImage(payout2I, 0, 0, Graphics.TOP | Graphics.LEFT); 	
			}
			if (gameState == 35) {
				g.drawImage(payout3I, 0, 0, Graphics.TOP | Graphics.LEFT); 	
			}
			g.setColor(0,0,0);	
		}
		if (gameState == 23 || gameState == 24) {
			drawMainMenu(g);
		}
		if (gameState == 31) {
			drawMenu(g, GAMES, gameSelectedY);
		}
		if (gameState == 32) {
			drawMenu(g, bets, betsSelectedY);
		}		
		if (gameState == 25) { 
			drawSplash(g);	
		}
		// State 1 deals a new hand here; newHand sets state 2, so the drawScreen test just below
		// draws it in the same frame.
		if (gameState == 1) {
			newHand();
		}
		// State 30 also draws the table, with the "You won!" box added further down.
		if (gameState == 2 || gameState == 30 || gameState == 3 || gameState == 4) { 
			try {
				drawScreen(g); 
			} catch (Exception e) {
				System.out.println("e4 "+e.toString());
			}
		}	
		// The result box appears only after the draw (state 4), and only when playCards left a
		// message.
		if (gameState == 4 && playingMessage1 != null) {
			drawPlayingMessage(g);
		}
		if ( (gameState == 2 || gameState == 3 || gameState == 4 || gameState == 24) && message1 != null) {
			if (typeMessage == null) {
				typeMessage = "Info";
			}
			drawInfo(g, message1, typeMessage);
			// notUndo is cleared before repaintWait, so the repaint that the wait triggers does
			// not start another wait.
			if (notUndo) {
				notUndo = false;
				repaintWait(1500);
			}
		} 
		if (gameState == 28) {
			drawMainMenu(g);								
			typeMessage = "Info";
			drawInfo(g, "Quit Yes/No?", typeMessage); 
		}
		if (gameState == 30) {
			typeMessage = "Info";
			drawInfo(g, "You won!", typeMessage);
		}
		if (gameState == 29) {
			drawMainMenu(g);
			typeMessage = "Info";
			// The warning text depends on where the confirmation came from: the start menu (23), a
			// won game (lastGameState2 30) or a game in progress.
			if (lastGameState == 23){
				drawInfo(g, "Your saved game will be lost. Continue?", typeMessage);
			} else if (lastGameState2 == 30) {
				drawInfo(g, "The game you won will be lost. Continue?", typeMessage);
			} else {
				drawInfo(g, "Your current game will be lost. Continue?", typeMessage);
			}
		}
		if (gameState == 12) {
			drawInfo(g, "One undo per move.", "Info");
		}			
		if (gameState == 13) {
			drawInfo(g, "Wait.", "Info");
		}
	}
	
	/**
	 * One pixel in the current colour, drawn as a zero-length line.
	 */
	public void fillBlackDot(Graphics g, int x, int y) {
		g.drawLine(x,y,x,y);
	}
	
	/**
	 * Draws a two-pixel diagonal from (x-1, y-1) to (x, y) in the background colour to cut a
	 * corner off a filled card, then resets the colour to black.
	 */
	public void fillWhiteDot(Graphics g, int x, int y) {
		setBackground(g);
		g.drawLine(x-1,y-1,x,y);
		g.setColor(0,0,0);
	}
	
	/**
	 * Draws a face-up card at card[0][0], card[0][1], a one-row array holding x and y. It draws a
	 * white body, the face and suit image at the top left, a corner copy on DEVICE 7650, a "wild"
	 * label when the variant makes the card wild, and a border.
	 */
	public void drawCard(Graphics g, int[][] card, Vector cardV, int cardHeight) {
		g.setColor(255,255,255);
		g.fillRect(card[0][0], card[0][1]+1, CARD_WIDTH, cardHeight-1);						
		g.setColor(0,0,0);
		
		// Other faces get a 2-pixel left margin; "10" gets none because it is two characters wide.
		int space = 0;                                                    
		if (deck.getFace(cardV).compareTo("10") == 0) {
			space = 0;
		} else {
			space = 2;
		} 
		        
		// The suit image starts at the face width plus 4, so a wider face pushes the suit right.
		int cardWidth = g.getFont().stringWidth(deck.getFace(cardV))+4;
		// Order value 15 draws the joker image centred across the card in place of face and suit.
		if (deck.getOrderVal(cardV) == 15) {        
			int jwidth = jokerI.getWidth();
			int x = card[0][0]+(CARD_WIDTH-jwidth)/2;		
			g.drawImage(jokerI, x, card[0][1]+1, Graphics.TOP | Graphics.LEFT);		
		} else if (deck.getFace(cardV).compareTo("10") == 0 && DEVICE == 30) {                
			space = 9;
			draw10(card, g);  
			g.drawImage(deck.getSuitImage(cardV), card[0][0]+space+1, card[0][1]+3-1, Graphics.TOP | Graphics.LEFT);
		} else if (deck.getFace(cardV).compareTo("10") == 0) {                
			g.drawString("1",space+card[0][0],0+card[0][1], Graphics.TOP | Graphics.LEFT);
			g.drawString("0",space+card[0][0]+g.getFont().stringWidth("1")-1,0+card[0][1], Graphics.TOP | Graphics.LEFT);
			int width = g.getFont().stringWidth("1")+g.getFont().stringWidth("0")-6+4;                
			g.drawImage(deck.getSuitImage(cardV), card[0][0]+width+1, card[0][1]+3-1, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawString(deck.getFace(cardV),space+card[0][0],0+card[0][1],Graphics.LEFT | Graphics.TOP);
			g.drawImage(deck.getSuitImage(cardV), card[0][0]+cardWidth, card[0][1]+3-1, Graphics.TOP | Graphics.LEFT);
		}
		
		// the 7650 also shows face and suit in the lower corner
		if (DEVICE == 7650 && deck.getOrderVal(cardV) != 15) {
			Font font = g.getFont();	
			if (deck.getFace(cardV).compareTo("10") == 0) {
				g.drawString("1", card[0][0]+CARD_WIDTH-space-g.getFont().stringWidth("0")-g.getFont().stringWidth("1"), CARD_HEIGHT+card[0][1]-0 - font.getHeight()+3, Graphics.TOP | Graphics.LEFT);
				g.drawString("0", card[0][0]+CARD_WIDTH-space-g.getFont().stringWidth("0")-1, CARD_HEIGHT+card[0][1]-0 - font.getHeight()+3, Graphics.TOP | Graphics.LEFT);
				int width = g.getFont().stringWidth("1")+g.getFont().stringWidth("0")-6+4+deck.getSuitImage(cardV).getWidth();
				g.drawImage(deck.getSuitImage(cardV), card[0][0]+CARD_WIDTH-width-2, CARD_HEIGHT+card[0][1]-0 - deck.getSuitImage(cardV).getHeight()-1, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString(deck.getFace(cardV), card[0][0]+CARD_WIDTH-space-g.getFont().stringWidth(deck.getFace(cardV)), CARD_HEIGHT+card[0][1]-0 - font.getHeight()+3, Graphics.TOP | Graphics.LEFT);
				g.drawImage(deck.getSuitImage(cardV), card[0][0]+CARD_WIDTH - deck.getSuitImage(cardV).getWidth()-g.getFont().stringWidth(deck.getFace(cardV))-5, CARD_HEIGHT+card[0][1]-0 - deck.getSuitImage(cardV).getHeight()-1, Graphics.TOP | Graphics.LEFT);				
			}
		}	
		// Marks wild cards: order value 2 in variant 1, order value 15 in variant 2.
		if ((currGame == 1 && deck.getOrderVal(cardV) == 2) || (currGame == 2 && deck.getOrderVal(cardV) == 15)) {		
			int width = g.getFont().stringWidth("wild");
			int height = g.getFont().getHeight();
			int x = card[0][0]+(CARD_WIDTH-width)/2 + 1;
			g.setColor(255,255,255);
			
			// When the word "wild" is wider than the card less 2 pixels, the prerendered image is
			// used. Otherwise the text is drawn on a white patch at the bottom of the card, or in
			// the middle on DEVICE 7650 outside variant 2.
			if (width > CARD_WIDTH-2) {			
				g.fillRect(x,  card[0][1]+CARD_HEIGHT-height+2, width, wildI.getHeight());
				g.setColor(0,0,0);
				x = card[0][0]+(CARD_WIDTH-wildI.getWidth())/2;		
				g.drawImage(wildI, x, card[0][1]+CARD_HEIGHT-height+1, Graphics.TOP | Graphics.LEFT); 			
			} else {
				int y =card[0][1]+CARD_HEIGHT-height;
				if (DEVICE == 7650 && currGame != 2) {
					y =card[0][1]+(CARD_HEIGHT-height)/2;
				}
				g.fillRect(x,  y, width, height);
				g.setColor(0,0,0);
				g.drawString("wild", x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
		
		// Top, bottom, left and right edges; each starts or ends one pixel in, so the corner
		// pixels stay blank.
		g.drawLine(card[0][0]+1,card[0][1],card[0][0]+CARD_WIDTH-1-1,card[0][1]);
		g.drawLine(card[0][0]+1,card[0][1]+cardHeight,card[0][0]-1+CARD_WIDTH-1,card[0][1]+cardHeight);
		g.drawLine(card[0][0],card[0][1]+1,card[0][0],card[0][1]-1+cardHeight);
		g.drawLine(card[0][0]+CARD_WIDTH-1,card[0][1]+1,card[0][0]+CARD_WIDTH-1,card[0][1]-1+cardHeight);
		g.setColor(255,255,255);
		g.setColor(0,0,0);
	}
		
		
	/**
	 * Same layout as drawCard, with colours inverted for the card under the cursor: a black body,
	 * white text, and the R versions of the suit, joker and wild images.
	 */
	public void drawSelectedCard(Graphics g, int[][] card, Vector cardV, int cardHeight) {
		g.setColor(0,0,0);
		g.fillRect(card[0][0], card[0][1], CARD_WIDTH, cardHeight);
		g.setColor(255,255,255);
		       
		int space = 0;                                                    
		if (deck.getFace(cardV).compareTo("10") == 0) {
			space = 0;
		} else {
			space = 2;
		} 
		        
		int cardWidth = g.getFont().stringWidth(deck.getFace(cardV))+4;
		
		if (deck.getOrderVal(cardV) == 15) {
	        int jwidth = jokerI.getWidth();
			int x = card[0][0]+(CARD_WIDTH-jwidth)/2;		
			g.drawImage(jokerIR, x, card[0][1]+1, Graphics.TOP | Graphics.LEFT); 
		} else if (deck.getFace(cardV).compareTo("10") == 0) {
			if (DEVICE == 30) {
	               space = 9;
	               draw10(card, g);	               
	               g.drawImage(deck.getSuitImageR(cardV), card[0][0]+space+1, card[0][1]+3-1, Graphics.TOP | Graphics.LEFT);
			} else {                                                                    
	        		g.drawString("1",space+card[0][0],0+card[0][1], Graphics.TOP | Graphics.LEFT);
	        		g.drawString("0",space+card[0][0]+g.getFont().stringWidth("1")-1,0+card[0][1], Graphics.TOP | Graphics.LEFT);
	        		int width = g.getFont().stringWidth("1")+g.getFont().stringWidth("0")-6+4;		              
	        		g.drawImage(deck.getSuitImageR(cardV), card[0][0]+width+1, card[0][1]+3-1, Graphics.TOP | Graphics.LEFT);
			}
		} else {        
        	g.drawString(deck.getFace(cardV),space+card[0][0],0+card[0][1], Graphics.TOP | Graphics.LEFT);
        	g.drawImage(deck.getSuitImageR(cardV), card[0][0]+cardWidth, card[0][1]+3-1, Graphics.TOP | Graphics.LEFT);
		}
			
		if (DEVICE == 7650 && deck.getOrderVal(cardV) != 15) {
			Font font = g.getFont();	
			if (deck.getFace(cardV).compareTo("10") == 0) {
				g.drawString("1", card[0][0]+CARD_WIDTH-space-g.getFont().stringWidth("0")-g.getFont().stringWidth("1"), CARD_HEIGHT+card[0][1]-0 - font.getHeight()+3, Graphics.TOP | Graphics.LEFT);
				g.drawString("0", card[0][0]+CARD_WIDTH-space-g.getFont().stringWidth("0")-1, CARD_HEIGHT+card[0][1]-0 - font.getHeight()+3, Graphics.TOP | Graphics.LEFT);
				int width = g.getFont().stringWidth("1")+g.getFont().stringWidth("0")-6+4+deck.getSuitImage(cardV).getWidth();
				g.drawImage(deck.getSuitImageR(cardV), card[0][0]+CARD_WIDTH-width-2, CARD_HEIGHT+card[0][1]-0 - deck.getSuitImage(cardV).getHeight()-1, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString(deck.getFace(cardV), card[0][0]+CARD_WIDTH-space-g.getFont().stringWidth(deck.getFace(cardV)), CARD_HEIGHT+card[0][1]-0 - font.getHeight()+3, Graphics.TOP | Graphics.LEFT);
				g.drawImage(deck.getSuitImageR(cardV), card[0][0]+CARD_WIDTH - deck.getSuitImageR(cardV).getWidth()-g.getFont().stringWidth(deck.getFace(cardV))-5, CARD_HEIGHT+card[0][1]-0 - deck.getSuitImage(cardV).getHeight()-1, Graphics.TOP | Graphics.LEFT);				
			}
		}	
		// The wild patch is black here so that the white word stands out on the inverted card.
		if ((currGame == 1 && deck.getOrderVal(cardV) == 2) || (currGame == 2 && deck.getOrderVal(cardV) == 15)) {		
			int width = g.getFont().stringWidth("wild");
			int height = g.getFont().getHeight();
			int x = card[0][0]+(CARD_WIDTH-width)/2 + 1;
			g.setColor(0,0,0);
			if (width > CARD_WIDTH-2) {			
				g.fillRect(x,  card[0][1]+CARD_HEIGHT-height+2, width, wildI.getHeight());
				g.setColor(0,0,0);
				x = card[0][0]+(CARD_WIDTH-wildI.getWidth())/2;		
				g.drawImage(wildIR, x, card[0][1]+CARD_HEIGHT-height+1, Graphics.TOP | Graphics.LEFT); 			
			} else {
				int y = card[0][1]+CARD_HEIGHT-height;
				if (DEVICE == 7650 && currGame != 2) {
					y =card[0][1]+(CARD_HEIGHT-height)/2;
				}
				g.fillRect(x,  y, width, height);		
				g.setColor(255,255,255);
				g.drawString("wild", x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setColor(0,0,0);
		g.drawLine(card[0][0]+1,card[0][1],card[0][0]+CARD_WIDTH-1-1,card[0][1]);
		g.drawLine(card[0][0]+1,card[0][1]+cardHeight,card[0][0]-1+CARD_WIDTH-1,card[0][1]+cardHeight);
		g.drawLine(card[0][0],card[0][1]+1,card[0][0],card[0][1]-1+cardHeight);
		g.drawLine(card[0][0]+CARD_WIDTH-1,card[0][1]+1,card[0][0]+CARD_WIDTH-1,card[0][1]-1+cardHeight);
		g.setColor(255,255,255);
		g.setColor(0,0,0);
	}
		
	// draws a "10" from lines for devices whose font is too wide
	public void draw10(int[][] card, Graphics g) {
		// Lines are relative to the card origin: a one-pixel flag and a stem at x+1 and x+2 for
		// the 1, and a box spanning x+4 to x+7 and y+2 to y+9 for the 0.
		g.drawLine(card[0][0]+0+1,card[0][1]+3,card[0][0]+0+1,card[0][1]+3);
		g.drawLine(card[0][0]+0+2,card[0][1]+3-1,card[0][0]+0+2,card[0][1]+3+6);
		g.drawLine(card[0][0]+0+4,card[0][1]+3-1,card[0][0]+0+4,card[0][1]+3+6);
		g.drawLine(card[0][0]+0+4,card[0][1]+3-1,card[0][0]+0+7,card[0][1]+3-1);
		g.drawLine(card[0][0]+0+4,card[0][1]+3+6,card[0][0]+0+7,card[0][1]+3+6);
		g.drawLine(card[0][0]+0+7,card[0][1]+3-1,card[0][0]+0+7,card[0][1]+3+6);
	}
	
	
	//DRAW SCREEN
	public void drawScreen(Graphics g) {
		// Paints the table: the background image, the bank and bet boxes at BANK_X, the five
		// cards, and the HOLD strips beneath them.
		setBackground(g);		
        g.fillRect(0,0,this.getWidth(), this.getHeight());	
		g.setColor(0,0,0);
		g.drawImage(backGroundI, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x99,0,0);
		Font font = g.getFont();
		Font oldFont = font;
		int height = font.getHeight();
		// The box is as wide as "$" plus the bank text, plus 2 in the fill, so it grows with the
		// bank.
		int width = font.stringWidth("$"+bank);

		// piDiff is 1 only for DEVICE 7210; together with the +1 in the fill, that puts the bank
		// box at BANK_Y itself (13 with the constructor's values) and the bet box at BET_Y (33).
		int piDiff = 0;
		if (DEVICE == 7210) {
			piDiff = 1;
		}
			
		if (DEVICE == 7210) {
			g.fillRect(BANK_X, BANK_Y-piDiff+1, width+2, height-1);
		} else if (DEVICE == 55) {
			g.fillRect(BANK_X, BANK_Y-piDiff, width+2, height);
		} else if (DEVICE == 720) {
			g.fillRect(BANK_X, BANK_Y-piDiff, width+2, height-2);
		} else {
			g.fillRect(BANK_X, BANK_Y-piDiff, width+2, height);
		}
		g.setColor(255,255,255);			
		g.drawString("$"+bank, BANK_X+1, BANK_Y-piDiff+1 , Graphics.TOP | Graphics.LEFT);
		g.setColor(0,0x99,0x99);
		int width2 = font.stringWidth("$"+bet);			
			
		if (DEVICE == 7210) {
			g.fillRect(BANK_X, BET_Y-piDiff+1, width2+2, height);
		} else if (DEVICE == 55) {
			g.fillRect(BANK_X, BET_Y-piDiff, width2+2, height);
		} else if (DEVICE == 720) {
			g.fillRect(BANK_X, BET_Y-piDiff, width2+2, height-2);
		} else {
			g.fillRect(BANK_X, BET_Y-piDiff, width2+2, height);
		}
		g.setColor(255,255,255);
		g.drawString("$"+bet, BANK_X+1, BET_Y-piDiff+1 , Graphics.TOP | Graphics.LEFT);
		g.setFont(oldFont);
		
		for (int x =0; x < 5; x++) {
			
			// dp is the one-row x/y array that the card drawing methods take.
			int[][] dp = new int[1][2];
			// Card x is START_X + 26 * x + 1; with START_X -1, card 2 sits at 52, or at 51 after
			// the shift below.
			dp[0][0] = START_X+(CARD_WIDTH-1)*x+1; 
			dp[0][1] = START_Y; 
		
			// In state 2 a face-down card keeps the unshifted x; in every other case x moves one
			// pixel left, and face-down cards there use the same back drawing.
			if (gameState == 2 && !cardsUp[x]) {
				if (DEVICE == 720) {
					g.drawImage(backCardI, dp[0][0], dp[0][1], Graphics.TOP | Graphics.LEFT); 	
				} else {			
					drawBackCard(g, dp, false);
				}
			} else {			
				dp[0][0]--;
				if (!cardsUp[x]) {		
					if (DEVICE == 720) {
						g.drawImage(backCardI, dp[0][0], dp[0][1], Graphics.TOP | Graphics.LEFT); 	
					} else {					
						drawBackCard(g, dp, false);
					}
				} else if (x == cardSelectedX) {	
					drawSelectedCard(g, dp, cards[x], CARD_HEIGHT);	
				} else {
					drawCard(g, dp, cards[x], CARD_HEIGHT);	
				}
			}
		}
		
		Font cardFont = g.getFont();
		g.setFont(smallFont2);
		// Each HOLD strip sits one pixel below the card, at y = START_Y + CARD_HEIGHT + 1 (98
		// here), red when the card is held and blue otherwise.
		for (int x = 0; x < 5; x ++) {
			if (heldCards[x]) {			
				drawHold(g, START_X+(CARD_WIDTH-1)*x, START_Y+CARD_HEIGHT+1, true);				
			} else {
				drawHold(g, START_X+(CARD_WIDTH-1)*x, START_Y+CARD_HEIGHT+1, false);
			}
		}
		g.setFont(cardFont);
	}
	
	//NEW GAME
	public void newGame() {
		// Resets the bank to 100 and the variant to 0, then deals a fresh hand; the bet is kept.
		bank = 100;
		currGame = 0;
		gameSelectedY = 0;
		newHand();
	}

	//NEW HAND
	public void newHand() {
		// Variant 2 asks Deck for its true form and the others for false; the hand then starts in
		// state 2 with no selection, no undo and no result message.
		if (currGame == 2) {
			deck = new Deck(true);						
		} else {
			deck = new Deck(false);
		}
		gameState = 2;
		cardSelectedX = -1;
		justUndid = false;
		isUndo = false;
		undoType = 0;
		playingMessage1 = null;
		gameEnded = false;
		// Adds back any of these entries missing from menuItems; contains keeps them from being
		// doubled, and "New game" is skipped while lastGameState2 is 24.
		if ( !menuItems.contains("New game") && lastGameState2 != 24) {
			menuItems.addElement("New game");
		}
		if ( !menuItems.contains("Help") ) {
			menuItems.addElement("Help");
		}
 		if ( !menuItems.contains("Rules") ) {
			menuItems.addElement("Rules");
		}
 		if ( !menuItems.contains("About") ) {
			menuItems.addElement("About");
		}
	  
		for (int x = 0; x < this.heldCards.length; x++) {
			heldCards[x] = false;
		}
		for (int x = 0; x < this.cardsUp.length; x++) {
			cardsUp[x] = false;
		}
		
		for (int x = 0; x < this.cards.length; x++) {
			cards[x] = null;
		}
		
		// Five cards are taken from the new deck in order, so position i holds the i-th card
		// dealt.
		for (int x = 0; x < this.cards.length; x++) {
			Vector card = deck.nextCard();
			cards[x] = card;
		}			
	}


	//CLEAR BOARD
	public void clearBoard(Graphics g) {
		// Paints the whole canvas white and leaves black as the drawing colour.
		int width = this.getWidth();
		int height = this.getHeight();
		g.setColor(255,255,255);
		g.fillRect(0,0,width, height);
		g.setColor(0,0,0);
	}
	

	//DRAW INFO
	protected void drawInfo(Graphics g, String message, String type) {
		// Wraps message into up to three lines and draws it in a box at the bottom right, above
		// the OPTIONS_HEIGHT strip, with type as a title row.
		int maxWidth = 0;
		int isMulti = 0;
		int lines = 0;
		int mid = -1;
		String[] parts = new String[3];
		int width = this.getWidth();
		if ( "en".compareTo("zh") == 0 ) {  //CHINESE
			g.setFont(mediumFont);
			if (g.getFont().stringWidth(message) > this.getWidth()-9 ) {
				int midc = message.length()/2;	
				mid = midc;
				if (mid + midc < message.length()) {//odd
					mid++;
				} 
				parts[0] = message.substring(0,mid);
				parts[1] = message.substring(mid,message.length());
				if (parts[1].charAt(0) == ']') {
					parts[1] = parts[1].substring(1, parts[1].length());
					parts[0] = parts[0] + "]";
				} else if (parts[1].charAt(1) == ']') {
					parts[0] = parts[0] + parts[1].charAt(0) + "]";
					parts[1] = parts[1].substring(2, parts[1].length());
				}
			} else {
				parts[0] = message;
			}
		} else {
			// Words are split at single spaces. Each word goes into the first line, from x1 on,
			// that is empty or still has room, and x1 then keeps earlier lines from being reused,
			// so word order is kept; a word that fits in none of the three lines is left out.
			Vector v = parseRecord(message, " ");	
				
			// A message between the canvas width less 30 and one and a half canvas widths is
			// balanced, with each line kept under half its width plus 20; a 150-pixel text on a
			// 128-pixel canvas breaks near 95 pixels.
			if (g.getFont().stringWidth(message) > width-30 && g.getFont().stringWidth(message) < width+(width/2)) {								
				int widthOver2 = g.getFont().stringWidth(message)/2+20;				
				int x1 = 0;
				for (int x = 0; x < v.size(); x++) {				
					for (int y = x1; y < parts.length; y++) {
						if (x1 != y) {
							x1 = y;
						}												
					   	if (parts[y] == null) {	
					   		parts[y] = v.elementAt(x)+" ";
					   		y = parts.length;					   		
					   	} else if (g.getFont().stringWidth(parts[y]+v.elementAt(x).toString()) < widthOver2) {	
						   	parts[y] = parts[y]+v.elementAt(x)+" ";
							y = parts.length;						
					   	}
					}					
				}
			} else {						
				// Shorter or longer messages fill each line up to the canvas width less 6.
				int x1 = 0;
				for (int x = 0; x < v.size(); x++) {				
					for (int y = x1; y < parts.length; y++) {	
						if (x1 != y) {
							x1 = y;
						}											
					   if (parts[y] == null) {	
					   		parts[y] = v.elementAt(x)+" ";
					   		y = parts.length;					   		
					   	} else if (g.getFont().stringWidth(parts[y]+v.elementAt(x).toString()) < width-6) {	
						   	parts[y] = parts[y]+v.elementAt(x)+" ";
							y = parts.length;						
					   	}
					}
				} 
			}
			
			// a single long line is split again into half-width lines
			if (parts[1] == null &&  g.getFont().stringWidth(parts[0]) > width/2+10) {				
				int x1 = 0;
				parts[0] = null;
				for (int x = 0; x < v.size(); x++) {				
					for (int y = x1; y < parts.length; y++) {	
						if (x1 != y) {
							x1 = y;
						}											
					   if (parts[y] == null) {	
					   		parts[y] = v.elementAt(x)+" ";
					   		y = parts.length;					   		
					   	} else if (g.getFont().stringWidth(parts[y]+v.elementAt(x).toString()) < width/2+3) {	
						   	parts[y] = parts[y]+v.elementAt(x)+" ";
							y = parts.length;						
					   	}
					}
				} 
			}			
		}
		
		// The box is as wide as the widest line plus 3.
		maxWidth = g.getFont().stringWidth(parts[0]);

		if (parts[1] != null && maxWidth < g.getFont().stringWidth(parts[1])) {
			maxWidth = g.getFont().stringWidth(parts[1]);
		}

		if (parts[2] != null && parts[2].compareTo("") != 0 && maxWidth < g.getFont().stringWidth(parts[2])) {
			maxWidth = g.getFont().stringWidth(parts[2]);
		}

		maxWidth += 3;
		if ("en".compareTo("zh") == 0) {  //CHINESE
			maxWidth += 6;
		}

		lines = 1;
		if (parts[1] != null) {
			lines = 2;
		}
	
		if (parts[2] != null) {
			lines = 3;
		}
		// The height adds one extra row of font height plus 3 for the title, so two lines in a
		// 12-pixel font give 15 * 2 + 15 = 45.
		int height = ((g.getFont().getHeight()+3)*lines)+(g.getFont().getHeight()+3);
		g.setColor(0,0,0);
		// Black outer box first, then a near-white inner area that starts below the title row,
		// leaving the near-white title on black.
		g.fillRect(this.getWidth()-maxWidth, this.getHeight()-height-OPTIONS_HEIGHT, maxWidth, height);
		g.setColor(0xFE,0xFE,0xFE);
		g.fillRect(this.getWidth()-maxWidth+1, this.getHeight()-height+g.getFont().getHeight()+3-OPTIONS_HEIGHT, maxWidth-2, height-g.getFont().getHeight()-4);
		g.drawString(type, this.getWidth()-maxWidth+3, this.getHeight()-height+2-OPTIONS_HEIGHT, Graphics.TOP | Graphics.LEFT);
		g.setColor(0,0,0);
		g.drawString(parts[0], this.getWidth()-maxWidth+3, this.getHeight()-height-OPTIONS_HEIGHT+(g.getFont().getHeight()+3)+2, Graphics.TOP | Graphics.LEFT);
		if (parts[1] != null && parts[1].compareTo("") != 0) {
		 	g.drawString(parts[1], this.getWidth()-maxWidth+3, this.getHeight()-height-OPTIONS_HEIGHT+(g.getFont().getHeight()+3)*2+2, Graphics.TOP | Graphics.LEFT);
		} 
		if (parts[2] != null && parts[2].compareTo("") != 0) {
		 	g.drawString(parts[2], this.getWidth()-maxWidth+3, this.getHeight()-height-OPTIONS_HEIGHT+3*(g.getFont().getHeight()+3)+2, Graphics.TOP | Graphics.LEFT);
		}
				
		if ( "en".compareTo("zh") == 0 ) {  //CHINESE
			g.setFont(smallFont);
		}
	}
	
	/**
	 * Shows the current message at once through serviceRepaints, sleeps on the calling thread for
	 * time milliseconds, then clears message1, message2 and typeMessage and repaints. Callers such
	 * as keyPressed and commandAction are held up for the whole delay.
	 */
	protected void repaintWait(int time) {
		repaint();
		serviceRepaints();
		try {
			Thread.sleep(time);	 	
		} catch(InterruptedException ie) {			
		}
		message1 = null;
		message2 = null;	
		typeMessage = null;
		repaint();
		serviceRepaints();
	}
	
  	/**
  	 * Insertion sort by order value into a new Vector: each card goes before the first card with a
  	 * strictly higher value, so equal values keep their order, and values 9, 3, 9, 2 give 2, 3, 9,
  	 * 9. The input Vector is not changed.
  	 */
  	protected Vector orderCards(Vector aCards) {
  		Vector cards = new Vector(aCards.size());
  		boolean added = false;
  		int place = 0;
  		for (int x = 0; x < aCards.size(); x++) {
  			Vector card = (Vector) aCards.elementAt(x);
  			for (int y = 0; y < cards.size(); y++) {
  				Vector card2 = (Vector) cards.elementAt(y);
  				if (deck.getOrderVal(card) < deck.getOrderVal(card2)) {
  					place = y;
  					added = true;
  					y = cards.size();
  				}
  			}
  			if (!added) {
  				cards.addElement(card);
  			} else {
  				cards.insertElementAt(card, place);
  			}
  			added = false;  			
  		}
  		for (int x = 0; x < cards.size(); x++) {
  			Vector card = (Vector) cards.elementAt(x);
  		}
  		return cards;
  	}
  	  	
	/**
	 * Shows part of image i. The arguments x and y act as the clip's width and height, and width
	 * and height are the offset into the image, which is moved so that this offset lands at the
	 * clip's corner. A LEFT anchor puts the clip at clipX; any other anchor centres it on the
	 * canvas. The clip is reset to the full canvas afterwards, and a NullPointerException is
	 * ignored.
	 */
	public void drawImageClip(Graphics g, Image i, int anchor, int clipX, int clipY, int width, int height, int x, int y) {
        try {
        	if (anchor == Graphics.LEFT) {
            	g.setClip(clipX, clipY, x, y);
        		g.drawImage(i, clipX - width, clipY - height, anchor | Graphics.TOP); 
        	} else {
        		g.setClip(this.getWidth()/2-x/2-2, clipY, x, y);
        		g.drawImage(i, this.getWidth()/2-width, clipY - height, anchor | Graphics.TOP); 
        	}
		} catch (NullPointerException mre) {
		}
        g.setClip(0,0,this.getWidth(), this.getHeight());
 	}

	/**
	 * Splits s at each occurrence of breaker, compared one character at a time, so breaker must be
	 * a single character: "Quit Yes/No?" with " " gives "Quit" and "Yes/No?". Adjacent breakers
	 * give empty pieces, the last piece is always added, and a null or empty s gives an empty
	 * Vector.
	 */
	protected Vector parseRecord(String s, String breaker) {
		Vector pieces = new Vector();
		String piece;
		int lastIndex = 0;
		if (s == null || s.compareTo("") == 0) {
			return pieces;
		}	
		for (int x = 0; x < s.length(); x++) {			
			if (s.substring(x, x+1).compareTo(breaker) == 0) {				
				piece = s.substring(lastIndex, x);
				lastIndex = x+1;
				pieces.addElement(piece);
			}
		}
		pieces.addElement(s.substring(lastIndex, s.length()));
		return pieces;
	}
		
	protected void addUndo() {
		if (DEVICE == 7210) {
			return;
		}
	}
	
	/**
	 * Dark blue on colour screens, white otherwise; drawScreen, fillWhiteDot and drawBackCard all
	 * paint with it.
	 */
	private void setBackground(Graphics g) {			
		if (midlet.isColor) {
			g.setColor(0,0,153);
		} else {
			g.setColor(255,255,255);
		}
	}
	
	private void checkEndGame() {
		if (gameEnded) {
			return;
		}
	}
	
	/**
	 * Draws a list over the menu image with the entry at index selected highlighted; it sets
	 * mediumFont on g and leaves it set.
	 */
	private void drawMenu(Graphics g, String[]items, int selected) {
		int col2 = 0;
		int col2Start = 0;
		int colorOld = g.getColor();
		g.setFont(mediumFont);
		Font f = g.getFont();
		int height = f.getHeight();
		g.drawImage(menuI, 0, 0, Graphics.TOP | Graphics.LEFT);

		int x = MENU_X;
		int y = MENU_Y;

		// Lists of more than four items start at MENU_X_OVER_4 and use MENU_X_OVER_4_2 as the
		// second column.
		if (items.length > 4) {
			x = MENU_X_OVER_4;			
			col2 = MENU_X_OVER_4_2;
		} 
		
		// Lists of fewer than four, or of five or six, items start lower at MENU_Y_2, except on
		// DEVICE 7650 or 720, which instead move any list under eight items down 6 pixels.
		if ( (items.length < 4 || items.length > 4 && items.length < 7) && DEVICE != 7650 && DEVICE != 720) {
			y = MENU_Y_2;
		}	
		
		if ( (DEVICE == 7650 || DEVICE == 720) && items.length < 8 ) {
			y += 6;
		}
				
		int row = 0;
		int menuY = MENU_TEXT_SPACE;
		g.setColor(255,255,255);
		for (int t = 0; t < items.length; t++) {
			String cItem = items[t];
			// on small screens long menus continue in a second column
			if ( (this.getHeight() <= 128) && (t == (items.length+1)/2) && items.length > 4) {
				int maxWidth2 = 0;
				if (this.getHeight() < 128) {
					for (int ff = 4; ff < items.length; ff++) {
						if (g.getFont().stringWidth(items[ff]) > maxWidth2) {
							maxWidth2 = g.getFont().stringWidth(items[ff]);
						}	
					}
					x = this.getWidth()-maxWidth2-2;
				} else {
					x = col2;
				}
				row = 0;
			}

			// On monochrome screens each unselected item gets a black patch so that its white text
			// shows; the selected item is drawn on a filled bar, coloured on colour screens and
			// white on monochrome, with the text in the opposite colour.
			if (t != selected) {
				if (!midlet.isColor) {
					int w = f.stringWidth(cItem);
					g.setColor(0,0,0);
					g.fillRect(x-2, y+row*menuY, w+2, height-1);  
					g.setColor(255,255,255);
				}
				g.drawString(cItem, x, y+row*menuY, Graphics.TOP | Graphics.LEFT);  
			} else {	
				int w = f.stringWidth(cItem);
				int color = g.getColor();
				if (midlet.isColor) {
					g.setColor(156,0,84);
				} else {
					g.setColor(255,255,255);
				}				
				// The bar's offsets differ by DEVICE value; 7210 gets y + 1 and the font height
				// less 2.
				if (DEVICE == 7650) {
					g.fillRect(x-2, y+row*menuY-2, w+4, height+1);  
				} else if (DEVICE == 30 || DEVICE == 6310 || DEVICE == 3410) {
					g.fillRect(x-2, y+row*menuY-1, w+3, height+2);  			
				} else if (DEVICE == 55) {
					g.fillRect(x-2, y+row*menuY-1, w+4, height-1);  			
				} else if (DEVICE == 720) {
					g.fillRect(x-2, y+row*menuY+1, w+4, height-1);  			
				} else if (DEVICE == 7210) {
					g.fillRect(x-2, y+row*menuY+1, w+4, height-2);  			
				} else {
					g.fillRect(x-2, y+row*menuY-1, w+4, height+2);  
				}
				if (midlet.isColor) {
					g.setColor(255,255,255);
				} else {
					g.setColor(0,0,0);
				}
				g.drawString(cItem, x, y+row*menuY, Graphics.TOP | Graphics.LEFT);  
				g.setColor(color);
			}
			row++;
		}
	}

   private void drawSplash(Graphics g) {
   	// Draws the splash image at the top left; the extra block for DEVICE 30 and 3410 only works
   	// out a text position and a colour.
   	g.drawImage(splashI, 0, 0, Graphics.TOP | Graphics.LEFT);
   	
   	if (DEVICE == 30 || DEVICE == 3410 ) {
   		int color = g.getColor();
   		Font font = g.getFont();
   		int height = font.getHeight();
   		int x = 0;
   		int y = 0;
   		
   		if (DEVICE == 3410) {
   			y = 38;
   		} else {
   			y = this.getHeight()-14;
   		}
   		
   		if ( midlet.isColor ) {
   			g.setColor(0xD5,0xF3,0xAD);
   		} else {
   			g.setColor(255,255,255);
   		}
   	}
   }
	
  	public void printCard(Vector card){
  		// Prints the card's order value and suit name to standard output.
  		System.out.println(deck.getOrderVal(card)+" "+deck.getSuitName(card));
  	}

    /**
     * Fills a card-sized area in the current colour, cuts its corners with fillWhiteDot, and draws
     * a small X in the centre in grey or white. With CARD_WIDTH 27 and CARD_HEIGHT 32, the X spans
     * x+11 to x+16 and y+13 to y+18.
     */
    private void drawXCard(Graphics g, int x, int y, boolean grey) {
		g.fillRect(x, y, CARD_WIDTH, CARD_HEIGHT+1);
		fillWhiteDot(g, x, y);
		fillWhiteDot(g, x+CARD_WIDTH-1, y);
		fillWhiteDot(g, x, y+CARD_HEIGHT);
		fillWhiteDot(g, x+CARD_WIDTH, y+CARD_HEIGHT+1);
		if (grey) {
			g.setColor(0x88, 0x88, 0x88);
		} else {
			g.setColor(255,255,255);
		}

		int midx = x+(CARD_WIDTH-2)/2;
		midx--;
		int midxR = midx + 5;
		int midy = y+(CARD_HEIGHT+1)/2;
		midy=midy-3;
		int midyR = midy+5;

		g.drawLine(midx, midy, midxR, midyR);
		g.drawLine(midx, midyR, midxR, midy);
		g.setColor(0,0,0);
	}

    /**
     * Draws a face-down card: a CARD_WIDTH - 2 by CARD_HEIGHT body in white or grey, red diagonal
     * hatching, white edges, and the column to its right in the background colour.
     */
    private void drawBackCard(Graphics g, int[][] card, boolean grey) {
		if (grey) {
			g.setColor(0x64, 0x64, 0x64);
		} else {
			g.setColor(255,255,255);
		}
		int xCard = card[0][0];
		int yCard = card[0][1];
		
		g.fillRect(xCard, yCard, CARD_WIDTH-2, CARD_HEIGHT);

		// diagonal hatching of the card back
		g.setColor(0xCC, 0x00, 0x00);
		int x1 = 0;
		int y1 = 0;
		int x2 = 0;
		int y2 = 0;
		int inc = 0;
		// Every second diagonal runs from the left edge, then the bottom (x1, y1), to the top
		// edge, then the right edge (x2, y2). With width 27 the top end stops at 26 once x passes
		// 26, and with height 32 the left end stops at 32 once x passes 32. The first line, for x
		// 1, goes from (0, 2) to (1, 1).
		for (int x = 1; x < CARD_HEIGHT+CARD_WIDTH; x+=2) {
			if (x > CARD_WIDTH-1) {
				x2 = CARD_WIDTH;	
				if (x2%2 == 1) {
					x2--;
				}				
				y2+=2;
			} else {
				y2 = 0;
				x2+=2;
			}		

			if (x > CARD_HEIGHT) {
				x1+=2;
				y1 = CARD_HEIGHT+1;	
				if (y1%2 == 1) {
					y1--;
				}					
				
			} else {
				x1 = 0;
				y1+=2;
			}					
			
			if (x < CARD_WIDTH) {
				g.drawLine(x1+xCard, y1+yCard, x2+xCard-1, y2+1+yCard);
			} else if (x < CARD_HEIGHT) {
				g.drawLine(x1+xCard, y1+yCard, x2+xCard-1, y2+1+yCard);
			} else { 
				g.drawLine(x1+xCard+1, y1+yCard-1, x2+xCard-1, y2+1+yCard);		
			}
			
		}
		g.drawLine(xCard, yCard, xCard, yCard);

		g.setColor(255,255,255);

		g.drawLine(xCard-1, yCard+1, xCard-1, yCard+CARD_HEIGHT-1);
		g.drawLine(xCard, yCard+CARD_HEIGHT, xCard+CARD_WIDTH-3, yCard+CARD_HEIGHT);
	  
		g.drawLine(xCard, yCard, xCard+CARD_WIDTH-3, yCard);
		g.drawLine(xCard+CARD_WIDTH-2, yCard+1, xCard+CARD_WIDTH-2, yCard+CARD_HEIGHT-1);

		setBackground(g);
		g.drawLine(xCard+CARD_WIDTH-2, yCard+CARD_HEIGHT, xCard+CARD_WIDTH-2, yCard+CARD_HEIGHT);
		g.drawLine(xCard+CARD_WIDTH-1, yCard, xCard+CARD_WIDTH-1, yCard+CARD_HEIGHT);

		g.setColor(0,0,0);
	}

	// returns the row of the hand in the payout tables, 100 for no win
	private int scoreHand() {		
		// The royal test comes first for every variant and passes 0 as the wild value. After it,
		// the first matching test wins, so a higher hand must stay above every lower hand that it
		// also satisfies.
		int score = 100;
		boolean flush0 = checkFlush(0);
		boolean straight0 = checkStraight(0);
		if ( flush0 &&
				straight0 &&
				   checkRFlush(0)) {
			score = 0;
			return score;
		}		
		if (currGame == 0) { 		
			if (flush0 && straight0) {
				score = 1; 				
			} else if (checkOfKind(4, 0, 0)) {
				score = 2;
			}  else if (checkFullHouse(0) ) {
				score = 3;
			} else if (flush0) {
				score = 4;
			} else if (straight0) {
				score = 5;
			} else if (checkOfKind(3, 0, 0)) {
				score = 6;
			} else if (checkTwoPairs(0)) {
				score = 7;
			} else if (checkOfKind(2, 11, 0)) {
				score = 8;			
			} 			
		}
		if (currGame == 1) {
			boolean straight2 = checkStraight(2);
			boolean flush2 = checkFlush(2);
			// Order value 2 is wild here, so exactly four of them is its own row, above the wild
			// royal.
			if (checkFourDeuces()) {
				score = 1;
			} else if (straight2 && flush2 && checkRFlush(2)) {
				score = 2;
			} else if (checkOfKind(5, 0, 2)) {
				score = 3;
			} else if (straight2 && flush2) {
				score = 4;
			} else if (checkOfKind(4, 0, 2)) {
				score = 5;
			} else if (checkFullHouse(2)) {
				score = 6;
			} else if (flush2) {			
				score = 7;
			} else if (straight2) {
				score = 8;
			} else if (checkOfKind(3, 0, 2)) {
				score = 9;
			}			
		}
		if (currGame == 2) {
			// Order value 15 is wild here; a pair pays only from order value 13 up.
			boolean straight2 = checkStraight(15);
			boolean flush2 = checkFlush(15);
			if (checkOfKind(5, 0, 15)) {
				score = 1;
			} else if (straight2 && flush2 && checkRFlush(15)) {
				score = 2;
			} else if (straight2 && flush2) {
				score = 3;
			} else if (checkOfKind(4, 0, 15)) {
				score = 4;
			} else if (checkFullHouse(15)) {
				score = 5;
			} else if (flush2) {
				score = 6;
			} else if (straight2) {
				score = 7;
			} else if (checkOfKind(3, 0, 15)) {
				score = 8;
			} else if (checkTwoPairs(15)) {
				score = 9;
			} else if (checkOfKind(2, 13, 15)) {
				score = 10;
			}			
		}
		
		return score;
	}


	/**
	 * True when some non-wild value, together with all the wild cards, appears at least max times,
	 * and that value is at least min. For example, 7, 7, 2, 2 and a king with wild 2 gives 2 + 2 =
	 * 4, a four of a kind. Counts are kept as strings in a Hashtable keyed by the value's text,
	 * and five wild cards leave the table empty, giving false.
	 */
	private boolean checkOfKind(int max, int min, int wild) {
		boolean hasIt = false;
		Hashtable h = new Hashtable(5);
		String val = "";
		int count = 0 ;
		int wildCount = 0;
		for (int x = 0; x < this.cards.length; x++) {
			count = 1;
			if (deck.getOrderVal(cards[x]) == wild) {
				wildCount++;
				continue;
			}
			if (h.containsKey(deck.getOrderVal(cards[x])+"")) {
				count = Integer.parseInt(h.get(deck.getOrderVal(cards[x])+"").toString());
				count++;				
			} 
			h.put(deck.getOrderVal(cards[x])+"",count+"");
		}	
		
		 Enumeration e = h.keys();
		 while (e.hasMoreElements()) {
		 	val = e.nextElement()+"";
		 	if (Integer.parseInt(h.get(val).toString())+wildCount >= max && Integer.parseInt(val) >= min) {
		 		hasIt = true;
		 	}
		}
	
		 return hasIt;
	}

	/**
	 * True only for exactly four cards of order value 2; five of them give false.
	 */
	private boolean checkFourDeuces() {
		int count = 0;
		for (int x = 0; x < this.cards.length; x++) {
			if (deck.getOrderVal(cards[x]) == 2) {
				count++;
			}
		}
		if (count == 4) {
			return true;
		}
		return false;
	}

	/**
	 * Counts the values seen exactly twice among non-wild cards. Two pairs pass, as does one pair
	 * with more than one wild card, or no pair with more than two; 5, 5, 9, 9, K passes, while a
	 * full house gives one pair and so fails when there are no wild cards.
	 */
	private boolean checkTwoPairs(int wild) {
		Hashtable h = new Hashtable(5);
		String val = "";
		int count = 0 ;
		int wildCount = 0;
		for (int x = 0; x < this.cards.length; x++) {
			count = 1;
			if (deck.getOrderVal(cards[x]) == wild) {
				wildCount++;
				continue;
			}
			if (h.containsKey(deck.getOrderVal(cards[x])+"")) {
				count = Integer.parseInt(h.get(deck.getOrderVal(cards[x])+"").toString());
				count++;				
				h.put(deck.getOrderVal(cards[x])+"",count+"");
			} else {
				h.put(deck.getOrderVal(cards[x])+"",count+"");
			}
		}	
		
		Enumeration e = h.keys();
		val = "";
		int pairs = 0;
		while (e.hasMoreElements()) {
			val = e.nextElement()+"";		 	
			if (Integer.parseInt(h.get(val).toString()) == 2) {				
				pairs++;
			}			
		}
		if ( pairs == 2 || pairs == 1 && wildCount > 1 || pairs == 0 && wildCount > 2) {
				return true;
		}
	
		return false;
	}

	/**
	 * Counts distinct values with wild cards included: two values with no wild card, or three
	 * values one of which is wild, pass, and 8, 8, 8, K, K gives two. Four of a kind also gives
	 * two values, which is why scoreHand tests it first.
	 */
	private boolean checkFullHouse(int wild) {
		boolean hasIt = false;
		int ll = 0;
		Hashtable h = new Hashtable(5);
		String val = "";
		int count = 0 ;
		for (int x = 0; x < this.cards.length; x++) {
			count = 1;
			if (h.containsKey(deck.getOrderVal(cards[x])+"")) {
				count = Integer.parseInt(h.get(deck.getOrderVal(cards[x])+"").toString());
				count++;
				h.remove(deck.getOrderVal(cards[x])+"");
			} 
			h.put(deck.getOrderVal(cards[x])+"",count+"");
		}	
		
		if (h.size() == 2 && !h.containsKey(wild+"") || h.size() == 3 && h.containsKey(wild+"")) {
			hasIt = true;
		}
	
		return hasIt;
	}

	/**
	 * True when every card is 10 or higher, or wild; it says nothing of suits or runs, so
	 * scoreHand pairs it with the straight and flush tests.
	 */
	private boolean checkRFlush(int wild) {
		boolean hasIt = true;
		for (int x = 0 ; x < this.cards.length; x++) {
			if (deck.getOrderVal(cards[x]) < 10 && deck.getOrderVal(cards[x]) != wild) {
				hasIt = false;
			}
		}		
		return hasIt;
	}

	/**
	 * The first non-wild card's suit index is the reference, and every other non-wild card must
	 * match it; x = 5 ends the search. If every card is wild, the reference stays 0 and the hand
	 * passes.
	 */
	private boolean checkFlush(int wild) {
		boolean hasIt = true;
		int one = 0;
		for (int x = 0 ; x < 5; x++) {
			if (deck.getOrderVal(cards[x]) != wild) {
				one = deck.getSuitNameIndex(cards[x]);
				x = 5;
			}
		}
		for (int x = 0; x < this.cards.length; x++) {
			if (one != deck.getSuitNameIndex(cards[x]) && deck.getOrderVal(cards[x]) != wild) {				
				hasIt = false;			
			}
		}
		
		return hasIt;
	}

	/**
	 * Sorts the hand as orderCards does, then checks that each value is one more than the one
	 * before. An ace (14) right after a 5 in the last position is let through, so 2, 3, 4, 5, A is
	 * a straight; any repeated value fails.
	 */
	protected boolean checkStraight() {
  		Vector sorted = new Vector(this.cards.length);
  		boolean added = false;
  		int place = 0;
  		for (int x = 0; x < this.cards.length; x++) {
  			Vector card = cards[x];
  			for (int y = 0; y < sorted.size(); y++) {
  				Vector card2 = (Vector) sorted.elementAt(y);
  				if (deck.getOrderVal(card) < deck.getOrderVal(card2)) {
  					place = y;
  					added = true;
  					y = sorted.size();
  				}
  			}
  			if (!added) {
  				sorted.addElement(card);
  			} else {
  				sorted.insertElementAt(card, place);
  			}
  			added = false;  			
  		}
  		for (int x = 0; x < sorted.size(); x++) {
  			Vector card = (Vector) sorted.elementAt(x);
  		}
  		
		boolean result = true;
		Vector card1 = (Vector) sorted.elementAt(0);
		int last = deck.getOrderVal(card1);		
		for (int x = 1; x < sorted.size(); x++) {			
			Vector card = (Vector) sorted.elementAt(x);
			if (deck.getOrderVal(card) != last+1) {
				if (deck.getOrderVal(card) == 14 && last == 5 && x == 4) {
					//an ace after 2-3-4-5 completes a low straight
				} else {
					result = false;
					break;
				}
			}  	
  			last = deck.getOrderVal(card);  			
		}
		
		return result;
	}

	/**
	 * The same check, with cards of value wild taken out when wild is not 0. Each gap is filled
	 * from the wild count: with 5, 6, 8, 9 and one wild card, the gap at 8 uses it up and 9 then
	 * follows 8. A repeated value, or a gap larger than the wilds left, fails at once.
	 */
	protected boolean checkStraight(int wild) {
  		Vector sorted = new Vector(this.cards.length);
  		boolean added = false;
  		int place = 0;
  		int wildCount = 0;
  		for (int x = 0; x < this.cards.length; x++) {
  			Vector card = cards[x];
  			if (deck.getOrderVal(card) == wild && wild != 0) {
  				wildCount++;
  				continue;
  			}
  			for (int y = 0; y < sorted.size(); y++) {
  				Vector card2 = (Vector) sorted.elementAt(y);
  				if (deck.getOrderVal(card) < deck.getOrderVal(card2)) {
  					place = y;
  					added = true;
  					y = sorted.size();
  				}
  			}
  			if (!added) {
  				sorted.addElement(card);
  			} else {
  				sorted.insertElementAt(card, place);
  			}
  			added = false;  			
  		}
  		
		boolean result = true;
		Vector card1 = (Vector) sorted.elementAt(0);
		int last = deck.getOrderVal(card1);		
		for (int x = 1; x < sorted.size(); x++) {			
			Vector card = (Vector) sorted.elementAt(x);
			if (deck.getOrderVal(card) != last+1) {
				if (deck.getOrderVal(card) == 14 && last <= 5) {
					//an ace after cards up to 5 completes a low straight, wild cards filling in
				} else {
					// gaps are filled with wild cards while enough are left
					if (wildCount != 0 && deck.getOrderVal(card) != last) {
						if (deck.getOrderVal(card) - wildCount > last+1) {
							return false;
						} else {
							wildCount -= (deck.getOrderVal(card) - last - 1);
						}
					} else {
						return false;
					}
				}
			}  	
			last = deck.getOrderVal(card);
		}
		return result;
	}

	/**
	 * Centres the result box at the bottom of the play area. Its width is the wider message plus
	 * 6, plus 8 on canvases wider than 128 or 4 on ones wider than 100, so 60- and 80-pixel lines
	 * on a 128-pixel canvas give 90. Its height is font height plus 2 per line, plus 4, and it
	 * ends 2 pixels below realHeight; DEVICE 30 shows only the first line.
	 */
	public void drawPlayingMessage(Graphics g) {		
		Font f = g.getFont(); 		
	  	int width = g.getFont().stringWidth(playingMessage1);
	  	int width2 = g.getFont().stringWidth(playingMessage2);
	  	  
	  	if (width < width2 && DEVICE != 30) {
	  		width = width2;
	  	}
	  	width += 6;
	  	if (this.getWidth() > 128) {
	  		width += 8;
	  	} else if (this.getWidth() > 100) {
	  		width += 4;
	  	}
	  	int lines = 1;
	  	
	  	// playingMessage2 must not be null here; playCards sets it each time it sets
	  	// playingMessage1 to text.
	  	if (DEVICE != 30 && playingMessage2.compareTo("") != 0) {
	  		lines = 2;
	  	} 
   		
	  	int height = (g.getFont().getHeight()+2)*lines+4;
	  	int top = realHeight - height+2;
	  	int left = (this.getWidth()-width)/2;
	  	g.setColor(0,0,0);
  		g.fillRect(left, top, width, height);
  		g.setColor(255,255,255);
	  	g.fillRect(left+2, top+2, width-4, height-4);
	  	g.setColor(0,0,0);
	  	g.drawString(playingMessage1, this.getWidth()/2 , top+3, Graphics.HCENTER | Graphics.TOP);  
	  	if (DEVICE != 30) {
	  		g.drawString(playingMessage2, this.getWidth()/2, top+5+g.getFont().getHeight(), Graphics.HCENTER | Graphics.TOP);  
	  	}
		g.setFont(f);
	}
	
	/**
	 * Draws a HOLD strip under a card at x, y: a light border, a red (held) or blue inner fill,
	 * and the word, or the prerendered image when the word is wider than the card less 2 pixels.
	 * Strip heights differ by DEVICE.
	 */
	private void drawHold(Graphics g, int x, int y, boolean red) {			
		int width = g.getFont().stringWidth("HOLD");
		int height = g.getFont().getHeight();
		int x1 = x+(CARD_WIDTH-width)/2 + 1;		
			
		g.setColor(204,204,255);
		if (DEVICE == 55) {
			height = redHoldI.getHeight() + 1;
		}
		if (DEVICE == 30) {
			g.fillRect(x, y, CARD_WIDTH+1, height+1);
		} else if (DEVICE == 720) {
			g.fillRect(x, y, CARD_WIDTH+1, height-3);
		} else {
			g.fillRect(x, y, CARD_WIDTH+1, height+3);
		}
		if (red) {
			g.setColor(255,51,51);
		} else {
			g.setColor(0,0,153);
		}
		if (DEVICE == 30) {
			g.fillRect(x+1, y+1, CARD_WIDTH-1, height-1);
		} else if (DEVICE == 720) {
			g.fillRect(x+1, y+1, CARD_WIDTH-1, height-5);
		} else {
			g.fillRect(x+1, y+1, CARD_WIDTH-1, height+1);
		}
		g.setColor(255,255,255);
		// text too wide for the card: use the prerendered images
		if (width > CARD_WIDTH - 2) {
			width = redHoldI.getWidth();
			x1 = x+(CARD_WIDTH-width)/2;
			Image i = null;
			if (red) {
				i = redHoldI;
			} else {
				i = blueHoldI;
			}
			if (DEVICE == 30) {
				g.drawImage(i, x1, y+1, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(i, x1, y+2, Graphics.TOP | Graphics.LEFT);
			}
			g.setColor(204,204,255);
			if (DEVICE == 30) {
				g.drawLine(x+CARD_WIDTH-1, y, x+CARD_WIDTH-1, y+height);
			} else if (DEVICE == 720) {
				g.drawLine(x+CARD_WIDTH-1, y, x+CARD_WIDTH-1, y+height-5);
			} else {
				g.drawLine(x+CARD_WIDTH-1, y, x+CARD_WIDTH-1, y+height+2);
			}
			g.setColor(255,255,255);
		} else {	
			if (DEVICE == 7650) {				
				g.drawString("HOLD", x1, y+3, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString("HOLD", x1, y+2, Graphics.TOP | Graphics.LEFT);
			}
		}
	}	
	
	void playCards() {
		// Commands are removed first and rebuilt at the end, so the soft keys match whatever state
		// the hand ends in.
		removeCommands();	
		if (gameState == 4 || gameState == 2) {		
			// An empty bank stops here, before the bet is checked.
			if (bank == 0) {
					message1 = "You are broke!";
					repaintWait(2000);	
			} else if ( (bank-bet) >= 0 && gameState == 4) {
				// The shuffle message is set and painted while the old hand is still in state 4,
				// so it shows until newHand clears it and deals.
				for (int t = 0; t < 5; t++) {
					cardsUp[t] = false;		
					playingMessage1 = "Shuffling cards...";
					playingMessage2 = "";
					heldCards[t] = false;
				}				
				repaint();
				serviceRepaints();				
				newHand();
				repaint();
				serviceRepaints();
				
				gameState = 2;
			  
			} else if ( (bank-bet) < 0) {
				message1 = "You cannot afford a "+denom+bet+" bet.";
				repaintWait(2000);
			} 
		}
		// This test is not an else of the one above. After a finished hand (4) is reshuffled into
		// state 2, the same call goes on here, so one Deal press both deals the new hand and takes
		// the bet. If the bank cannot cover the bet, the state stays 4, or a hand dealt from the
		// game or bet list stays face down in 2, and this branch is skipped.
		if (gameState == 2 && (bank-bet) >= 0) {			
			// The bet is taken when the cards are turned up, not when the hand is scored.
			bank -= bet;	
			for (int t = 0; t < 5; t++) {
				cardsUp[t] = true;
			}						
			repaint();
			serviceRepaints();
			gameState = 3;
			repaint();				
		} else if(gameState == 3) { 
			// Draw: the cursor is cleared, and each unheld card is swapped for the next card from
			// deck and turned down, then turned up one at a time with a 10 ms pause each.
			cardSelectedX = -1;
			for (int t = 0; t < 5; t++) {
				if (!heldCards[t]) {
					cardsUp[t] = false;					
					cards[t] = deck.nextCard();
				} 	
			}
			repaint();
			serviceRepaints();
			
			try {
				Thread.sleep(50);
			} catch(InterruptedException ie) {

			} catch (Exception ko) {
				System.out.println("exception e2");

			}
			for (int t = 0; t < 5; t++) {
				if (!cardsUp[t]) {
					cardsUp[t] = true;	
					repaint();
					serviceRepaints();
					try {
						Thread.sleep(10);
					} catch(InterruptedException ie) {
					} catch (Exception ko) {
						System.out.println("exception e3");
					}						
				}	
			}						
			
			// A win adds bet times this variant's payout entry for the row, so a bet of 3 on an
			// entry of 5 adds 15. A losing hand leaves playingMessage1 null, as newHand set it, so
			// no result box is drawn.
			int score = scoreHand();
			if (score != 100) { 
				int value = bet*POKER_PAYOUT[currGame][score];
				bank += value;				
				playingMessage1 = POKER_HANDS[currGame][score]+"!";
				playingMessage2 = "You win $"+(bet*POKER_PAYOUT[currGame][score]);
			}
			gameState = 4;
			repaint();				
		} 
		addCommands();	
	}
	
	void drawMainMenu(Graphics g) {
		// Copies menuItems into an array of strings and draws them with menuSelected highlighted.
		String[] items = new String[menuItems.size()];
		for (int t = 0; t  < menuItems.size(); t++) {
			items[t] = menuItems.elementAt(t).toString();			
		}
		drawMenu(g, items, menuSelected);
	}
		
	/**
	 * Adds at most one SCREEN command and one EXIT or BACK command for the current state. Each
	 * command is created only while its field is null, so a second call adds nothing, and
	 * removeCommands must run first for a state change to replace them. State 3 gets Menu and
	 * Draw, state 4 Menu and Deal, and state 28 Yes and No.
	 */
	protected void addCommands() {
		if (gameState == 23 || gameState == 24 || gameState == 27 || gameState == 14 || gameState == 31 || gameState == 32) {
			if (selectCommand == null) {
				selectCommand = new Command("Select", Command.SCREEN, 1); 
				addCommand(selectCommand);				
			}
		} else if (gameState == 2 || gameState == 1 || gameState == 3 || gameState == 4 || gameState == 30) {
			if (optionsCommand == null) {
				optionsCommand = new Command("Menu", Command.SCREEN, 1); 
				addCommand(optionsCommand);	
			} 
		} else if (gameState == 33 || gameState == 34) {			
			if ( moreCommand == null) {
				moreCommand = new Command("More", Command.SCREEN, 1); 
				addCommand(moreCommand);	
			} 
		} else if (gameState == 35) {
			if (doneCommand == null) {
				doneCommand = new Command("Done", Command.SCREEN, 1); 
				addCommand(doneCommand);	
			} 
		} else {
			if (yesCommand == null) {
				yesCommand = new Command("Yes", Command.SCREEN, 1); 
				addCommand(yesCommand);	
			} 
		}
		if (gameState == 1 || gameState == 2 || gameState == 4) {
			if (dealCommand == null) {		 	
				dealCommand = new Command("Deal", Command.EXIT, 1);
				addCommand(dealCommand);
			}
		} else if (gameState == 3) {
			if (drawCommand == null) {		 	
				drawCommand = new Command("Draw", Command.EXIT, 1);
				addCommand(drawCommand);
			}
		} else if ((gameState == 31 || gameState == 32) && (DEVICE == 720 || DEVICE == 7210)) {
			if (blankCommand == null) {		 	
				blankCommand = new Command(" ", Command.EXIT, 1);
				addCommand(blankCommand);
			}	
		} else if (gameState == 23 || gameState == 14 || (lastGameState == 27 && gameState == 24)) {
			if (quitCommand == null) {
				quitCommand = new Command("Quit", Command.BACK, 1); 
				addCommand(quitCommand);
			} 		
		} else if (gameState == 24 || gameState == 33 || gameState == 34 || gameState == 35) {		
			if (backCommand == null) {		 	
				backCommand = new Command("Back", Command.EXIT, 1);
				addCommand(backCommand);
			} 
		} else if (gameState != 27 && gameState != 30) {
			if (noCommand == null) {
				noCommand = new Command("No", Command.EXIT, 1); 
				addCommand(noCommand);
			} 
		} 
		setCommandListener(this);
	}
	
	/**
	 * Removes each command still on the canvas and nulls its field, which lets addCommands create
	 * it again.
	 */
	public void removeCommands() {
		if (backCommand != null) {
			removeCommand(backCommand);
			backCommand = null;
		}
		if (blankCommand != null) {
			removeCommand(blankCommand);
			blankCommand = null;
		}
		if (quitCommand != null) {
			removeCommand(quitCommand);
			quitCommand = null;
		}
		if (yesCommand != null) {
			removeCommand(yesCommand);
			yesCommand = null;
		}
		if (noCommand != null) {
			removeCommand(noCommand);
			noCommand = null;
		}
		
		if (optionsCommand != null) {
			removeCommand(optionsCommand);
			optionsCommand = null;
		}
		
		if (selectCommand != null) {
			removeCommand(selectCommand);
			selectCommand = null;
		}
		
		if (drawCommand != null) {
			removeCommand(drawCommand);
			drawCommand = null;
		}
		
		if (dealCommand != null) {
			removeCommand(dealCommand);
			dealCommand = null;
		}
		
		if (moreCommand != null) {
			removeCommand(moreCommand);
			moreCommand = null;
		}
		
		if (doneCommand != null) {
			removeCommand(doneCommand);
			doneCommand = null;
		}		
	}
	
	public void commandAction(Command c, Displayable s) {		
		   if (c == selectCommand) {
				if (gameState == 32) {
					// The bet is the row plus one, so row 2 means a bet of 3.
					bet = betsSelectedY + 1;
					// When the bet list came from the in-game menu opened at the table (2 to 4), a
					// fresh hand is dealt at the new bet.
					if (lastGameState == 24 && (lastGameState2 >= 2 && lastGameState2 <= 4)) {
						newHand();
						gameState = 2;
						lastGameState = 24;
					} else {
						gameState = lastGameState;
						lastGameState = lastGameState2;
					}
					removeCommands();
					addCommands();	
					repaint();
				} else if (gameState == 31) {
					// Picking a variant sets currGame from the row and deals a face-down hand for
					// it in state 2.
					currGame = gameSelectedY;
					startedGame = true;					
					newHand();
					gameState = 2;
					removeCommands();
					addCommands();	
					repaint();
				} else if (gameState == 23 || gameState == 24) {	
					midlet.mode = "m";				
					// Entries are matched by their text, so renaming a menuItems string also means
					// changing the matching test here.
					String selected = menuItems.elementAt(menuSelected).toString();
					if (selected.compareTo("Help") == 0) {
						midlet.showHelp("Help", gameState);
					} else if (selected.compareTo("About") == 0) {
						midlet.showHelp("About", gameState);
					} else if (selected.compareTo("Payout list") == 0) {
						// The payout pages push the return stack and start at page 33.
						lastGameState2 = lastGameState;
						lastGameState = gameState;
						gameState = 33;						
						removeCommands();
						addCommands();	
						repaint();
					} else if (selected.compareTo("Pick game") == 0) {
						// Pick game and Change bet are refused while a hand is waiting for its
						// draw (lastGameState 3).
						if (lastGameState != 3) {
							lastGameState2 = lastGameState;
							lastGameState = gameState;
							gameState = 31;
							removeCommands();
							addCommands();
						} else  {
							message1 = "Finish hand before changing machines.";
							typeMessage = "Info";
							repaintWait(2000);
						}
						repaint();
					} else if (selected.compareTo("Rules") == 0) {
						midlet.showHelp("Rules", gameState);
					} else if (selected.compareTo("Change bet") == 0) {
						if (lastGameState != 3) {
							lastGameState2 = lastGameState;
							lastGameState = gameState;
							gameState = 32;
							removeCommands();
							addCommands();	
							repaint();
						} else  {
							message1 = "Finish hand before changing the bet.";
							typeMessage = "Info";
							repaintWait(2000);
						}
					}  else if (selected.compareTo("Continue") == 0) {		
						// Continue shows state 19 ("Resuming game...") while the MIDlet resumes,
						// with no commands in the meantime.
						gameState = 19;
						removeCommands();
						repaint();		
						serviceRepaints();										
						midlet.showResume();
						addCommands();
						repaint();	
					} else if (selected.compareTo("New game") == 0) {
						// With no Continue entry and outside the in-game menu, New game goes
						// straight to newGame and the game list; otherwise state 29 asks first,
						// and its Yes does the same.
						if (!menuItems.contains("Continue") && gameState != 24) {
							lastGameState2 = lastGameState;
							lastGameState = gameState;
							newGame();
							gameState = 31;
							removeCommands();
							addCommands();
							midlet.mode = "g";							
						} else {							
							lastGameState2 = lastGameState;
							lastGameState = gameState;
							gameState = 29;
							removeCommands();
							addCommands();
						}
						startedGame = true;
						repaint();							
					} else if (selected.compareTo("Quit") == 0) {
						lastGameState2 = lastGameState;
						lastGameState = gameState;
						gameState = 28;
						removeCommands();
						addCommands();
						repaint();	
					} 	
				}
			} else if (c == moreCommand) {
	    		// More steps from 33 to 34 to 35; on the last page the commands are rebuilt so
	    		// that Done replaces More.
	    		gameState++;
        		if (gameState == 35) {
					removeCommands();
        			addCommands();
	    		}
    	   		repaint();    	  
    	  	} else if (c == doneCommand) {  
    	   		gameState = lastGameState;
				lastGameState = lastGameState2;
				removeCommands();
				addCommands();	
				repaint();
			} else if (c == quitCommand) {  
    	   		lastGameState2 = lastGameState;
    	   		lastGameState = gameState;
    	   		gameState = 28;
				removeCommands();
				addCommands();	
				repaint();
			} else if (c == dealCommand || c == drawCommand) {			
				playCards();	
			} else if (c == optionsCommand) {
					// The in-game menu opens on its first entry, gains Quit, loses Continue and
					// gets Pick game at the top; it records only lastGameState, so lastGameState2
					// keeps what it held.
					menuSelected = 0;
					lastGameState = gameState;					
					if ( !menuItems.contains("Quit") ) {
						menuItems.addElement("Quit");			
					}	
					
					if (menuItems.contains("Continue")) {
						menuItems.removeElement("Continue");
					} 		
						
					if (!menuItems.contains("Pick game")) {
						menuItems.insertElementAt("Pick game", 0);
					} 		
					gameState = 24;	
					removeCommands();
					addCommands();
					repaint();	
			} else if (gameState == 28 && c == yesCommand) {
				// Yes quits only from the quit question (28); in state 29 it starts a new game,
				// below.
				midlet.exit();				
    		} else if (c == noCommand) {
    	  		// No pops one level of the return stack and clears any info message.
    	  		gameState = lastGameState;
    	   		lastGameState = lastGameState2;
    	   		message1 = null;    	   		
    	   		System.out.println("no "+gameState);
    	  		removeCommands();
    	  		addCommands();	
    	  		repaint();
    	  	} else if (gameState == 29 && c == yesCommand) {
    	  		newGame();
    	  		gameState = 31;   	  		
    	  		removeCommands();    	  		
    	  		addCommands();
				midlet.mode = "g";
				repaint();    	  		    	  		
    		} else if (c == backCommand) {  
    			// Back on payout pages 34 and 35 goes back one page; everywhere else it pops the
    			// return stack.
    			if (gameState != 34 && gameState != 35) {				
    	   			gameState = lastGameState;
    	   			lastGameState = lastGameState2;
	    	   	} else  {
	    	   		gameState--;
	    	   	}
	    	   	removeCommands();
	    	  	addCommands();
        		repaint();
    		} 		
	   	}
	
}
