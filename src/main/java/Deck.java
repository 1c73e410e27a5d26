import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Deck 
{
    // Deck
    public Vector[] unshuffledDeck;
    public Vector[] shuffledDeck;
    
    // Current card and deck size
    private static int currCard, numCards;

    // Suits
    public static Vector spades, clubs, diamonds, hearts;
    public static Hashtable suits, hashDeck;
        
    // Booleans
    public boolean hasJoker;
    
    // Randomizer for shuffling cards
    Random random;

    // Constructor
    public Deck(boolean hasJoker)
    {	 
        // Indicator to tell if this deck has a joker card	    
        this.hasJoker = hasJoker;
        
        // numCards=52 if the deck doesn't have a joker
		numCards = 52;
		
        // numCards=53 if the deck has a joker
		if (hasJoker) {
			numCards = 53;
		} 
		
        // The deck to store the cards
		unshuffledDeck = new Vector[numCards];
        hashDeck = new Hashtable(numCards);
        
        // Random value to shuffle the deck
        random = new Random();
        
        // Current card to return for the shuffled deck
		currCard=0;
        
        // Suit images, normal and rotated
        Image spadesImage = null;
        Image clubsImage = null;
        Image heartsImage = null;
        Image diamondsImage = null;
        Image spadesImageR = null;
        Image clubsImageR = null;
        Image heartsImageR = null;
        Image diamondsImageR = null;
	    
        // Load the images for each suit
        try {
            clubsImage = Image.createImage(BoardConstants.CLUBS_LOC);
            heartsImage = Image.createImage(BoardConstants.HEARTS_LOC);
            diamondsImage = Image.createImage(BoardConstants.DIAMONDS_LOC);
            spadesImage = Image.createImage(BoardConstants.SPADES_LOC);
            clubsImageR = Image.createImage(BoardConstants.CLUBS_R_LOC);
            heartsImageR = Image.createImage(BoardConstants.HEARTS_R_LOC);
            diamondsImageR = Image.createImage(BoardConstants.DIAMONDS_R_LOC);
            spadesImageR = Image.createImage(BoardConstants.SPADES_R_LOC);
        } catch (java.io.IOException e) {
        }
	    
        // Each suit stores its name, image, rotated image and color
        spades = new Vector(3);
        spades.addElement("spades");
        spades.addElement(spadesImage);
        spades.addElement(spadesImageR);
        spades.addElement("black");

        clubs = new Vector(3);
        clubs.addElement("clubs");
        clubs.addElement(clubsImage);
        clubs.addElement(clubsImageR);
        clubs.addElement("black");

        diamonds = new Vector(3);
        diamonds.addElement("diamonds");
        diamonds.addElement(diamondsImage);
        diamonds.addElement(diamondsImageR);
        diamonds.addElement("red");

        hearts = new Vector(3);
        hearts.addElement("hearts");
        hearts.addElement(heartsImage);
        hearts.addElement(heartsImageR);
        hearts.addElement("red");

        // Associate the suits with their textual "tags"
        suits = new Hashtable(4);
        suits.put("clubs",clubs);
        suits.put("spades",spades);
        suits.put("diamonds",diamonds);
        suits.put("hearts",hearts);

        // Makes entire deck
        int i = 0;

        // Iterate through the deck one suit at a time
        Enumeration suitEnumeration = suits.keys();
		// The Hashtable's key order decides which suit comes first in unshuffledDeck. Each suit
		// fills 13 consecutive slots.
		while (suitEnumeration.hasMoreElements()) {

            // Grab this suit
            Object nextSuit = suitEnumeration.nextElement();
            String suitName = nextSuit.toString();
            Vector suit = (Vector)suits.get(nextSuit);
            
            // Iterate through this suit's cards
            for (int j = 2; j<=10; j++) 
            {
				String nextSpecial="" + j;
                unshuffledDeck[i] = makeCard(suit, nextSpecial, j, j);
                // hashDeck keys are the face followed by the suit name, such as "10hearts" or
                // "Ahearts", and "Zclubs" for the joker.
                hashDeck.put(nextSpecial + suitName, unshuffledDeck[i]);
				i++;
			}
            
            Vector nextCard = makeCard(suit, "J", 10, 11);
            unshuffledDeck[i] = nextCard;
			i++;

            nextCard = makeCard(suit, "Q", 10, 12);
            unshuffledDeck[i] = nextCard;
			i++;

            nextCard = makeCard(suit, "K", 10, 13);
            unshuffledDeck[i] = nextCard;
			i++;

            // The ace scores 14 and ranks highest. J, Q and K all score 10 but keep the distinct
            // order values 11 to 13.
            nextCard = makeCard(suit, "A", 14, 14);
            unshuffledDeck[i] = nextCard;
			i++;
            
            hashDeck.put("J" + suitName, unshuffledDeck[i - 4]);
            hashDeck.put("Q" + suitName, unshuffledDeck[i - 3]);
            hashDeck.put("K" + suitName, unshuffledDeck[i - 2]);
            hashDeck.put("A" + suitName, unshuffledDeck[i - 1]);
		}
		
        // If this deck has a joker, add it
		if(hasJoker) 
        {
            // The joker is filed under the clubs suit, so it reports the clubs name, image and
            // color.
            Vector nextCard = makeCard(clubs, "Z", 15, 15);
            unshuffledDeck[i] = nextCard;
            hashDeck.put("Z" + "clubs", nextCard);
            i++;
		}
		
        shuffledDeck = shuffleDeck(unshuffledDeck);
	}
	
    // Makes a card that will be stored in a vector representing the entire deck of cards
    protected Vector makeCard(Vector suit, String face, int val, int orderVal)
    {
		// Card layout is 0 suit vector, 1 face string, 2 scoring value, 3 order value. The
		// accessors below read by these indexes.
		Vector card = new Vector(4);
        card.addElement(suit);
        card.addElement(face);
        card.addElement(new Integer(val));
        card.addElement(new Integer(orderVal));
		return card;
	}

    // Shuffles the card in the deck
    protected Vector[] shuffleDeck(Vector[] unshuffledDeck) {
		Vector[] shuffledDeck=new Vector[numCards];
		int iter=numCards;
		int i=0;
		int deckTop;
		while(iter>0) {
			deckTop=getRandom(iter);
			shuffledDeck[i++]=unshuffledDeck[deckTop];
			// Moves the last unpicked card into the slot just taken, so the first iter entries are
			// always the cards not yet chosen. This reorders the caller's array in place.
			unshuffledDeck[deckTop]=unshuffledDeck[iter-1];
			iter--;
		}
		return shuffledDeck;
	}

    // Sort the cards
    protected Vector sortCards(Vector unsortedCards)
    {
        // An empty input returns an empty vector.
        Vector sortedCards = new Vector(unsortedCards.size());
        for (int i=0;i<unsortedCards.size();i++)
        {
            Vector nextCard = (Vector)unsortedCards.elementAt(i);
            
            int spot = 0;
            if (sortedCards.size() != 0)
            {
                for (int i2=0;i2<sortedCards.size();i2++) 
                {
                    Vector nextCard2 = (Vector)sortedCards.elementAt(i2);

                    // The sorted list stays ascending by order value, and spot ends one past the
                    // last smaller card. A card equal to earlier ones goes in front of them, so
                    // ties come out in reverse input order.
                    if (getOrderVal(nextCard) > getOrderVal(nextCard2)) 
                    {
                        spot=i2 + 1;
                    }
                }
                sortedCards.insertElementAt(nextCard, spot);
            }
            else 
            {
                sortedCards.addElement(nextCard);
            }
        }
        return sortedCards;
    }

    // Get a random int [0...upperBound)
    	protected int getRandom(int upperBound) {
		// Treats nextInt as an unsigned 32-bit value, multiplies it by upperBound and keeps the
		// high 32 bits, so the result always falls in [0, upperBound). For example, nextInt() ==
		// -1 gives 0xFFFFFFFF * 52 >> 32 = 51.
		return (int)(((long)(random.nextInt()) & 0x00000000FFFFFFFFL) * upperBound >> 32);
	}

    // Access method
    public Vector[] shuffleDeck()
    {
        return shuffledDeck;
    }

    // Access method
    public Vector nextCard()
    {
		// There is no bounds check, so a call after all numCards cards have been dealt throws
		// ArrayIndexOutOfBoundsException.
		return shuffledDeck[currCard++];
	}

    // Access method
    public Vector getSuit(String suitType)
    {
        if (suitType.compareTo("diamonds") ==0 ) 
        { 
            return diamonds;
        }
        else if (suitType.compareTo("clubs") == 0)
        {
            return clubs;
        } 
        else if (suitType.compareTo("spades") == 0)
        {
            return spades;
        }
        // Any name other than the three above returns hearts.
        return hearts;
    }

    // Access method
    public int getOrderVal(Vector card)
    {
        return Integer.parseInt(card.elementAt(3).toString());
    }

    // Access method
    public Vector getSuit(Vector card)
    {
        return (Vector)card.elementAt(0);
		
	}
	
    // Get the suit
    public String getSuitName(Vector card)
    {
        Vector suit = (Vector)card.elementAt(0);
        return (String)suit.elementAt(0);
	}

    // Get the suit image
    public Image getSuitImage(Vector card)
    {
        Vector suit = (Vector)card.elementAt(0);
        return (Image)suit.elementAt(1);
	}
	
    // Get the rotated suit image
    public Image getSuitImageR(Vector card)
    {
        Vector suit = (Vector)card.elementAt(0);
        return (Image)suit.elementAt(2);
	}

    // Get the card value
    public int getVal(Vector card)
    {
        return Integer.parseInt(card.elementAt(2).toString());
	}

    // Get the card face
    public String getFace(Vector card)
    {
        return (String)card.elementAt(1);
    }
	
    // Check if two cards are the same color
    public boolean sameColor(Vector card1, Vector card2)
    {
        Vector suit1 = (Vector)card1.elementAt(0);
        Vector suit2 = (Vector)card2.elementAt(0);
		
        if (((String)suit1.elementAt(3)).compareTo((String)suit2.elementAt(3)) == 0)
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }

    public int getSuitNameIndex(Vector card)
    {
        Vector suit = (Vector)card.elementAt(0);
        String name = (String)suit.elementAt(0);
        
        if (name.compareTo("spades")==0) 
        { 
            return 0; 
        } 
        else if (name.compareTo("hearts")==0) 
        { 
            return 1; 
        } 
        else if (name.compareTo("clubs")==0) 
        { 
            return 3; 
        } 
        // Diamonds, and any name not matched above, map to 2.
        return 2;
    }

    // Puts a fixed set of cards on top of the shuffled deck
    public void fixDeck()
    {
        Vector c = makeCard(clubs, "J", 10, 11);
        Vector h = makeCard(hearts, "J", 10, 11);
        Vector hq = makeCard(hearts, "Q", 10, 12);
        Vector hk = makeCard(hearts, "K", 10, 13);
        Vector ha = makeCard(hearts, "A", 14, 14);
        Vector h10 = makeCard(hearts, "10", 10, 10);

        // Overwrites positions 0 to 5 of the shuffled deck. The cards that were there drop out of
        // the deck, and currCard is left unchanged.
        shuffledDeck[0] = c;
        shuffledDeck[1] = h;
        shuffledDeck[2] = hq;
        shuffledDeck[3] = hk;
        shuffledDeck[4] = ha;
        shuffledDeck[5] = h10;
    }
}
