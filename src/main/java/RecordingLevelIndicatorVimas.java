import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * A component that displays the current volume level of the sound input
 *
 */ 
public class RecordingLevelIndicatorVimas extends JComponent implements InterfaceComponentListener 
{

    private final static int SEGMENT_SIZE = 8;  // width and height of level segments in pixels

    private final static int MIN_LEVEL = 0; // minimum input level

    private final static int BAR_INSET = 7; // level bar horizontal and vertical inset in pixels

    private static int barHeight = SEGMENT_SIZE;

    private final static int LEVEL_RANGE = 32768;
    
    private Image buffer;
    private Graphics bufferGraphics;
    
    // properties are defined as parameters
    private double lowLevel;    // low threshold value, 0.0 to 1.0
    private double highLevel;   // high threshold value, 0.0 to 1.0
    private Color backColor;
    private int backRgb;
    private int lowColor;       // RGB display color of low range
    private int midColor;       // RGB display color of normal range   
    private int highColor;      // RGB display color of high range
    private boolean framed;     // whether the component has a border


    private int level = MIN_LEVEL;  // current level, in input units
    private int segments = 0;       // number of horizontal segments in level bar
    private int rows = 0;           // number of vertical segments in level bar
    private int width = 100;       //current width
    private int height = 18;       //current height
    
    private Hashtable params = null;

    static long lastUpdate = 0;
    static long now = 0;
    
    
    /**
     * Constructs a <code>RecordingLevelIndicatorVimas</code> object.
     * 
     * @param elements Hashtable with all various possible parameters as Strings
     * @param colors Array with colors
     */
    public RecordingLevelIndicatorVimas( Hashtable elements, int[] colors)
    {           
        //store the parameters
        this.params=elements;


          // read and interpret parameters, including colors
    	this.init(colors);
        
        setDoubleBuffered(true);
        
    }//end RecordingLevelIndicatorVimas(Hashtable, int[])

    
    public void configure()
    {
        this.height = this.getBounds().height;
        this.width = this.getBounds().width;
               
        barHeight = this.height;
        
        segments = this.width / SEGMENT_SIZE;
        rows = this.height / SEGMENT_SIZE;    
    }
    
      /**
    * Returns a parameter if the parameter name is defined, otherwise returns
    * the default value
    */
    private String getParam(String pName, String defaultStr)
    {
    
        return params.containsKey(pName) ? ((String)params.get(pName)) : defaultStr;
        
    }//end getParam(String,String)
    

    
    public void init(int[] colors) 
    {
        try {
        	lowLevel = Integer.parseInt(getParam(decode("L8DO2V2_"),  decode("\u0018f\n1"))) / (double) LEVEL_RANGE;
        	highLevel = Integer.parseInt(getParam(decode("H>Tk\u001bE!Vo"),  decode("\u0012c\u00064a"))) / (double) LEVEL_RANGE;
        	backRgb = colors[0];
        	backColor = new Color(backRgb).darker();
        	lowColor = colors[1];
        	midColor = colors[2];
        	highColor = colors[3];
        	
        	framed = Boolean.valueOf(getParam(decode("F%Rn2D"),  decode("T%Ff"))).booleanValue();
        

        } catch(Exception e) {
        	e.printStackTrace();
        }
    }

    //
    // Java applet methods
    //
    public void start() {
    }

    public void stop() {
    }

    public void destroy() {
    }


    public void setIndicatorValue(int i) 
    {
    	
    	if(lastUpdate == 0){
    		lastUpdate = new Date().getTime();
    	}
    	
    	now = new Date().getTime();
    	
    	long timePassed = now - lastUpdate;
    	
    	if(timePassed < 100){
    		return;
    	}
    	    	
    	lastUpdate = new Date().getTime();
 
    	this.level = i;
        this.repaint();
        
    }//end setIndicatorValue(int)
    
        
  
    /**
     * Paints all level indications on graphics object.
     * @param db graphics object corresponding to double buffer.
     */
    private void drawBars(Graphics db) {
    	
        if (framed) 
        {
            // fill entire displaying rect with darker version of background color
            db.setColor(backColor);
            db.fillRect(0, 0, width, height);
            
            // draw 3D border - the level bar is slightly inset, like a well
            draw3DBorders(db, backColor, 0, 0, width, 0 + barHeight + 1, false);
            
            Color lowC = new Color(lowColor);
            Color midC = new Color(midColor);
            Color highC = new Color(highColor);
            
            for (int i = 1; i < segments; i++) {
                if ((i * SEGMENT_SIZE) < (width * level / LEVEL_RANGE)) {
                    // draw the segment in the low, normal or high color
                    if ((i * SEGMENT_SIZE) < (width * lowLevel) && (i * SEGMENT_SIZE) > 1) {
                        db.setColor(lowC);
                        db.fillRect((i - 1) * SEGMENT_SIZE + 1, 0, SEGMENT_SIZE - 1, barHeight);
                        draw3DBorders(db, lowC, (i - 1) * SEGMENT_SIZE + 1, 0, (i - 1) * SEGMENT_SIZE + 1 + SEGMENT_SIZE - 1, 0 + barHeight, true);
                    } 
                    else if ((i * SEGMENT_SIZE) < (width * highLevel) && (i * SEGMENT_SIZE) > (width * lowLevel)) {
                        db.setColor(midC);
                        db.fillRect((i - 1) * SEGMENT_SIZE + 1, 0, SEGMENT_SIZE - 1, barHeight);

                        //then draw the 3D borders...
                        draw3DBorders(db, midC, (i - 1) * SEGMENT_SIZE + 1, 0, (i - 1) * SEGMENT_SIZE + 1 + SEGMENT_SIZE - 1, 0 + barHeight, true);                             
                    }
                    else if ((i * SEGMENT_SIZE) < width && (i * SEGMENT_SIZE) > (width * highLevel)) {
                        db.setColor(highC);
                        db.fillRect((i - 1) * SEGMENT_SIZE + 1, 0, SEGMENT_SIZE - 1, barHeight);
                        //then draw the 3D borders...
                        draw3DBorders(db, highC, (i - 1) * SEGMENT_SIZE + 1, 0, (i - 1) * SEGMENT_SIZE + 1 + SEGMENT_SIZE - 1, 0 + barHeight, true);                        

                    }
                }
            }
            
            // the framed indicator has no vertical bar
            return;
        }
        else
        {
        	db.fillRect(0 - 1, MIN_LEVEL + BAR_INSET, barHeight + 2, height - (MIN_LEVEL + BAR_INSET) - 2);                
        	db.setColor(Color.gray);
        	db.drawLine(0 - 1, MIN_LEVEL + BAR_INSET, 0 + barHeight - 1, MIN_LEVEL + BAR_INSET);		//top horizontal line
        	db.drawLine(0 - 1, MIN_LEVEL + BAR_INSET, 0 - 1, height - MIN_LEVEL - 4);		//left vertical line
        }
        
        for (int i = 1; i < rows; i++) {     
            if ((i * SEGMENT_SIZE) < (height * level / LEVEL_RANGE)) {
                // draw the segment in the low, normal or high color
                db.setColor(new Color(lowColor));
                if ((i * SEGMENT_SIZE) < (height * lowLevel) && (i * SEGMENT_SIZE) > 5) {
                   db.fillRect(0, height - i * SEGMENT_SIZE, barHeight, SEGMENT_SIZE - 1);
                }
                db.setColor(new Color(midColor));
                if ((i * SEGMENT_SIZE) < (height * highLevel) && (i * SEGMENT_SIZE) > (height * lowLevel)) {
                   db.fillRect(0, height - i * SEGMENT_SIZE, barHeight, SEGMENT_SIZE - 1);                       
                }
                db.setColor(new Color(highColor));
                if ((i * SEGMENT_SIZE) < height - 5 && (i * SEGMENT_SIZE) > (height * highLevel)) {
                  db.fillRect(0, height - i * SEGMENT_SIZE, barHeight, SEGMENT_SIZE - 1);

                }
            }
        }
        
    }//end drawBars(Graphics)

    public void paint(Graphics g) 
    {        
    	buffer = createImage(width, height);
    	bufferGraphics = buffer.getGraphics(); 	
    	bufferGraphics.setColor(new Color(backRgb));
    	bufferGraphics.fillRect(0,0,getSize().width, getSize().height);
        
        // draw the level bars
        drawBars(bufferGraphics);
         // draw the double-buffered image to the screen
        g.drawImage(buffer,0,0,this);
        
    }//end paint(Graphics)
    

    

    /**
     *  returns the applet info
     * @return String
     */
    public String getAppletInfo() 
    {
        return decode("");
    }

    
    /**
     * Updates the indicator level when a matching command event arrives.
     * 
     * @param e The component event of a component (sender) in the GUI
     */    
    public void updateVisibility(InterfaceComponentEvent e)
    {
    	if(!e.isCommand()) return;
    	
    	int level = 0;
    	String command = e.getCommand();
        
    	String para = e.getParam();
        
    	if (command.equals(decode("S2GQ2C8Ag\u001bE!Vo"))) 
    	{
    		 try 
    	     {
    		     level = Integer.parseInt(para.trim());    		     
    	     }
    		 catch(NumberFormatException ex)
    		 {
    			 System.out.println(decode("") + ex);
    	     	ex.printStackTrace();
    	     }
    		 
    		 setIndicatorValue(level); //Show new level in indicator!
        }
            	
 
    }
    
    
    /* (non-Javadoc)
     * @see java.awt.Component#getSize()
     */
    public Dimension getSize()
    {
    	return new Dimension(width,height);
    }
    
    
    public int getWidth()
    {
    	return width;
    }
    
    public int getHeight()
    {
    	return height;
    }
    
   
    /* (non-Javadoc)
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension(width, height);
	}



	/**
     * Draw the borders for a 3D effect given the 2D on-screen coordinates of opposite corners of a rectangle, a given
     * color, and a shade value.  The shade indicates whether the viewing angle is below the rectangle plane (true) or
     * above (false). Called internally.
     *
     * @param g the Graphics to draw in
     * @param baseColor the color used to compute shade colors
     * @param x1 x value of the first corner (upper left)
     * @param y1 y value of the first corner (upper left)
     * @param x2 x value of the second corner (lower right)
     * @param y2 y value of the second corner (lower right)
     * @param shaded true if shaded
     */
    public void draw3DBorders(Graphics g, Color baseColor,
                              int x1, int y1, int x2, int y2, boolean shaded) 
    {
        Color upperLeft, lowerRight;

        if (shaded) {
            upperLeft = baseColor.brighter();
            lowerRight = baseColor.darker();
        } else {
            upperLeft = baseColor.darker();
            lowerRight = baseColor.brighter();
        }

        g.setColor(upperLeft);
        g.drawLine(x1, y1, x2, y1); // top side
        g.drawLine(x1, y1, x1, y2); // left side            
        g.setColor(lowerRight);
        g.drawLine(x2, y1, x2, y2); // right side
        g.drawLine(x1, y2, x2, y2); // bottom side


    }//end draw3DBorders(Graphics, Color, int, int, int, int, boolean)
    
    

    /**
     * Decodes an obfuscated string constant.
     * 
     * @param str encoded string
     * @return decrypted string
     */
    private static String decode(String str) {

    
        char chars[] = str.toCharArray();
        int i = 0;
        
        while (i < chars.length) {
            switch(i%5){
            case 0 :
                chars[i] = (char) (chars[i] ^ ' ');break;
            case 1 :
                chars[i] = (char) (chars[i] ^ 'W');break;
            case 2 :
                chars[i] = (char) (chars[i] ^ '3');break;
            case 3 :
                chars[i] = (char) (chars[i] ^ 0x03);break;
            default :
                chars[i] = (char) (chars[i] ^ 'W');
            }
            i++;
        }

        return new String(chars);
    
    }
    
    
}//end RecordingLevelIndicatorVimas
