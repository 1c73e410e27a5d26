/*
 * A five-card draw poker machine: the canvas picks a screen layout from its size, deals from a
 * Deck, lets the player hold cards and draw, scores the final hand and pays the bet times a
 * PAYOUTS entry into the bank. An integer state drives both paint, which chooses what to draw and
 * moves a few transitional states on, and keyPressed, which moves the cursor, toggles holds, walks
 * menus and pickers, and opens prompts. returnState and previousState form a two-level record of
 * where leaving a menu, picker or prompt goes back to. play() relies on deal() having filled the
 * hand, held and faceUp arrays and built the Deck. Layout values are static, so the most recently
 * constructed canvas sets them for every instance.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

public class B extends FullCanvas implements GameConstants {
   /**
    * Owner that this canvas calls back for exit, help screens, resume, saving, loading and
    * messages; its isColor flag also picks colours and its mode is set before a menu choice runs.
    */
   private final Poker poker;
   private final Display display;
   private Command command = null;
   /**
    * Replaced by a new Deck on every deal(); supplies the cards of a hand and answers face, value,
    * suit and suit images for each card Vector.
    */
   protected Deck cards;
   /**
    * Index 0 to 4 of the card under the cursor, or -1 when none is selected; deal() and the start
    * of a draw reset it to -1, and hold toggling refuses to act while it is -1.
    */
   protected int cursor = -1;
   /**
    * Row selected in the game picker (state 31); it becomes variant only when the pick is
    * confirmed.
    */
   protected int gameIndex = 0;
   /**
    * 0 plays without a wild value, 1 treats value 2 as wild, 2 treats value 15 as wild and builds
    * its Deck with true; handRank, PAYOUTS, HAND_NAMES and the "wild" card marker all branch on
    * it.
    */
   protected int variant = 0;
   /**
    * Popup text drawn by paint in states 2, 3, 4 and 24; pause() clears it, together with
    * messageTitle, after its delay.
    */
   protected String message = null;
   protected String pendingText = null;
   protected String messageTitle = null;
   protected boolean dealt = false;
   boolean canDraw = true;
   /**
    * Screen number read by both paint and keyPressed; it starts at 1 and the constructor ends with
    * it at 22 or 14.
    */
   protected int state = 1;
   /**
    * Where Back or a confirmed choice leads; previousState holds the level behind it, and entering
    * a menu or prompt shifts returnState into previousState before overwriting it.
    */
   int returnState = 0;
   int previousState = 0;
   /**
    * Set to the hand state 2, 3 or 4 whenever the player leaves a hand through exit or the
    * selection key.
    */
   public int resumeState = 0;
   boolean hintShown = false;
   Vector history = new Vector();
   private final String status;
   private Image menuImage = null;
   private Image splashImage = null;
   private Image backImage = null;
   private Image holdRed = null;
   private Image holdBlue = null;
   private Image drawButton = null;
   private Image holdButton = null;
   private Image jokerImage = null;
   private Image jokerRImage = null;
   private Image wildImage = null;
   private Image wildRImage = null;
   private Image spareImage = null;
   /**
    * Selected row of menuItems in states 23 and 24; up and down wrap at both ends.
    */
   public int menuIndex = 0;
   /**
    * Menu labels; rows are added, inserted and removed by text, so selections are dispatched by
    * comparing the chosen label rather than by index.
    */
   public Vector menuItems = new Vector(6);
   /**
    * Starts at 100 and goes back to 100 in resetGame; the bet leaves it when the cards are turned
    * up and winnings return to it after the draw.
    */
   public int bank = 100;
   /**
    * 1 to 5, taken from betIndex + 1 when the bet picker is confirmed.
    */
   public int bet = 1;
   private boolean keyDown = false;
   private boolean keyWasDown = false;
   private volatile Thread worker = null;
   private volatile int tickCount = 0;
   private volatile int stepCount = 0;
   private volatile int repaintCount = 0;
   protected boolean repaintsPending = false;
   private boolean fontSet = false;
   private boolean resized = false;
   protected int dealCount = 0;
   protected int widthHint = 0;
   protected int extraA = 0;
   protected int extraB = 0;
   protected int extraC = 0;
   protected int extraE = 0;
   protected int bottomY = 0;
   protected boolean pauseAfter = false;
   protected boolean extraF = false;
   /**
    * held, faceUp and hand are parallel arrays over the five card slots; deal() clears the first
    * two and fills hand.
    */
   protected boolean[] held = new boolean[5];
   protected boolean[] faceUp = new boolean[5];
   protected Vector[] hand = new Vector[5];
   /**
    * Set only when a draw wins; deal() clears winText, and paint shows the win box only while
    * winText is non-null, so winDetail is read only alongside a fresh winText.
    */
   protected String winText = null;
   protected String winDetail = null;
   protected String extraG = null;
   /**
    * Five labels for bets 1 to 5, built only when the trial is not over; betIndex selects among
    * them in state 32.
    */
   protected String[] betOptions;
   protected int betIndex = 0;
   public static String currency = "$";
   public static boolean continueFlag = false;
   /**
    * Card width and height in pixels; a hand slot steps by cardW - 1, so neighbouring cards share
    * one column.
    */
   private static int cardW;
   private static int cardH;
   public static int screenId;
   private static int bottomMargin;
   /**
    * boxX with bankY and betY place the bank and bet boxes; handX and handY are the top-left of
    * the first card.
    */
   private static int boxX = 54;
   private static int bankY = 0;
   private static int betY = 11;
   private static int handX = 0;
   private static int handY = 21;
   /**
    * Menu layout: shortLeftX is the left edge for lists of at most four items, longLeftX for
    * longer lists, rightColX the x of a second column, topY and shortTopY the first row, and
    * lineGap the row spacing.
    */
   static int shortLeftX = 6;
   static int topY = 8;
   static int shortTopY = 4;
   static int longLeftX = 2;
   static int rightColX = 67;
   static int unusedGap = 4;
   private static int lineGap = 10;

   /**
    * Chooses a layout from the canvas size, loads the images for that layout, then either shows
    * the trial-over screen or builds the menu and bet labels and deals the first hand.
    */
   public B(Poker p, Display d, String s) {
      display = d;
      poker = p;
      status = s;
      int canvasHeight = this.getHeight();
      int canvasWidth = this.getWidth();
      // A 101 x 80 canvas gives screenId 55, any other 96-wide canvas 30, 128 x 128 gives 7210,
      // and every other size 7650; for example a 128 x 128 canvas uses 27 x 32 cards with the hand
      // at y 65.
      if (canvasWidth == 101 && canvasHeight == 80) {
         screenId = 55;
         cardW = 21;
         cardH = 24;
      } else if (canvasWidth == 96) {
         screenId = 30;
         cardW = 20;
         cardH = 23;
         shortLeftX = 10;
         topY = 6;
         shortTopY = 12;
         longLeftX = 2;
         rightColX = 67;
         unusedGap = 12;
         bottomMargin = 12;
         lineGap = 12;
      } else if (canvasWidth == 96 && !p.isColor) {
         screenId = 3410;
         cardW = 20;
         cardH = 23;
         lineGap = 12;
         shortLeftX = 10;
         topY = 26;
         shortTopY = 32;
         longLeftX = 2;
         rightColX = 72;
         lineGap = 12;
         bottomMargin = 12;
      } else if (canvasWidth == 128 && canvasHeight == 128) {
         screenId = 7210;
         cardW = 27;
         cardH = 32;
         shortLeftX = 10;
         topY = 56;
         shortTopY = 66;
         longLeftX = 6;
         rightColX = 90;
         lineGap = 12;
         bottomMargin = 12;
         boxX = 69;
         bankY = 12;
         betY = 31;
         handX = -1;
         handY = 65;
      } else {
         screenId = 7650;
         cardW = 36;
         cardH = 48;
         shortLeftX = 30;
         topY = 75;
         shortTopY = 80;
         longLeftX = 30;
         rightColX = 75;
         bottomMargin = 15;
         lineGap = 14;
         boxX = 92;
         bankY = 18;
         betY = 48;
         handX = 0;
         handY = 103;
      }

      // Screen 55 sets only its card size in the chain above, so its remaining layout values are
      // replaced here, after the chain.
      if (screenId == 55) {
         boxX = 55;
         bankY = 2;
         betY = 15;
         bottomMargin = 12;
         handX = 0;
         handY = 30;
         shortLeftX = 10;
         topY = 26;
         shortTopY = 32;
         longLeftX = 2;
         rightColX = 72;
      }

      // File names carry the screenId, so screen 7210 loads "/menu_7210.png" and so on. An
      // IOException ends loading at the failing image; every image after it stays null and only a
      // console line is printed.
      try {
         menuImage = Image.createImage("/menu_" + screenId + ".png");
         drawButton = Image.createImage("/draw_" + screenId + ".png");
         holdButton = Image.createImage("/hold_" + screenId + ".png");
         backImage = Image.createImage("/back_" + screenId + ".png");
         splashImage = Image.createImage("/splash_" + screenId + ".png");
         wildImage = Image.createImage("/wild.png");
         wildRImage = Image.createImage("/wildR.png");
         // Screen 30 uses hold-bar images made for its size, and 7650 its own joker images; every
         // other screen shares the plain names.
         if (screenId != 30) {
            holdRed = Image.createImage("/hold_red.png");
            holdBlue = Image.createImage("/hold_blue.png");
         } else {
            holdRed = Image.createImage("/hold_red_" + screenId + ".png");
            holdBlue = Image.createImage("/hold_blue_" + screenId + ".png");
         }

         if (screenId != 7650) {
            jokerImage = Image.createImage("/joker.png");
            jokerRImage = Image.createImage("/jokerR.png");
         } else {
            jokerImage = Image.createImage("/joker_26.png");
            jokerRImage = Image.createImage("/jokerR_26.png");
         }
      } catch (IOException ce) {
         System.out.println("Image IO exception " + ce.toString() + "\n");
      }

      // Only the exact text "Trial over" leads to state 22, where no menu is built and no hand is
      // dealt.
      if (s.compareTo("Trial over") == 0) {
         state = 22;
      } else {
         menuItems.addElement("New game");
         menuItems.addElement("Change bet");
         menuItems.addElement("Payout list");
         menuItems.addElement("Help");
         menuItems.addElement("Rules");
         menuItems.addElement("About");
         betOptions = new String[5];

         // With currency "$", amount 3 gives the label "$ 3.00" at index 2.
         for (int amount = 1; amount <= 5; ++amount) {
            betOptions[amount - 1] = currency + " " + amount + ".00";
         }

         // bottomY is the baseline drawWinText builds its box upward from.
         this.bottomY = this.getHeight() - bottomMargin;
         // deal() leaves state at 2; the assignment after it replaces that with 14.
         this.deal();
         state = 14;
      }
   }

   /**
    * Keys 2, 4, 6, 8 and # are the ones the on-screen hints refer to. Each direction also matches
    * the game action of the same value (UP, LEFT, RIGHT, DOWN) and two negative codes. States: 2 dealt face down, 3 choosing holds, 4 hand finished, 23/24 menus, 28 quit
    * prompt, 29 lose-game prompt, 31 game picker, 32 bet picker.
    */
   protected final void keyPressed(int keyCode) {
      if (keyDown) {
         keyWasDown = true;
      }

      // The up group: in the pickers it moves the selection up, wrapping from the first row to the
      // last; in state 3 it toggles the hold of the card under the cursor; in menus 23 and 24 it
      // moves menuIndex up with the same wrap.
      if (keyCode == KEY_NUM2 || keyCode == UP || keyCode == -59 || keyCode == -1) {
         if (state != 23 && state != 24) {
            if (state == 31) {
               if (this.gameIndex == 0) {
                  this.gameIndex = GAME_NAMES.length - 1;
               } else {
                  --this.gameIndex;
               }

               this.repaint();
            } else if (state == 32) {
               if (this.betIndex == 0) {
                  this.betIndex = this.betOptions.length - 1;
               } else {
                  --this.betIndex;
               }

               this.repaint();
            } else if (state == 3) {
               // With no card selected a hint is shown instead; pause() repaints, sleeps for 2000
               // ms on the calling thread, then clears the message.
               if (this.cursor == -1) {
                  this.message = "Use keys 4 and 6 to move to card.";
                  this.messageTitle = "Info";
                  this.pause(2000);
               } else if (!this.held[this.cursor]) {
                  this.held[this.cursor] = true;
               } else {
                  this.held[this.cursor] = false;
               }

               this.repaint();
            }
         } else {
            if (menuIndex == 0) {
               menuIndex = menuItems.size() - 1;
            } else {
               --menuIndex;
            }

            repaint();
         }
      }

      // Left moves the cursor one slot left, and from 0 or from the unselected -1 it jumps to slot
      // 4.
      if (keyCode == KEY_NUM4 || keyCode == LEFT || keyCode == -61 || keyCode == -3) {
         if (state == 3) {
            if (cursor <= 0) {
               cursor = 4;
            } else {
               --cursor;
            }

            this.repaint();
         }

         // During a face-down deal or after a finished hand, left and right only show the Deal
         // hint.
         if (this.state == 2 || this.state == 4) {
            this.message = "Click \"Deal\" to play.";
            this.pause(2000);
         }
      }

      // The outer test is inverted: the else branch handles the right keys, while this branch
      // handles the down keys and ignores all others.
      if (keyCode != KEY_NUM6 && keyCode != RIGHT && keyCode != -62 && keyCode != -4) {
         if (keyCode == KEY_NUM8 || keyCode == DOWN || keyCode == -60 || keyCode == -2) {
            // Down moves menuIndex forward and wraps from the last row back to 0.
            if (this.state == 23 || this.state == 24) {
               if (this.menuIndex == this.menuItems.size() - 1) {
                  this.menuIndex = 0;
               } else {
                  ++this.menuIndex;
               }

               this.repaint();
            }

            // In state 3 down toggles the hold, as up does.
            if (this.state == 3) {
               if (this.cursor == -1) {
                  this.message = "Use keys 4 and 6 to move to card.";
                  this.messageTitle = "Info";
                  this.pause(2000);
               } else if (!this.held[this.cursor]) {
                  this.held[this.cursor] = true;
               } else {
                  this.held[this.cursor] = false;
               }

               this.repaint();
            }

            // The pickers move down with wrap, e.g. from the last game name back to index 0.
            if (this.state == 31) {
               if (this.gameIndex == GAME_NAMES.length - 1) {
                  this.gameIndex = 0;
               } else {
                  ++this.gameIndex;
               }

               this.repaint();
            }

            if (this.state == 32) {
               if (this.betIndex == this.betOptions.length - 1) {
                  this.betIndex = 0;
               } else {
                  ++this.betIndex;
               }

               this.repaint();
            }
         }
      } else {
         if (this.state == 3) {
            // Right from -1 selects slot 0, and from slot 4 it wraps back to 0.
            if (this.cursor < 4) {
               ++this.cursor;
            } else {
               this.cursor = 0;
            }

            this.repaint();
         }

         if (this.state == 2 || this.state == 4) {
            this.message = "Click \"Deal\" to play.";
            this.pause(2000);
         }
      }

      // # plays in the three hand states, and -5 toggles a hold in state 3 just as up and down do.
      if (keyCode == KEY_POUND && (state == 2 || state == 3 || state == 4)) {
         this.play();
      } else if (keyCode == -5 && state == 3) {
         if (this.cursor == -1) {
            this.message = "Use keys 4 and 6 to move to card.";
            this.messageTitle = "Info";
            this.pause(2000);
         } else if (!this.held[this.cursor]) {
            this.held[this.cursor] = true;
         } else {
            this.held[this.cursor] = false;
         }

         this.repaint();
      } else if (keyCode != KEY_STAR) {
         if (keyCode != -6 && (keyCode != -5 || state == 25 || state == 3 || state == 4 || state == 2 || state == 26 || state == 28 || state == 29)) {
            // -7 acts as play in a hand, does nothing in states 25 and 26, and otherwise steps
            // back; the branches swap between picker 31 and menu 24 when the picker was opened
            // from the menu or the lose-game prompt.
            if (keyCode == -7) {
               if (state >= 2 && state <= 4) {
                  this.play();
               } else if (state != 26 && state != 25) {
                  if (state == 31 && (returnState == 29 || returnState == 24)) {
                     state = 24;
                     previousState = 31;
                     returnState = 31;
                     this.repaint();
                  } else if (state == 24 && returnState == 31) {
                     state = 31;
                     returnState = 24;
                     previousState = 24;
                     this.repaint();
                  } else if (state != 28 && state != 29 && state != 31 && state != 32) {
                     if (state != 4) {
                        if (state == 24 && returnState != 27) {
                           state = returnState;
                           this.repaint();
                        } else {
                           returnState = state;
                           state = 28;
                           this.repaint();
                        }
                     }
                  } else {
                     // Prompts and pickers pop one level. For example, from a hand in state 3 the
                     // selection key opens menu 24 with returnState 3; choosing Quit gives state
                     // 28, returnState 24, previousState 3; -7 then returns to 24 with returnState
                     // 3, and -7 again returns to the hand.
                     state = returnState;
                     returnState = previousState;
                     this.repaint();
                  }
               }
            } else if (keyCode == -12) {
               // A running hand is remembered in resumeState before control passes to poker.exit().
               if (state >= 2 && state <= 4) {
                  this.resumeState = state;
               }

               poker.exit();
            }
         } else {
            // The selection branch: confirms the current menu, picker or prompt, or opens the
            // in-game menu from any other screen.
            if (this.state >= 2 && this.state <= 4) {
               this.resumeState = this.state;
            }

            // On screen 3410 the selection key steps from 26 to 25 and from 25 to the main menu
            // 23.
            if (this.state == 26 && screenId == 3410) {
               this.state = 25;
               this.repaint();
            } else if (this.state == 25 && screenId == 3410) {
               this.state = 23;
               this.repaint();
            } else if (this.state == 28) {
               poker.exit();
            } else if (this.state == 29) {
               previousState = returnState;
               returnState = state;
               continueFlag = true;
               this.resetGame();
               state = 31;
               this.repaint();
            } else if (state == 31) {
               // The picked index becomes variant, so the order of GAME_NAMES must match the
               // variant numbers used by handRank, PAYOUTS and HAND_NAMES.
               this.variant = this.gameIndex;
               continueFlag = true;
               this.deal();
               state = 2;
               this.repaint();
            } else if (state == 32) {
               // betIndex 2 gives bet 3. When the picker was reached from menu 24 that had been
               // opened over a hand, a fresh hand is dealt in state 2 and returnState stays 24;
               // otherwise the picker pops one level.
               this.bet = this.betIndex + 1;
               if (this.returnState == 24 && (this.previousState >= 2 && this.previousState <= 4)) {
                  this.deal();
                  this.state = 2;
                  this.returnState = 24;
               } else {
                  this.state = this.returnState;
                  this.returnState = this.previousState;
               }

               this.repaint();
            } else if (this.state != 24 && this.state != 23) {
               this.menuIndex = 0;
               this.returnState = this.state;
               if (!this.menuItems.contains("Quit")) {
                  this.menuItems.addElement("Quit");
               }

               if (!this.menuItems.contains("Pick game")) {
                  this.menuItems.insertElementAt("Pick game", 0);
               }

               if (!this.menuItems.contains("Reset bank")) {
                  this.menuItems.insertElementAt("Reset bank", 1);
               }

               if (this.menuItems.contains("Continue")) {
                  this.menuItems.removeElement("Continue");
               }

               if (this.menuItems.contains("New game")) {
                  this.menuItems.removeElement("New game");
               }

               this.state = 24;
               this.repaint();
            } else {
               poker.mode = "m";
               // The chosen row is matched by its label; help-type rows pass the current state to
               // poker.showHelp.
               String item = this.menuItems.elementAt(this.menuIndex).toString();
               if (item.compareTo("Help") == 0) {
                  this.poker.showHelp("Help", this.state);
               } else if (item.compareTo("About") == 0) {
                  this.poker.showHelp("About", this.state);
               } else if (item.compareTo("Payout list") == 0) {
                  this.poker.showHelp("Payout list", this.state);
               } else if (item.compareTo("Rules") == 0) {
                  this.poker.showHelp("Rules", this.state);
               } else if (item.compareTo("Continue") == 0) {
                  continueFlag = true;
                  this.poker.showResume();
                  this.repaint();
               } else if (item.compareTo("New game") != 0 && item.compareTo("Reset bank") != 0) {
                  if (item.compareTo("Pick game") == 0) {
                     // returnState 3 means the menu was opened while holds were being chosen, so
                     // changing machine or bet is refused until the hand ends.
                     if (this.returnState != 3) {
                        this.previousState = this.returnState;
                        this.returnState = this.state;
                        state = 31;
                     } else {
                        this.message = "Finish hand before changing machines.";
                        this.messageTitle = "Info";
                        this.pause(2000);
                     }

                     this.repaint();
                  } else if (item.compareTo("Change bet") == 0) {
                     if (this.returnState != 3) {
                        this.previousState = this.returnState;
                        this.returnState = this.state;
                        state = 32;
                        this.repaint();
                     } else {
                        this.message = "Finish hand before changing the bet.";
                        this.messageTitle = "Info";
                        this.pause(2000);
                     }
                  } else if (item.compareTo("Quit") == 0) {
                     this.previousState = this.returnState;
                     this.returnState = this.state;
                     state = 28;
                     this.repaint();
                  }
               } else {
                  // Without a Continue row and outside menu 24 the game is reset at once and the
                  // picker opens; in menu 24, or when Continue is offered, the lose-game prompt 29
                  // asks first.
                  continueFlag = true;
                  if (!this.menuItems.contains("Continue") && this.state != 24) {
                     this.previousState = this.returnState;
                     this.returnState = this.state;
                     this.resetGame();
                     state = 31;
                  } else {
                     this.previousState = this.returnState;
                     this.returnState = this.state;
                     state = 29;
                  }

                  continueFlag = true;
                  this.repaint();
               }

            }
         }
      }
   }


   /**
    * Besides drawing, paint moves some states on. 21 returns to previousState, 19 and 1 deal, and
    * 20 restores returnState and calls poker.saveState() and Poker.closeStore(). When a repaint
    * happens therefore affects state.
    */
   public final void paint(Graphics g) {
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      g.setColor(0, 0, 0);
      // Screens 7650 and 7210 draw with the bold small font, all others with the plain small font.
      if (screenId != 7650 && screenId != 7210) {
         g.setFont(GameConstants.FONT_SMALL_PLAIN);
      } else {
         g.setFont(GameConstants.FONT_SMALL_BOLD);
      }

      this.clearScreen(g);
      // State 21 lasts for one paint only: it switches to previousState here, so the checks below
      // draw that state in the same call.
      if (this.state == 21) {
         this.clearScreen(g);
         this.state = this.previousState;
      }

      // If poker.loadState() throws, state becomes 11.
      if (this.state == 19) {
         // deal() runs first, so a fresh Deck and hand exist before poker.loadState() is called.
         this.deal();

         try {
            poker.loadState();
         } catch (Exception ex) {
            this.state = 11;
         }
      }

      // returnState is restored before poker.saveState() and Poker.closeStore() run; a
      // RecordStoreException is ignored, and any other exception leads to poker.showMessage with
      // an empty string.
      if (this.state == 20) {
         try {
            this.state = this.returnState;
            this.poker.saveState();
            Poker.closeStore();
         } catch (RecordStoreException rse) {
         } catch (Exception ex) {
            this.poker.showMessage("");
         }
      }

      if (this.state == 22) {
         g.drawString("Trial period", this.getWidth() / 2, 12, Graphics.TOP | Graphics.HCENTER);
         g.drawString("is over.", this.getWidth() / 2, 32, Graphics.TOP | Graphics.HCENTER);
      }

      if (this.state == 23 || this.state == 24) {
         this.drawMenuList(g);
      }

      if (this.state == 31) {
         this.drawMenu(g, GAME_NAMES, this.gameIndex);
      }

      if (this.state == 32) {
         this.drawMenu(g, this.betOptions, this.betIndex);
      }

      if (this.state == 25) {
         this.drawHeader(g);
      }

      // deal() sets state 2, so the table check below already draws the new hand in this same
      // paint.
      if (this.state == 1) {
         this.deal();
      }

      // State 30 draws the table too, with the "You won!" popup over it.
      if (this.state == 2 || this.state == 30 || this.state == 3 || this.state == 4) {
         this.drawTable(g);
      }

      if (this.state == 4 && this.winText != null) {
         this.drawWinText(g);
      }

      // pauseAfter is cleared before pause() so the repaints that pause() triggers do not start
      // another pause.
      if (((this.state == 2 || this.state == 3 || this.state == 4) ||
              (this.state == 24)) && this.message != null) {
         if (this.messageTitle == null) {
            this.messageTitle = "Info";
         }

         this.drawPopup(g, this.message, this.messageTitle);
         if (this.pauseAfter) {
            this.pauseAfter = false;
            this.pause(1500);
         }
      }

      if (this.state == 28) {
         this.drawMenuList(g);
         this.messageTitle = "Info";
         this.drawPopup(g, "Quit Yes/No?", this.messageTitle);
      }

      if (this.state == 30) {
         this.messageTitle = "Info";
         this.drawPopup(g, "You won!", this.messageTitle);
      }

      // The warning depends on where the prompt came from: returnState 23 means the main menu,
      // previousState 30 means a won game, anything else a game in progress.
      if (this.state == 29) {
         this.drawMenuList(g);
         this.messageTitle = "Info";
         if (this.returnState == 23) {
            this.drawPopup(g, "Your saved game will be lost. Continue?", this.messageTitle);
         } else if (this.previousState == 30) {
            this.drawPopup(g, "The game you won will be lost. Continue?", this.messageTitle);
         } else {
            this.drawPopup(g, "Your current game will be lost. Continue?", this.messageTitle);
         }
      }

      if (this.state == 12) {
         this.drawPopup(g, "One undo per move.", "Info");
      }

      if (this.state == 13) {
         this.drawPopup(g, "Wait.", "Info");
      }

   }

   /**
    * coords is a 1x2 array holding x in [0][0] and y in [0][1]; rowlen is the drawn height. Value
    * 15 is drawn with the joker image. Other cards get a label and the cards.getSuitImage image at
    * the top left, and a second pair at the bottom right on screen 7650.
    */
   public final void drawCard(Graphics g, int coords[][], Vector card, int rowlen) {
      // The fill starts one row below the top and is rowlen - 1 high, so the top and bottom border
      // rows drawn at the end stay separate.
      g.setColor(255, 255, 255);
      g.fillRect(coords[0][0], coords[0][1] + 1, cardW, rowlen - 1);

      g.setColor(0, 0, 0);
      int cstart;
      // "10" starts at offset 0 so its two digits fit; other faces start 2 px in.
      if (this.cards.getFace(card).compareTo("10") == 0) {
         cstart = 0;
      } else {
         cstart = 2;
      }

      // leftted is the suit image's x offset: the face width plus a 4 px gap, so a face 5 px wide
      // puts the suit at x + 9.
      int leftted = g.getFont().stringWidth(this.cards.getFace(card)) +
              4;
      // The joker image is centred: a card 27 wide and an image 15 wide give an offset of (27 -
      // 15) / 2 = 6.
      if (this.cards.getOrderVal(card) == 15) {
         cstart = (cardW - this.jokerImage.getWidth()) / 2;
         g.drawImage(this.jokerImage, coords[0][0] + cstart,
                 coords[0][1] + 1, Graphics.TOP | Graphics.LEFT);
      } else if (this.cards.getFace(card).compareTo("10") == 0 && screenId == 30) {
         cstart = 9;
         this.drawTen(coords, g);
         g.drawImage(this.cards.getSuitImage(card), coords[0][0] + cstart + 1, coords[0][1] + 2, Graphics.TOP | Graphics.LEFT);
      } else if (this.cards.getFace(card).compareTo("10") == 0) {
         // The two digits are drawn separately with 1 px of overlap; the suit sits at width("1") +
         // width("0") - 2, plus 1, from the left edge.
         g.drawString("1", cstart + coords[0][0], 2 + coords[0][1], Graphics.TOP | Graphics.LEFT);
         g.drawString("0", cstart + coords[0][0] + g.getFont().stringWidth("1") - 1, 2 + coords[0][1], Graphics.TOP | Graphics.LEFT);
         leftted = g.getFont().stringWidth("1") + g.getFont().stringWidth("0") - 6;
         leftted += 4;
         g.drawImage(this.cards.getSuitImage(card), coords[0][0] + leftted + 1, coords[0][1] + 2, Graphics.TOP | Graphics.LEFT);
      } else {
         g.drawString(this.cards.getFace(card), cstart + coords[0][0], 2 + coords[0][1], Graphics.TOP | Graphics.LEFT);
         g.drawImage(this.cards.getSuitImage(card), coords[0][0] + leftted, coords[0][1] + 2, Graphics.TOP | Graphics.LEFT);
      }

      // The bottom-right label is drawn at y + cardH - fontHeight + 1, since cardH + y - 2 -
      // height + 3 reduces to that.
      if (screenId == 7650 && this.cards.getOrderVal(card) != 15) {
         Font bigFont = g.getFont();
         if (this.cards.getFace(card).compareTo("10") == 0) {
            g.drawString("1", coords[0][0] + cardW - cstart - g.getFont().stringWidth("0") - g.getFont().stringWidth("1"), cardH + coords[0][1] - 2 - bigFont.getHeight() + 3, Graphics.TOP | Graphics.LEFT);

            g.drawString("0", coords[0][0] + cardW - cstart - g.getFont().stringWidth("0") - 1, cardH + coords[0][1] - 2 - bigFont.getHeight() + 3, Graphics.TOP | Graphics.LEFT);
            leftted = g.getFont().stringWidth("1") + g.getFont().stringWidth("0") - 6;
            leftted += 4;
            leftted += this.cards.getSuitImage(card).getWidth();
            g.drawImage(this.cards.getSuitImage(card), coords[0][0] + cardW - leftted - 2, cardH + coords[0][1] - 2 - this.cards.getSuitImage(card).getHeight() - 1, Graphics.TOP | Graphics.LEFT);
         } else {
            g.drawString(this.cards.getFace(card), coords[0][0] + cardW - cstart - g.getFont().stringWidth(this.cards.getFace(card)), cardH + coords[0][1] - 2 - bigFont.getHeight() + 3, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.cards.getSuitImage(card), coords[0][0] + cardW - this.cards.getSuitImage(card).getWidth() - g.getFont().stringWidth(this.cards.getFace(card)) - 5, cardH + coords[0][1] - 2 - this.cards.getSuitImage(card).getHeight() - 1, Graphics.TOP | Graphics.LEFT);
         }
      }

      // The "wild" marker goes on value 2 in variant 1 and on value 15 in variant 2. When the text
      // is wider than cardW - 2, wildImage is drawn instead; e.g. cardW 20 and text 19 px wide
      // gives 19 > 18, so the image is used. On 7650 outside variant 2 the text is centred
      // vertically.
      if ((this.variant == 1 && this.cards.getOrderVal(card) == 2) || (this.variant == 2 && this.cards.getOrderVal(card) == 15)) {
         cstart = g.getFont().stringWidth("wild");
         int wildHeight = g.getFont().getHeight();
         int wildX = coords[0][0] + (cardW - cstart) / 2 + 1;
         g.setColor(255, 255, 255);
         if (cstart > cardW - 2) {
            g.fillRect(wildX, coords[0][1] + cardH - wildHeight + 2, cstart, this.wildImage.getHeight());
            g.setColor(0, 0, 0);
            int wildImageX = coords[0][0] + (cardW - this.wildImage.getWidth()) / 2;
            g.drawImage(this.wildImage, wildImageX, coords[0][1] + cardH - wildHeight + 1, Graphics.TOP | Graphics.LEFT);
         } else {
            int wildY = coords[0][1] + cardH - wildHeight;
            if (screenId == 7650 && this.variant != 2) {
               wildY = coords[0][1] + (cardH - wildHeight) / 2;
            }

            g.fillRect(wildX, wildY, cstart, wildHeight);
            g.setColor(0, 0, 0);
            g.drawString("wild", wildX, wildY, Graphics.TOP | Graphics.LEFT);
         }
      }

      // The border is four separate lines that stop one pixel short of each corner, so the corners
      // stay unpainted.
      g.drawLine(coords[0][0] + 1, coords[0][1], coords[0][0] + cardW - 1 - 1, coords[0][1]);
      g.drawLine(coords[0][0] + 1, coords[0][1] + rowlen, coords[0][0] + cardW - 1 - 1, coords[0][1] + rowlen);
      g.drawLine(coords[0][0], coords[0][1] + 1, coords[0][0], coords[0][1] - 1 + rowlen);
      g.drawLine(coords[0][0] + cardW - 1, coords[0][1] + 1, coords[0][0] + cardW - 1, coords[0][1] - 1 + rowlen);
      g.setColor(255, 255, 255);
      g.setColor(0, 0, 0);
   }

   /**
    * Inverse of drawCard for the card under the cursor: black fill, white text, and images from
    * cards.getSuitImageR and jokerRImage.
    */
   public final void drawSelectedCard(Graphics g, int coords[][], Vector card, int rowlen) {
      g.setColor(0, 0, 0);
      // Unlike drawCard, the black fill covers the full rowlen height, border rows included.
      g.fillRect(coords[0][0], coords[0][1], cardW, rowlen);
      g.setColor(255, 255, 255);
      int cstart;
      if (this.cards.getFace(card).compareTo("10") == 0) {
         cstart = 0;
      } else {
         cstart = 2;
      }

      int leftted = g.getFont().stringWidth(this.cards.getFace(card)) +
              4;
      if (this.cards.getOrderVal(card) == 15) {
         // The centring uses jokerImage's width while jokerRImage is drawn, so both images need
         // the same width; the bottom-right suit below likewise takes its size from getSuitImage
         // while drawing getSuitImageR.
         cstart = (cardW - this.jokerImage.getWidth()) / 2;
         g.drawImage(this.jokerRImage, coords[0][0] + cstart,
                 coords[0][1] + 1, Graphics.TOP | Graphics.LEFT);
      } else if (this.cards.getFace(card).compareTo("10") == 0) {
         if (screenId == 30) {
            cstart = 9;
            this.drawTen(coords, g);
            g.drawImage(this.cards.getSuitImageR(card), coords[0][0] + cstart + 1, coords[0][1] + 2, Graphics.TOP | Graphics.LEFT);
         } else {
            g.drawString("1", cstart + coords[0][0], 2 + coords[0][1], Graphics.TOP | Graphics.LEFT);
            g.drawString("0", cstart + coords[0][0] + g.getFont().stringWidth("1") - 1, 2 + coords[0][1], Graphics.TOP | Graphics.LEFT);
            leftted = g.getFont().stringWidth("1") + g.getFont().stringWidth("0") - 6;
            leftted += 4;
            g.drawImage(this.cards.getSuitImageR(card), coords[0][0] + leftted + 1, coords[0][1] + 2, Graphics.TOP | Graphics.LEFT);
         }
      } else {
         g.drawString(this.cards.getFace(card), cstart + coords[0][0], 2 + coords[0][1], Graphics.TOP | Graphics.LEFT);
         g.drawImage(this.cards.getSuitImageR(card), coords[0][0] + leftted, coords[0][1] + 2, Graphics.TOP | Graphics.LEFT);
      }
      if (screenId == 7650 && this.cards.getOrderVal(card) != 15) {
         Font bigFont = g.getFont();
         if (this.cards.getFace(card).compareTo("10") == 0) {
            g.drawString("1", coords[0][0] + cardW - cstart - g.getFont().stringWidth("0") - g.getFont().stringWidth("1"), cardH + coords[0][1] - 2 - bigFont.getHeight() + 3, Graphics.TOP | Graphics.LEFT);

            g.drawString("0", coords[0][0] + cardW - cstart - g.getFont().stringWidth("0") - 1, cardH + coords[0][1] - 2 - bigFont.getHeight() + 3, Graphics.TOP | Graphics.LEFT);
            leftted = g.getFont().stringWidth("1") + g.getFont().stringWidth("0") - 6;
            leftted += 4;
            leftted += this.cards.getSuitImage(card).getWidth();
            g.drawImage(this.cards.getSuitImageR(card), coords[0][0] + cardW - leftted - 2, cardH + coords[0][1] - 2 - this.cards.getSuitImage(card).getHeight() - 1, Graphics.TOP | Graphics.LEFT);
         } else {
            g.drawString(this.cards.getFace(card), coords[0][0] + cardW - cstart - g.getFont().stringWidth(this.cards.getFace(card)), cardH + coords[0][1] - 2 - bigFont.getHeight() + 3, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.cards.getSuitImageR(card), coords[0][0] + cardW - this.cards.getSuitImageR(card).getWidth() - g.getFont().stringWidth(this.cards.getFace(card)) - 5, cardH + coords[0][1] - 2 - this.cards.getSuitImage(card).getHeight() - 1, Graphics.TOP | Graphics.LEFT);
         }
      }

      if (this.variant == 1 && this.cards.getOrderVal(card) == 2 || this.variant == 2 && this.cards.getOrderVal(card) == 15) {
         cstart = g.getFont().stringWidth("wild");
         int wildHeight = g.getFont().getHeight();
         int wildX = coords[0][0] + (cardW - cstart) / 2 + 1;
         // The wild marker is inverted too: black fill with white text, or wildRImage when the
         // text is too wide.
         g.setColor(0, 0, 0);
         if (cstart > cardW - 2) {
            g.fillRect(wildX, coords[0][1] + cardH - wildHeight + 2, cstart, this.wildImage.getHeight());
            g.setColor(0, 0, 0);
            int wildImageX = coords[0][0] + (cardW - this.wildImage.getWidth()) / 2;
            g.drawImage(this.wildRImage, wildImageX, coords[0][1] + cardH - wildHeight + 1, Graphics.TOP | Graphics.LEFT);
         } else {
            int wildY = coords[0][1] + cardH - wildHeight;
            if (screenId == 7650 && this.variant != 2) {
               wildY = coords[0][1] + (cardH - wildHeight) / 2;
            }

            g.fillRect(wildX, wildY, cstart, wildHeight);
            g.setColor(255, 255, 255);
            g.drawString("wild", wildX, wildY, Graphics.TOP | Graphics.LEFT);
         }
      }

      g.setColor(0, 0, 0);
      g.drawLine(coords[0][0] + 1, coords[0][1], coords[0][0] + cardW - 1 - 1, coords[0][1]);
      g.drawLine(coords[0][0] + 1, coords[0][1] + rowlen, coords[0][0] + cardW - 1 - 1, coords[0][1] + rowlen);
      g.drawLine(coords[0][0], coords[0][1] + 1, coords[0][0], coords[0][1] - 1 + rowlen);
      g.drawLine(coords[0][0] + cardW - 1, coords[0][1] + 1, coords[0][0] + cardW - 1, coords[0][1] - 1 + rowlen);
      g.setColor(255, 255, 255);
      g.setColor(0, 0, 0);
   }

   /**
    * Draws a "10" in single-pixel lines: a dot at (1, 3) and a stem at x + 2 form the 1, and a
    * rectangle from x + 4 to x + 7 and y + 2 to y + 9 forms the 0; only screen 30 calls it.
    */
   public final void drawTen(int coords[][], Graphics g) {
      g.drawLine(coords[0][0] + 1, coords[0][1] + 3, coords[0][0] + 1, coords[0][1] + 3);
      g.drawLine(coords[0][0] + 2, coords[0][1] + 2, coords[0][0] + 2, coords[0][1] + 9);
      g.drawLine(coords[0][0] + 4, coords[0][1] + 2, coords[0][0] + 4, coords[0][1] + 9);
      g.drawLine(coords[0][0] + 4, coords[0][1] + 2, coords[0][0] + 7, coords[0][1] + 2);
      g.drawLine(coords[0][0] + 4, coords[0][1] + 9, coords[0][0] + 7, coords[0][1] + 9);
      g.drawLine(coords[0][0] + 7, coords[0][1] + 2, coords[0][0] + 7, coords[0][1] + 9);
   }

   /**
    * Draws the background image, the Draw and Hold buttons only while holds are chosen, the bank
    * and bet boxes, the five cards and the hold bars under them.
    */
   public final void drawTable(Graphics g) {
      this.setAccentColor(g);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      g.setColor(0, 0, 0);
      g.drawImage(this.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      int width;
      // The draw button is anchored to the bottom-right corner and the hold button centred along
      // the bottom edge.
      if (this.state == 3) {
         width = this.drawButton.getWidth();
         int height = this.drawButton.getHeight();
         g.drawImage(this.drawButton, this.getWidth() - width, this.getHeight() - height, Graphics.TOP | Graphics.LEFT);
         width = this.holdButton.getWidth();
         height = this.holdButton.getHeight();
         g.drawImage(this.holdButton, this.getWidth() / 2 - width / 2, this.getHeight() - height, Graphics.TOP | Graphics.LEFT);
      }

      g.setColor(156, 0, 84);
      Font obSmall = g.getFont();
      // Screens at least 128 px tall use GameConstants.FONT_MEDIUM_PLAIN for the bank and bet
      // boxes; the previous font is restored after them.
      if (this.getHeight() >= 128) {
         g.setFont(GameConstants.FONT_MEDIUM_PLAIN);
      }
      Font bigFont = g.getFont();
      int height = bigFont.getHeight();
      int bankWidth = bigFont.stringWidth("$" + this.bank);
      int adj = 0;
      if (screenId == 7210) {
         adj = 1;
      }
      if (screenId == 7210) {
         g.fillRect(this.boxX, this.bankY - adj + 1, bankWidth + 2, height - 1);
      } else if (screenId == 55) {
         g.fillRect(this.boxX, this.bankY - adj, bankWidth + 2, height - 0);
      } else {
         g.fillRect(this.boxX, this.bankY - adj, bankWidth + 2, height + 1);
      }

      g.setColor(255, 255, 255);
      g.drawString("$" + this.bank, this.boxX + 1, this.bankY + 1 - adj, Graphics.TOP | Graphics.LEFT);
      g.setColor(0, 153, 153);
      width = bigFont.stringWidth("$" + this.bet);
      if (screenId == 7210) {
         g.fillRect(this.boxX, this.betY - adj + 1, width + 2, height);
      } else if (screenId == 55) {
         g.fillRect(this.boxX, this.betY - adj, width + 2, height);
      } else {
         g.fillRect(this.boxX, this.betY - adj, width + 2, height + 1);
      }

      g.setColor(255, 255, 255);
      g.drawString("$" + this.bet, this.boxX + 1, this.betY + 1 - adj, Graphics.TOP | Graphics.LEFT);
      g.setFont(obSmall);

      int acoords[][];
      int ccoords;
      // Slot i sits at handX + (cardW - 1) * i + 1; on screen 7210 slot 2 is at -1 + 26 * 2 + 1 =
      // 52. Face-down cards during the deal keep that x, while every other case moves one pixel
      // left, to 51.
      for (ccoords = 0; ccoords < 5; ++ccoords) {
         acoords = new int[1][2];
         acoords[0][0] = this.handX + (cardW - 1) * ccoords + 1;
         acoords[0][1] = this.handY;
         // A face-down card draws its back; a face-up card under the cursor is drawn inverted by
         // drawSelectedCard.
         if (this.state == 2 && !this.faceUp[ccoords]) {
            this.drawCardBack(g, acoords, false);
         } else {
            --acoords[0][0];
            if (!this.faceUp[ccoords]) {
               this.drawCardBack(g, acoords, false);

            } else if (ccoords == this.cursor) {
               this.drawSelectedCard(g, acoords, this.hand[ccoords], this.cardH);

            } else {
               this.drawCard(g, acoords, this.hand[ccoords], this.cardH);

            }
         }
      }

      obSmall = g.getFont();
      g.setFont(GameConstants.FONT_PROPORTIONAL_SMALL);

      // Each slot gets a hold bar cardH + 1 below the top of its card, red when held and blue
      // otherwise, in the proportional small font; the previous font is restored afterwards.
      for (ccoords = 0; ccoords < 5; ++ccoords) {
         if (this.held[ccoords]) {
            this.drawHold(g, this.handX + (cardW - 1) * ccoords, this.handY + this.cardH + 1, true);
         } else {
            this.drawHold(g, this.handX + (cardW - 1) * ccoords, this.handY + this.cardH + 1, false);
         }
      }

      g.setFont(obSmall);
   }


   /**
    * Puts the bank back to 100 and the game back to variant 0 and picker row 0, then deals; the
    * bet is left unchanged.
    */
   public final void resetGame() {
      this.bank = 100;
      this.variant = 0;
      this.gameIndex = 0;
      this.deal();
   }

   /**
    * Starts a fresh hand. A new Deck is built for every deal, with true only for variant 2. Every
    * card is face down and unheld, and state returns to 2. Entries that the in-game menu removes
    * are added back, New game only when previousState is not 24.
    */
   public final void deal() {
      if (this.variant == 2) {
         this.cards = new Deck(true);
      } else {
         this.cards = new Deck(false);
      }

      // deal() always leaves state 2; callers that want another state set it afterwards.
      this.state = 2;
      this.cursor = -1;
      this.dealt = false;
      this.repaintsPending = false;
      this.dealCount = 0;
      this.winText = null;
      this.resized = false;
      // New game is left out when previousState is 24, i.e. when the previous screen was the
      // in-game menu.
      if (!this.menuItems.contains("New game") && this.previousState != 24) {
         this.menuItems.addElement("New game");
      }

      if (!this.menuItems.contains("Help")) {
         this.menuItems.addElement("Help");
      }

      if (!this.menuItems.contains("Rules")) {
         this.menuItems.addElement("Rules");
      }

      if (!this.menuItems.contains("About")) {
         this.menuItems.addElement("About");
      }

      int ff;
      for (ff = 0; ff < 5; ++ff) {
         this.held[ff] = false;
      }

      for (ff = 0; ff < 5; ++ff) {
         this.faceUp[ff] = false;
      }

      for (ff = 0; ff < 5; ++ff) {
         this.hand[ff] = null;
      }

      // The five cards are the first five nextCard() results from the new Deck.
      for (ff = 0; ff < 5; ++ff) {
         this.hand[ff] = this.cards.nextCard();
      }

   }

   /**
    * Leaves the colour black, which later drawing relies on as its default.
    */
   public final void clearScreen(Graphics g) {
      int screenWidth = this.getWidth();
      int screenHeight = this.getHeight();
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.setColor(0, 0, 0);
   }


   /**
    * Wraps the text into at most three lines and draws a box in the bottom-right corner, above
    * bottomMargin, with a black title bar over a white body.
    */
   protected final void drawPopup(Graphics g, String popupText, String title) {
      int i = 0;
      int startX = 0;

      String[] lines = new String[3];
      int screen_width = this.getWidth();
      // For zh the medium font is used, and text too wide for the screen is cut in half by
      // characters, rounding up: 7 characters give 4 and 3. A "]" at the start or second place of
      // the second half moves to the end of the first.
      if (LOCALE.compareTo("zh") == 0) {
         g.setFont(GameConstants.FONT_MEDIUM_PLAIN);
         if (g.getFont().stringWidth(popupText) > this.getWidth() - 9) {
            int linewidth = popupText.length() / 2;
            if (linewidth + linewidth < popupText.length()) {
               ++linewidth;
            }

            lines[0] = popupText.substring(i, linewidth);
            lines[1] = popupText.substring(linewidth, popupText.length());
            if (lines[1].charAt(0) == ']') {
               lines[1] = lines[1].substring(1, lines[1].length());
               lines[0] = lines[0] + "]";
            } else if (lines[1].charAt(1) == ']') {
               lines[0] = lines[0] + lines[1].charAt(0) + "]";
               lines[1] = lines[1].substring(2, lines[1].length());
            }
         } else {
            lines[0] = popupText;
         }
      } else {
         // Other locales wrap on spaces. Text at most screen width - 30, or at least one and a
         // half screen widths, fills lines greedily up to width - 6; in between, the limit becomes
         // half the text width + 20, so a screen 128 wide and text 150 px wide break near 95 px
         // into two similar lines.
         Vector words = this.split(popupText, " ");
         if (g.getFont().stringWidth(popupText) <= screen_width - 30 || g.getFont().stringWidth(popupText) >= screen_width + screen_width / 2) {
            int lastLine = 0;

            // Each word goes to the first line from lastLine onward that is empty or still has
            // room; setting i to lines.length ends the search, and lastLine keeps earlier lines
            // from being refilled. A word that fits none of the three lines is dropped.
            for (startX = 0; startX < words.size(); ++startX) {
               for (i = lastLine; i < lines.length; ++i) {
                  if (lastLine != i) {
                     lastLine = i;
                  }

                  if (lines[i] == null) {
                     lines[i] = words.elementAt(startX) + " ";
                     i = lines.length;
                  } else if (g.getFont().stringWidth(lines[i] + words.elementAt(startX).toString()) < screen_width - 6) {
                     lines[i] = lines[i] + words.elementAt(startX) + " ";
                     i = lines.length;
                  }
               }
            }
         } else {
            int splitPixels = g.getFont().stringWidth(popupText) / 2 + 20;
            int lastsplit = 0;

            for (int aa = 0; aa < words.size(); ++aa) {
               for (i = lastsplit; i < lines.length; ++i) {
                  if (lastsplit != i) {
                     lastsplit = i;
                  }

                  if (lines[i] == null) {
                     lines[i] = words.elementAt(aa) + " ";
                     i = lines.length;
                  } else if (g.getFont().stringWidth(lines[i] + words.elementAt(aa).toString()) < splitPixels) {
                     lines[i] = lines[i] + words.elementAt(aa) + " ";
                     i = lines.length;
                  }
               }
            }
         }

         // A single wide line is re-wrapped to about half the screen width.
         if (lines[1] == null && g.getFont().stringWidth(lines[0]) > screen_width / 2 + 10) {
            int lastLine = 0;
            // lines[0] is cleared so the re-wrap starts from empty; lines[1] and lines[2] are
            // already null here.
            lines[0] = null;

            for (startX = 0; startX < words.size(); ++startX) {
               for (i = lastLine; i < lines.length; ++i) {
                  if (lastLine != i) {
                     lastLine = i;
                  }

                  if (lines[i] == null) {
                     lines[i] = words.elementAt(startX) + " ";
                     i = lines.length;
                  } else if (g.getFont().stringWidth(lines[i] + words.elementAt(startX).toString()) < screen_width / 2 + 3) {
                     lines[i] = lines[i] + words.elementAt(startX) + " ";
                     i = lines.length;
                  }
               }
            }
         }
      }

      // The box is as wide as the widest line plus 3, or plus 9 for zh; startX is then reused as
      // the line count 1 to 3.
      startX = g.getFont().stringWidth(lines[0]);
      if (lines[1] != null && startX < g.getFont().stringWidth(lines[1])) {
         startX = g.getFont().stringWidth(lines[1]);
      }

      if (lines[2] != null && lines[2].compareTo("") != 0 && startX < g.getFont().stringWidth(lines[2])) {
         startX = g.getFont().stringWidth(lines[2]);
      }

      int boxWidth = startX + 3;
      if (LOCALE.compareTo("zh") == 0) {
         boxWidth += 6;
      }

      startX = 1;
      if (lines[1] != null) {
         startX = 2;
      }

      if (lines[2] != null) {
         startX = 3;
      }

      // One extra row holds the title: with a font 12 high and two lines the box is (12 + 3) * 3 =
      // 45 tall.
      int boxHeight = (g.getFont().getHeight() + 3) * startX + (g.getFont().getHeight() + 3);
      g.setColor(0, 0, 0);
      g.fillRect(this.getWidth() - boxWidth, this.getHeight() - boxHeight - this.bottomMargin, boxWidth, boxHeight);
      // The title is drawn in near-white on the black bar, and the body text in black on the white
      // inset.
      g.setColor(254, 254, 254);
      g.fillRect(this.getWidth() - boxWidth + 1, this.getHeight() - boxHeight + g.getFont().getHeight() + 3 - this.bottomMargin, boxWidth - 2, boxHeight - g.getFont().getHeight() - 4);

      g.drawString(title, this.getWidth() - boxWidth + 3, this.getHeight() - boxHeight + 2 - this.bottomMargin, Graphics.TOP | Graphics.LEFT);

      g.setColor(0, 0, 0);
      g.drawString(lines[0], this.getWidth() - boxWidth + 3, this.getHeight() - boxHeight - this.bottomMargin + g.getFont().getHeight() + 3 + 2, Graphics.TOP | Graphics.LEFT);

      if (lines[1] != null && lines[1].compareTo("") != 0) {
         g.drawString(lines[1], this.getWidth() - boxWidth + 3, this.getHeight() - boxHeight - this.bottomMargin + (g.getFont().getHeight() + 3) * 2 + 2, Graphics.TOP | Graphics.LEFT);
      }

      if (lines[2] != null && lines[2].compareTo("") != 0) {
         g.drawString(lines[2], this.getWidth() - boxWidth + 3, this.getHeight() - boxHeight - this.bottomMargin + 3 * (g.getFont().getHeight() + 3) + 2, Graphics.TOP | Graphics.LEFT);
      }

      // Only the zh path changed the font, so only it sets the small plain font back.
      if (LOCALE.compareTo("zh") == 0) {
         g.setFont(GameConstants.FONT_SMALL_PLAIN);
      }

   }

   /**
    * Shows the current message, blocks the calling thread for length ms, then clears message,
    * pendingText and messageTitle and repaints; serviceRepaints makes each step appear before the
    * code moves on, and an interrupt just ends the wait early.
    */
   protected final void pause(int length) {
      this.repaint();
      this.serviceRepaints();

      try {
         Thread.sleep(length);
      } catch (InterruptedException cancelled) {
      }

      this.message = null;
      this.pendingText = null;
      this.messageTitle = null;
      this.repaint();
      this.serviceRepaints();
   }

   /**
    * Scans one character at a time, so only a one-character splitter can match. Each match closes
    * a piece and the tail after the last match is added at the end; "a  b" with a space gives "a",
    * "" and "b", and empty input gives an empty Vector.
    */
   protected final Vector split(String splitMe, String splitter) {
      int i = 0;
      Vector subWords = new Vector();
      if (splitMe.compareTo("") != 0 && splitMe != null) {
         for (int aa = 0; aa < splitMe.length(); ++aa) {
            String bb = splitMe.substring(aa, aa + 1);
            if (bb.compareTo(splitter) == 0) {
               bb = splitMe.substring(i, aa);
               i = aa + 1;
               subWords.addElement(bb);
            }
         }

         subWords.addElement(splitMe.substring(i, splitMe.length()));
      }

      return subWords;
   }

   /**
    * Dark blue on colour screens and white on monochrome ones; the table background and card-back
    * edges use it.
    */
   private void setAccentColor(Graphics g) {
      if (poker.isColor) {
         g.setColor(0, 0, 153);
      } else {
         g.setColor(255, 255, 255);
      }
   }

   /**
    * Draws a list of options over menuImage with index highlighted, then the left and right key
    * labels along the bottom edge.
    */
   private void drawMenu(Graphics g, String[] options, int index) {
      g.setFont(GameConstants.FONT_SMALL_PLAIN);
      int prevColor = g.getColor();
      if (screenId == 7650 || screenId == 7210) {
         g.setFont(GameConstants.FONT_SMALL_BOLD);
      }

      Font menuFont = g.getFont();
      int menuFontHeight = menuFont.getHeight();
      g.drawImage(this.menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);

      int startX = 0;
      int startY = 0;
      int lineGap = 0;
      int topY2 = this.topY;
      // Lists of more than four start at longLeftX, and startY holds rightColX as the x of a
      // second column.
      if (options.length > 4) {
         startX = longLeftX;
         startY = rightColX;
      } else {
         startX = shortLeftX;
      }

      // Lists of fewer than four, or five or six, start at shortTopY except on 7650, which instead
      // moves lists of fewer than eight down by 6.
      if (options.length < 4 || (options.length > 4 && options.length < 7)) {
         if (screenId != 7650) {
            topY2 = shortTopY;
         }
      }
      if (screenId == 7650 && options.length < 8) {
         topY2 = topY2 + 6;
      }

      int offset = 0;
      lineGap = this.lineGap;
      g.setColor(255, 255, 255);

      String showText;
      int rightX;
      int color;
      for (int i = 0; i < options.length;i++) {
         showText = options[i];
         // On small screens long lists continue in a second column.
         if (this.getHeight() <= 128 && i == (options.length + 1) / 2 && options.length > 4) {
            // The second column starts at item (n + 1) / 2, e.g. item 5 of 9. Below 128 px tall it
            // is right-aligned by the widest label from index 4 onward; at exactly 128 it starts
            // at rightColX.
            rightX = 0;
            if (this.getHeight() < 128) {
               for (int i2 = 4; i2 < options.length; ++i2) {
                  if (g.getFont().stringWidth(options[i2]) > rightX) {
                     rightX = g.getFont().stringWidth(options[i2]);
                  }
               }
               startX = this.getWidth() - rightX - 2;
            } else {
               startX = startY;
            }
            offset = 0;
         }

         // The selected row gets a filled box sized per screenId, magenta with white text on
         // colour screens and white with black text on monochrome ones.
         if (i == index) {
            rightX = menuFont.stringWidth(showText);
            color = g.getColor();
            if (poker.isColor) {
               g.setColor(156, 0, 84);
            } else {
               g.setColor(255, 255, 255);
            }

            if (screenId == 7650) {
               g.fillRect(startX - 2, topY2 + offset * lineGap - 2, rightX + 4,
                       menuFontHeight + 1);
            } else if (screenId == 30 || screenId == 6310 || screenId == 3410) {
               g.fillRect(startX - 2, topY2 + offset * lineGap - 1, rightX + 3,
                       menuFontHeight + 2);
            } else if (screenId == 55) {
               g.fillRect(startX - 2, topY2 + offset * lineGap - 1, rightX + 4,
                       menuFontHeight - 1);
            } else {
               g.fillRect(startX - 2, topY2 + offset * lineGap - 1, rightX + 4,
                       menuFontHeight + 2);
            }

            if (poker.isColor) {
               g.setColor(255, 255, 255);
            } else {
               g.setColor(0, 0, 0);
            }

            g.drawString(showText, startX, topY2 + offset * lineGap, Graphics.TOP | Graphics.LEFT);
            g.setColor(color);
         } else {
            // On monochrome screens every other row is drawn white on a black box.
            if (!poker.isColor) {
               rightX = menuFont.stringWidth(showText);
               g.setColor(0, 0, 0);
               g.fillRect(startX - 2, topY2 + offset * lineGap, rightX + 2, menuFontHeight - 1);
               g.setColor(255, 255, 255);
            }
            g.drawString(showText, startX, topY2 + offset * lineGap, Graphics.TOP | Graphics.LEFT);
         }
         ++offset;
      }

      if (poker.isColor) {
         g.setColor(0, 0, 153);
      } else {
         g.setColor(255, 255, 255);
      }

      // The left key reads Yes in the quit and lose-game prompts, Select otherwise; the right key
      // reads Quit in the main menu, No in those prompts, and Back elsewhere.
      if (state == 28 || state == 29) {
         showText = "Yes";
      } else {
         showText = "Select";
      }

      int leftWidth = menuFont.stringWidth(showText);
      if (screenId != 7650) {
         if (screenId == 30 || screenId == 6310 || screenId == 3410) {
            g.fillRect(0, this.getHeight() - menuFontHeight - 1, leftWidth + 1, menuFontHeight + 1);
         } else if (screenId == 55) {
            g.fillRect(0, this.getHeight() - menuFontHeight - 1, leftWidth + 1, menuFontHeight + 1);
         } else {
            g.fillRect(0, this.getHeight() - menuFontHeight - 2, leftWidth + 2, menuFontHeight + 2);
         }
      } else {
         g.fillRect(0, this.getHeight() - menuFontHeight, leftWidth + 3, menuFontHeight);
      }

      if (poker.isColor) {
         g.setColor(0, 0, 153);
      } else {
         g.setColor(255, 255, 255);
      }

      String backText;
      if (state == 23) {
         backText = "Quit";
      } else if (state == 28 || state == 29) {
         backText = "No";
      } else {
         backText = "Back";
      }

      rightX = menuFont.stringWidth(backText);
      if (screenId == 7650) {
         ++rightX;
         g.fillRect(this.getWidth() - rightX - 2, this.getHeight() - menuFontHeight, rightX + 2,
                 menuFontHeight);
      } else if (screenId == 30 || screenId == 6310 || screenId == 3410) {
         g.fillRect(this.getWidth() - rightX - 1, this.getHeight() - menuFontHeight - 1,
                 rightX + 1, menuFontHeight + 2);
      } else if (screenId == 55) {
         g.fillRect(this.getWidth() - rightX - 2, this.getHeight() - menuFontHeight - 1,
                 rightX + 2, menuFontHeight + 1);
      } else {
         g.fillRect(this.getWidth() - rightX - 2, this.getHeight() - menuFontHeight - 2,
                 rightX + 2, menuFontHeight + 2);
      }

      if (poker.isColor) {
         g.setColor(255, 255, 255);
      } else {
         g.setColor(0, 0, 0);
      }

      if (screenId == 7650) {
         g.drawString(showText, 1, this.getHeight() - menuFontHeight + 2, Graphics.TOP | Graphics.LEFT);
      } else if (screenId == 30 || screenId == 6310 || screenId == 3410) {
         g.drawString(showText, 0, this.getHeight() - menuFontHeight, Graphics.TOP | Graphics.LEFT);
      } else if (screenId == 55) {
         g.drawString(showText, 0, this.getHeight() - menuFontHeight, Graphics.TOP | Graphics.LEFT);
      } else {
         g.drawString(showText, 0, this.getHeight() - menuFontHeight - 1, Graphics.TOP | Graphics.LEFT);
      }

      if (screenId == 7650) {
         g.drawString(backText, this.getWidth() - rightX,
                 this.getHeight() - menuFontHeight + 2, Graphics.TOP | Graphics.LEFT);
      } else if (screenId == 30 || screenId == 6310 || screenId == 3410) {
         g.drawString(backText, this.getWidth() - rightX,
                 this.getHeight() - menuFontHeight, Graphics.TOP | Graphics.LEFT);
      } else if (screenId == 55) {
         g.drawString(backText, this.getWidth() - rightX - 1, this.getHeight() - menuFontHeight, Graphics.TOP | Graphics.LEFT);
      } else {
         g.drawString(backText, this.getWidth() - rightX - 1,
                 this.getHeight() - menuFontHeight - 1, Graphics.TOP | Graphics.LEFT);
      }

      // Only the colour is restored; the font stays as set here.
      g.setColor(prevColor);
   }

   private void drawHeader(Graphics g) {
      g.drawImage(this.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      if (screenId == 30 || screenId == 3410) {
         int prevColor = g.getColor();
         int fontHeight = g.getFont().getHeight();
         int startY = 0;
         if (screenId == 3410) {
            startY = 38;
         } else {
            startY = this.getHeight() - 14;
         }

         if (poker.isColor) {
            g.setColor(213, 243, 173);
         } else {
            g.setColor(255, 255, 255);
         }

      }
   }

   /**
    * Fills a card-sized area cardW - 2 wide, white or grey, covers it in red diagonal lines two
    * pixels apart, then draws a white frame with accent-coloured pixels on the right edge.
    */
   private void drawCardBack(Graphics g, int[][] coords, boolean nogradient) {
      if (nogradient) {
         g.setColor(100, 100, 100);
      } else {
         g.setColor(255, 255, 255);
      }

      int x = coords[0][0];
      int y = coords[0][1];
      g.fillRect(x, y, cardW - 2, cardH);
      g.setColor(204, 0, 0);
      int oldx = 0;
      int oldy = 0;
      int newx = 0;
      int newy = 0;

      // Diagonal hatching of the card back.
      for (int i = 1; i < (cardH + cardW); i += 2) {
         if (i > cardW - 1) {
            oldx = cardW;
            if (oldx % 2 == 1) {
               --oldx;
            }

            oldy += 2;
         } else {
            oldy = 0;
            oldx += 2;
         }

         if (i > cardH) {
            newx += 2;
            newy = cardH + 1;
            if (newy % 2 == 1) {
               --newy;
            }

         } else {
            newx = 0;
            newy += 2;
         }

         if (i < cardW) {
            g.drawLine(x + newx, y + newy, x + oldx - 1, y + oldy + 1);
         } else if (i < cardH) {
            g.drawLine(x + newx, y + newy, x + oldx - 1, y + oldy + 1);
         } else {
            g.drawLine(x + newx + 1, y + newy - 1, x + oldx - 1, y + oldy + 1);
         }
      }

      g.drawLine(x, y, x, y);
      g.setColor(255, 255, 255);
      g.drawLine(x - 1, y + 1, x - 1, y + cardH - 1);
      g.drawLine(x, y + cardH, x + cardW - 3, y + cardH);
      g.drawLine(x, y, x + cardW - 3, y);
      g.drawLine(x + cardW - 2, y + 1, x + cardW - 2, y + cardH - 1);
      this.setAccentColor(g);
      g.drawLine(x + cardW - 2, y + cardH, x + cardW - 2, y + cardH);
      g.drawLine(x + cardW - 1, y, x + cardW - 1, y + cardH);
      g.setColor(0, 0, 0);
   }


   // Returns the payout row for the current variant, or 100 when the hand wins nothing.
   private int handRank() {
      int i = 0;
      // The first test runs for every variant with wild 0, so an unaided straight flush whose
      // values are all 10 or more takes row 0 in any game.
      boolean sameSuit = this.sameSuit(0);
      boolean isStraight = this.isStraight(0);
      if (sameSuit && isStraight && this.onlyAllowed(0)) {
         return 0;
      }

      if (this.variant == 0) {
         if (sameSuit && isStraight) {
            return 1;
         }

         if (this.hasGroup(4, 0, 0)) {
            return 2;
         }

         if (this.hasHouse(0)) {
            return 3;
         }

         if (sameSuit) {
            return 4;
         }

         if (isStraight) {
            return 5;
         }

         if (this.hasGroup(3, 0, 0)) {
            return 6;
         }

         if (this.hasTwoPair(0)) {
            return 7;
         }

         // Variant 0 pays a pair only when the paired value is 11 or higher.
         if (this.hasGroup(2, 11, 0)) {
            return 8;
         }
      }

      if (this.variant == 1) {
         // Variants 1 and 2 recompute straight and flush with their wild value, so wild cards fill
         // gaps and match any suit.
         isStraight = this.isStraight(2);
         sameSuit = this.sameSuit(2);
         if (this.hasFourWild()) {
            return 1;
         }

         if (isStraight && sameSuit && this.onlyAllowed(2)) {
            return 2;
         }

         if (this.hasGroup(5, 0, 2)) {
            return 3;
         }

         if (isStraight && sameSuit) {
            return 4;
         }

         if (this.hasGroup(4, 0, 2)) {
            return 5;
         }

         if (this.hasHouse(2)) {
            return 6;
         }

         if (sameSuit) {
            return 7;
         }

         if (isStraight) {
            return 8;
         }

         if (this.hasGroup(3, 0, 2)) {
            return 9;
         }
      }

      if (this.variant == 2) {
         isStraight = this.isStraight(15);
         sameSuit = this.sameSuit(15);
         if (this.hasGroup(5, 0, 15)) {
            return 1;
         }

         if (isStraight && sameSuit && this.onlyAllowed(15)) {
            return 2;
         }

         if (isStraight && sameSuit) {
            return 3;
         }

         if (this.hasGroup(4, 0, 15)) {
            return 4;
         }

         if (this.hasHouse(15)) {
            return 5;
         }

         if (sameSuit) {
            return 6;
         }

         if (isStraight) {
            return 7;
         }

         if (this.hasGroup(3, 0, 15)) {
            return 8;
         }

         if (this.hasTwoPair(15)) {
            return 9;
         }

         // Variant 2 pays a pair only for value 13 or higher, joker included.
         if (this.hasGroup(2, 13, 15)) {
            return 10;
         }
      }

      return 100;
   }

   /**
    * Counts each value not equal to wild and adds the number of wild cards to every count.
    * It is true when some value reaches size and is at least minValue. With wild 2, the values 7,
    * 7, 2, 2, 9 give 7 a count of 2 + 2 = 4, so hasGroup(4, 0, 2) holds. A hand made only of
    * wild cards leaves the table empty and returns false.
    */
   private boolean hasGroup(int size, int minValue, int wild) {
      boolean found = false;
      Hashtable hOfK = new Hashtable(5);
      int jokerOffset = 0;

      int i;
      for (i = 0; i < this.hand.length; ++i) {
         int haveIt = 1;
         if (this.cards.getOrderVal(this.hand[i]) == wild) {
            ++jokerOffset;
         } else {
            // Counts are kept as decimal strings in a Hashtable keyed by the card value's string
            // and parsed back on each update.
            if (hOfK.containsKey("" + this.cards.getOrderVal(this.hand[i]) + "")) {
               haveIt = Integer.parseInt(hOfK.get("" + this.cards.getOrderVal(this.hand[i]) + "").toString());
               ++haveIt;
            }

            hOfK.put("" + this.cards.getOrderVal(this.hand[i]) + "", "" + haveIt + "");
         }
      }

      Enumeration hOfKKeys = hOfK.keys();

      while (hOfKKeys.hasMoreElements()) {
         String toUse = "" + hOfKKeys.nextElement() + "";
         // minValue is compared with the card value, not the count, and any single qualifying
         // value is enough.
         if (Integer.parseInt(hOfK.get(toUse).toString()) + jokerOffset >= size && Integer.parseInt(toUse) >= minValue) {
            found = true;
         }
      }

      return found;
   }

   /**
    * True for exactly four cards of value 2; five of them return false.
    */
   private boolean hasFourWild() {
      int i = 0;
      int wildCount = 0;

      for (i = 0; i < this.hand.length; ++i) {
         if (this.cards.getOrderVal(this.hand[i]) == 2) {
            ++wildCount;
         }
      }

      if (wildCount == 4) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * True for two values seen exactly twice, for one such pair plus at least two wild cards, or
    * for no pair and three or more wild cards. One pair plus a single wild card does not
    * count here; handRank has already tested three of a kind before it gets this far.
    */
   private boolean hasTwoPair(int wild) {
      int i = 0;
      Hashtable hOfK = new Hashtable(5);
      int jokerOffset = 0;

      for (i = 0; i < this.hand.length; ++i) {
         int haveIt = 1;
         if (this.cards.getOrderVal(this.hand[i]) == wild) {
            ++jokerOffset;
         } else {
            if (hOfK.containsKey("" + this.cards.getOrderVal(this.hand[i]) + "")) {
               haveIt = Integer.parseInt(hOfK.get("" + this.cards.getOrderVal(this.hand[i]) + "").toString());
               ++haveIt;
               hOfK.put("" + this.cards.getOrderVal(this.hand[i]) + "", "" + haveIt + "");
            } else {
               hOfK.put("" + this.cards.getOrderVal(this.hand[i]) + "", "" + haveIt + "");
            }
         }
      }

      Enumeration hOfKKeys = hOfK.keys();

      int pairs = 0;
      while (hOfKKeys.hasMoreElements()) {
         String value = "" + hOfKKeys.nextElement() + "";
         // Exactly 2 is required, so three of a kind never counts as a pair here. For example 9,
         // 9, 4, 4, 6 gives two pairs.
         if (Integer.parseInt(hOfK.get(value).toString()) == 2) {
            ++pairs;
         }
      }

      if (pairs == 2 || (pairs == 1 && jokerOffset > 1) || (pairs == 0 && jokerOffset > 2)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Only the number of distinct values matters, and wild counts as a value. True for two
    * values with no wild card, or three values of which one is wild. 8, 8, 8, 5, 5 gives two
    * keys. With wild 2, 8, 8, 5, 5, 2 gives three keys including "2". A four-plus-one hand also
    * gives two keys, so this relies on handRank testing four of a kind first.
    */
   private boolean hasHouse(int wild) {
      int i = 0;
      Hashtable hOfK = new Hashtable(5);

      for (i = 0; i < this.hand.length; ++i) {
         int haveIt = 1;
         if (hOfK.containsKey("" + this.cards.getOrderVal(this.hand[i]) + "")) {
            haveIt = Integer.parseInt(hOfK.get("" + this.cards.getOrderVal(this.hand[i]) + "").toString());
            ++haveIt;
            hOfK.remove("" + this.cards.getOrderVal(this.hand[i]) + "");
         }

         hOfK.put("" + this.cards.getOrderVal(this.hand[i]) + "", "" + haveIt + "");
      }

      // The test is the negation of "two keys without wild, or three keys of which one is wild";
      // in variant 0 wild is 0, so only the two-key case applies.
      if ((hOfK.size() != 2 || hOfK.containsKey("" + wild + "")) && (hOfK.size() != 3 || !hOfK.containsKey("" + wild + ""))) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * True when every card's value is 10 or more or equals wild.
    */
   private boolean onlyAllowed(int wild) {
      int i = 0;
      boolean allowed = true;

      for (i = 0; i < this.hand.length; ++i) {
         if (this.cards.getOrderVal(this.hand[i]) < 10 && this.cards.getOrderVal(this.hand[i]) != wild) {
            allowed = false;
         }
      }

      return allowed;
   }

   /**
    * Takes cards.getSuitNameIndex of the first card whose value is not wild, then requires every
    * other such card to match it. Cards of value wild are skipped, so they fit any hand.
    */
   private boolean sameSuit(int wild) {
      int i = 0;
      boolean same = true;
      // If all five cards are wild, typeID stays 0 and the second loop skips every card, so the
      // result is true.
      int typeID = 0;

      // Setting i to 5 ends the loop after the first card that is not wild.
      for (i = 0; i < 5; ++i) {
         if (this.cards.getOrderVal(this.hand[i]) != wild) {
            typeID = this.cards.getSuitNameIndex(this.hand[i]);
            i = 5;
         }
      }

      for (i = 0; i < this.hand.length; ++i) {
         if (typeID != this.cards.getSuitNameIndex(this.hand[i]) && this.cards.getOrderVal(this.hand[i]) != wild) {
            same = false;
         }
      }

      return same;
   }

   /**
    * Insertion-sorts the cards not equal to wild by value, then walks the sorted values,
    * letting wild cards fill the gaps. With wild 0 every card is sorted, whatever its value.
    * Fillers left over at the end still pass, since they can extend either end.
    */
   protected final boolean isStraight(int wild) {
      Vector sorted = new Vector(this.hand.length);
      boolean found = false;
      int wheresMe = 0;
      int jokersPlayed = 0;
      boolean result = true;

      int i;
      int x;
      for (i = 0; i < this.hand.length; ++i) {
         Vector thisCard = this.hand[i];
         // Each card is inserted before the first strictly larger value, so equal values land
         // after those already present and become adjacent for the duplicate test below.
         if (this.cards.getOrderVal(thisCard) != wild || wild == 0) {
            for (x = 0; x < sorted.size(); ++x) {
               Vector cardAt = (Vector) sorted.elementAt(x);
               if (this.cards.getOrderVal(thisCard) < this.cards.getOrderVal(cardAt)) {
                  wheresMe = x;
                  found = true;
                  break;
               }
            }

            if (!found) {
               sorted.addElement(thisCard);
            } else {
               sorted.insertElementAt(thisCard, wheresMe);
            }

            found = false;
         } else {
            ++jokersPlayed;
         }
      }

      Vector firstCard = (Vector) sorted.elementAt(0);
      int last = this.cards.getOrderVal(firstCard);

      for (x = 1; x < sorted.size(); ++x) {
         Vector nextCard = (Vector) sorted.elementAt(x);
         // A step other than +1 is allowed without fillers only as 14 after values no higher than
         // 5, so 2, 3, 4, 5, 14 passes, and so does 3, 4, 5, 14 with a filler. Any other gap must
         // be covered by the remaining fillers. For example, 5, 6, 8, 9 plus one filler passes,
         // because the step from 6 to 8 spends 8 - 6 - 1 = 1.
         if (this.cards.getOrderVal(nextCard) != last + 1 && (this.cards.getOrderVal(nextCard) != 14 || last > 5)) {
            // A repeated value or a gap with no fillers left fails at once.
            if (jokersPlayed == 0 || this.cards.getOrderVal(nextCard) == last) {
               return false;
            }

            // The gap needs nextValue - last - 1 fillers; when fewer remain the hand is not a
            // straight.
            if (this.cards.getOrderVal(nextCard) - jokersPlayed > last + 1) {
               return false;
            }

            jokersPlayed -= this.cards.getOrderVal(nextCard) - last - 1;
         }

         last = this.cards.getOrderVal(nextCard);
      }

      return result;
   }

   /**
    * Centres a framed box above bottomY with the hand name and, except on screen 30, the winnings
    * line; its width follows the wider line plus margins that grow with the screen width.
    */
   public final void drawWinText(Graphics g) {
      int boxWidth = 0;
      Font obSmall = g.getFont();
      g.setFont(GameConstants.FONT_SMALL_PLAIN);
      boxWidth = g.getFont().stringWidth(this.winText);
      if (boxWidth < g.getFont().stringWidth(this.winDetail)) {
         if (screenId != 30) {
            boxWidth = g.getFont().stringWidth(this.winDetail);
         }
      }

      boxWidth += 6;
      if (this.getWidth() > 128) {
         boxWidth += 8;
      } else if (this.getWidth() > 100) {
         boxWidth += 4;
      }

      int lineCount = 1;
      if (screenId != 30) {
         lineCount = 2;
      }

      // Each line takes font lineCount + 2, plus 4 for the frame.
      int boxHeight = (g.getFont().getHeight() + 2) * lineCount + 4;
      // With a font 12 high and two lines the box is (12 + 2) * 2 + 4 = 32 tall and its top sits
      // 30 px above bottomY.
      int topY = this.bottomY - boxHeight + 2;
      // This local boxX shadows the static bank-box position.
      int boxX = (this.getWidth() - boxWidth) / 2;
      g.setColor(0, 0, 0);
      g.fillRect(boxX, topY, boxWidth, boxHeight);
      g.setColor(255, 255, 255);
      g.fillRect(boxX + 2, topY + 2, boxWidth - 4, boxHeight - 4);
      g.setColor(0, 0, 0);
      g.drawString(this.winText, this.getWidth() / 2, topY + 3, Graphics.TOP | Graphics.HCENTER);
      if (screenId != 30) {
         g.drawString(this.winDetail, this.getWidth() / 2, topY + 5 + g.getFont().getHeight(), Graphics.TOP | Graphics.HCENTER);
      }

      g.setFont(obSmall);
   }


   /**
    * Draws a pale outer bar cardW + 1 wide under one card slot, an inner bar red when held or dark
    * blue otherwise, and the HOLD label; screen 55 takes the bar height from the holdRed image.
    */
   private void drawHold(Graphics g, int x, int y, boolean useRed) {
      int textWidth = g.getFont().stringWidth("HOLD");
      int barHeight = g.getFont().getHeight();
      int textX = x + (cardW - textWidth) / 2 + 1;
      g.setColor(204, 204, 255);
      if (screenId == 55) {
         barHeight = this.holdRed.getHeight() + 1;
      }

      if (screenId == 30) {
         g.fillRect(x, y, cardW + 1, barHeight + 1);
      } else {
         g.fillRect(x, y, cardW + 1, barHeight + 3);
      }

      if (useRed) {
         g.setColor(255, 51, 51);
      } else {
         g.setColor(0, 0, 153);
      }

      if (screenId == 30) {
         g.fillRect(x + 1, y + 1, cardW - 1, barHeight - 1);
      } else {
         g.fillRect(x + 1, y + 1, cardW - 1, barHeight + 1);
      }

      g.setColor(255, 255, 255);
      // When "HOLD" is wider than cardW - 2 an image is drawn instead; e.g. cardW 20 and text 22
      // px wide gives 22 > 18. The column x + cardW - 1 is then repainted in the outer colour,
      // since slots step by cardW - 1 and the next bar begins there.
      if (textWidth > cardW - 2) {
         int imageWidth = this.holdRed.getWidth();
         int imageX = x + (cardW - imageWidth) / 2;
         Image image = null;
         if (useRed) {
            image = this.holdRed;
         } else {
            image = this.holdBlue;
         }

         if (screenId == 30) {
            g.drawImage(image, imageX, y + 1, Graphics.TOP | Graphics.LEFT);
         } else {
            g.drawImage(image, imageX, y + 2, Graphics.TOP | Graphics.LEFT);
         }

         g.setColor(204, 204, 255);
         if (screenId == 30) {
            g.drawLine(x + cardW - 1, y, x + cardW - 1, y + barHeight);
         } else {
            g.drawLine(x + cardW - 1, y, x + cardW - 1, y + barHeight + 2);
         }

         g.setColor(255, 255, 255);
      } else if (screenId == 7650) {
         g.drawString("HOLD", textX, y + 3, Graphics.TOP | Graphics.LEFT);
      } else {
         g.drawString("HOLD", textX, y + 2, Graphics.TOP | Graphics.LEFT);
      }

   }


   /**
    * Drives a hand forward one step per call: from a finished hand or a face-down deal it takes
    * the bet and turns the cards up, and from the hold stage it draws replacements, scores the
    * hand and pays out.
    */
   private final void play() {
      if (this.state == 4 || this.state == 2) {
         // A bank of 0 shows "You are broke!". Otherwise a bank below the bet is refused, for
         // example bank 3 with bet 5. This also holds back a hand dealt from the game or bet
         // picker (state 2), whose bet is not taken yet.
         if (this.bank == 0) {
            this.message = "You are broke!";
            this.pause(2000);
         } else if (this.bank - this.bet < 0) {
            this.message = "You cannot afford a " + currency + this.bet + " bet.";
            this.pause(2000);
         } else if (this.state == 4) {
            this.deal();
            this.pause(300);
            this.state = 2;
         }
      }

      int i;
      // After the block above moves a finished hand back to state 2, this branch runs in the same
      // call, so one press both deals and turns up the new cards. Each card is turned with a
      // repaint, serviceRepaints and a 300 ms sleep, so they appear one at a time.
      if (this.state == 2 && this.bank - this.bet >= 0) {
         this.bank -= this.bet;

         for (i = 0; i < 5; ++i) {
            this.faceUp[i] = true;
            this.repaint();
            this.serviceRepaints();

            try {
               Thread.sleep(300L);
            } catch (InterruptedException ie) {
            }
         }

         this.state = 3;
         this.repaint();
      } else if (this.state == 3) {
         // The cursor is cleared so no card is drawn inverted during the draw.
         this.cursor = -1;

         // Only the cards not held are replaced, each with a fresh draw from cards.nextCard().
         for (i = 0; i < 5; ++i) {
            if (!this.held[i]) {
               this.faceUp[i] = false;
               this.hand[i] = this.cards.nextCard();
            }
         }

         this.repaint();
         this.serviceRepaints();

         try {
            Thread.sleep(300L);
         } catch (InterruptedException ie) {
         }

         // Replaced cards are turned up one at a time with the same 300 ms step.
         for (i = 0; i < 5; ++i) {
            if (!this.faceUp[i]) {
               this.faceUp[i] = true;
               this.repaint();
               this.serviceRepaints();

               try {
                  Thread.sleep(300L);
               } catch (InterruptedException ie) {
               }
            }
         }

         // 100 is handRank's no-win result; any other value picks the variant's row in PAYOUTS and
         // HAND_NAMES.
         // Winnings are the bet times that entry, so bet 3 with an entry of 4 adds 12.
         int rank = this.handRank();
         if (rank != 100) {
            int winnings = this.bet * PAYOUTS[this.variant][rank];
            this.bank += winnings;
            this.winText = HAND_NAMES[this.variant][rank] + "!";
            this.winDetail = "You win $" + winnings;
         }

         // The hand ends in state 4 whether or not it won; on a loss winText stays null from
         // deal(), so no win box is drawn.
         this.state = 4;
         this.repaint();
      }

   }

   /**
    * Copies the menu labels into an array so the main and in-game menus share drawMenu with the
    * game and bet pickers, using menuIndex as the highlighted row.
    */
   private final void drawMenuList(Graphics g) {
      String[] localItems = new String[this.menuItems.size()];

      for (int i = 0; i < this.menuItems.size(); ++i) {
         localItems[i] = this.menuItems.elementAt(i).toString();
      }

      this.drawMenu(g, localItems, this.menuIndex);
   }
}
