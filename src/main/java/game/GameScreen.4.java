/*
 * Draws a game menu panel and resets its state. The title bar shows either a fixed heading or a
 * row of tabs, depending on menuType2. The two list painters walk the item rows in GameData.rowF
 * or GameData.rowD and expand the selected row into a detail area. Painting depends on shared
 * fields: scrollY, offsetX, selectedIndex, rowHeight and extraHeight. drawItemDetail runs inside
 * each list loop, so it must hand the Graphics2 back with the list's clip and translation in
 * place.
 */
package game;

import javax.microedition.lcdui.Image;
import game.selnoVo.GameCanvas;

public final class GameScreen implements Lifecycle {
    
    public ClanInfo[] slots;
    /**
     * Each entry holds up to two label lines for one tab. The second line is an empty string when
     * the label fits on one line.
     */
    private String[][] menuEntries;
    public String[][] descriptions;
    public int itemCount;
    private int[] savedScrolls;
    /**
     * Index into menuEntries of the highlighted tab.
     */
    public int pageIndex;
    
    public boolean active;
    private boolean busy;
    private boolean dirty;
    
    public int menuType2;
    private int itemGap;
    public int panelWidth;
    public int viewWidth;
    
    private static Image cornerImage;
    private static Image emptySlotImage;
     
	   public int scrollPos;
       public int scrollY;

    private int left;
    private int top;

    private int viewHeight;
    private int rowHeight;
    /**
     * Fill height of the selected row; other rows fill rowHeight - 1.
     */
    private int selectedHeight;
	private int selectedIndex;
   

	private int scrollX;
    private int cellWidth;

    public boolean allowRequest;
    public int offsetX;
    
    /**
     * Width of each row's background fill, shared by all panels.
     */
    public static int columnWidth;

    private int dragStartY;
    private int dragFrames;
        
    public boolean allowEmpty;
    private boolean dragging2;
    /**
     * Extra vertical room the selected row takes; every later row is pushed down by this amount.
     */
    private int extraHeight;
    
    /**
     * Points shown in the title when menuType2 is 7.
     */
    private int levelBudget;
	    

    public int panelHeight; 
	    
	private static Image imgTop;
    private static Image imgBottom;
    private static Image imgHighlight;
    private static Image imgLock;
    
    public MenuList listA;
    public MenuList listB;
    
    
    /**
     * Paints the rows of GameData.rowF with a vertical scroll. itemCount must not exceed
     * rowF.length, or the loop indexes past the array.
     */
    private void drawItemList(Graphics2 g) {
        
    g.setClip(this.left, this.top, this.viewWidth, this.viewHeight);
    // Shifting by -scrollY lets rows keep their unscrolled y positions.
    g.translate(0, -this.scrollY);
    g.setColor(0);
    
    TextUtil font = TextUtil.fontNormal;
    // an empty bag has no rows to draw
    if (GameData.rowF.length == 0) {
        // Returns before the loop runs, so nothing else is drawn for an empty bag.
        font.drawString(g, "Bal\u00f4 b\u1ecb h\u1ecfng", this.left + 5, this.top + 5, 0);
        return;
    }
    
    for (int i = 0; i < this.itemCount; i++) {
    
    	int xIcon = this.left;
        int yIcon = this.top + i * this.rowHeight;
        int hIcon = this.rowHeight - 1;
        
        int xText = this.left + 32;
        int yText = this.top + i * this.rowHeight;
        int hText = this.rowHeight - 1;
        
        font = TextUtil.fontNormal;
        
        if (i == this.selectedIndex) {
        	hText = this.selectedHeight;
            font = TextUtil.fontSelected;
            // Widens the clip to this row plus extraHeight, so the detail area under the selected
            // row is visible.
            g.setClip(2 + this.offsetX, yText, this.viewWidth, hIcon + this.extraHeight);
        }
        // Example: with rowHeight 30, extraHeight 20 and selectedIndex 1, row 2 starts at top + 60
        // + 20 = top + 80.
        if (i > this.selectedIndex) {
        	yIcon += this.extraHeight;
        	yText += this.extraHeight;
        }
        
    
    	g.setColor(i == this.selectedIndex ? 0x6095 : 0xb1dff2);
        g.fillRect(2 + this.offsetX, yText, columnWidth, hText);
        
	        if (GameData.rowF[i] != null) {
	        	// Icons of type 5 shift right by 5 and types 10 and 12 shift left by 5. For
	        	// example, a type 10 icon is centred at left + 11 instead of left + 16.
	        	int iconOffset = GameData.rowF[i].template.type == 5 ? 5 : 0;
	        	iconOffset += GameData.rowF[i].template.type == 10 || GameData.rowF[i].template.type == 12 ? -5 : 0;
	        	int iconX = xIcon + 16 + iconOffset;
	            int iconY = yIcon + hIcon / 2;
	            IconDrawer.drawIcon(g, GameData.rowF[i].template.iconId, iconX, iconY, 0, 3, true);
	            
	        	// Type 5 names shift right by 7 here and by another 5 in the x expression below,
	        	// 12 pixels in total.
	        	int textOffsetX = GameData.rowF[i].template.type == 5 ? 7 : 0;
	            font.drawString(g, GameData.rowF[i].template.name + (GameData.rowF[i].upgradeLevel > 0 ? " +" + GameData.rowF[i].upgradeLevel : ""), xText + 5 + textOffsetX + (GameData.rowF[i].template.type == 5 ? 5 : 0), yText + 5, 0);
	            
	            // The count is drawn only for stacks of more than one.
	            if(GameData.rowF[i].quantity > 1) {
	            	TextUtil.fontSmall.drawString(g, GameData.rowF[i].quantity + "", xIcon + 23, yIcon + 10, 0);
	            }
	        }
	        	
        if (i == this.selectedIndex) {
        	drawItemDetail(g, yText, GameData.rowF[i]);
        }
        
    	}
    }
	    
    /**
     * Same row layout as drawItemList, but over GameData.rowD. It has no empty-bag message, a
     * fixed icon x and no stack count.
     */
    private void drawSimpleList(Graphics2 g) {
    	
    	g.setClip(this.left, this.top, this.viewWidth, this.viewHeight);
        g.translate(0, -this.scrollY);
        g.setColor(0);
        
        for (int i = 0; i < this.itemCount; i++) {
       
        	int xIcon = this.left;
            int yIcon = this.top + i * this.rowHeight;
            int hIcon = this.rowHeight - 1;
            
            int xText = this.left + 32;
            int yText = this.top + i * this.rowHeight;
            int hText = this.rowHeight - 1;
            
            TextUtil font = TextUtil.fontNormal;
            
            if (i == this.selectedIndex) {
            	hText = this.selectedHeight;
                font = TextUtil.fontSelected;
                g.setClip(2 + this.offsetX, yText, this.viewWidth, hIcon + this.extraHeight);
            }
            
            if (i > this.selectedIndex) {
            	yIcon += this.extraHeight;
            	yText += this.extraHeight;
            }
	    
	        g.setColor(i == this.selectedIndex ? 0x6095 : 0xb1dff2);
	        g.fillRect(2 + this.offsetX, yText, columnWidth, hText);
	        
	        if (GameData.rowD[i] != null) {
	            IconDrawer.drawIcon(g, GameData.rowD[i].template.iconId, xIcon + 16, (yIcon + hIcon / 2), 0, 3, true);
	            
	        	int textOffsetX = GameData.rowD[i].template.type == 5 ? 7 : 0;
	            font.drawString(g, GameData.rowD[i].template.name + (GameData.rowD[i].upgradeLevel > 0 ? " +" + GameData.rowD[i].upgradeLevel : ""), xText + 5 + textOffsetX, yText + 5, 0);
	        }
	        	
	        if (i == this.selectedIndex) {
	        	drawItemDetail(g, yText, GameData.rowD[i]);
	        }
        }
    }
    
    /**
     * Draws socket icons and the detail panel under the selected row, then restores the list's
     * clip and translation.
     */
    private void drawItemDetail(Graphics2 g, int y, Item item) {
        
        int x2 = 45 + this.offsetX;
        int y2 = y + 18;
        
		// socketed gems first, then empty slots
		if (active && item != null && item.slotCount > 0) {
		    for (int starIdx = 0; starIdx < item.slotCount; starIdx++) {
		        // Each slot with a gem draws that gem's icon, and the remaining slots draw
		        // emptySlotImage. For example, slotCount 3 with one gem draws the gem at x 45 and
		        // empty slots at 59 and 73, plus offsetX.
		        if (starIdx < item.gemIds.size()) {
		            // Gem ids are stored as objects; the icon id comes from parsing their string
		            // form as an int.
		            IconDrawer.drawIcon(g, Integer.parseInt(item.gemIds.elementAt(starIdx).toString()), x2, y2, 0, 0, true);
		        } else {
		            g.drawImage(emptySlotImage, x2, y2, 0);
		        }
		        x2 += 14;
		    }
		}
    	
        // The panel starts at the bottom edge of the row, inside the space made by extraHeight.
        drawDetailPanel(g, 2 + this.offsetX, y + this.rowHeight - 1);
        
        // restore the list's translation and clip
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(-this.scrollX, 0);
        g.translate(this.offsetX, 0);
        
        g.setClip(this.left, this.top, this.viewWidth, this.viewHeight);
        g.translate(0, -this.scrollY);

    }

    
 
    /**
     * Fills a 30-pixel bar and draws the heading for menuType2. Fixed titles are centred at
     * offsetX + columnWidth / 2, using anchor 2.
     */
    private void drawTitle(Graphics2 g) {
        g.setColor(0x3862);
        g.fillRect(1 + this.offsetX, 0, this.panelWidth - 2, 30);
        switch (this.menuType2) {
	        case 8:
	        	TextUtil.fontTitle.drawString(g, "Danh s\u00e1ch ph\u00f2ng", (this.offsetX + (columnWidth >> 1)), 10, 2);
	        	break;
	        case 6:
	        	TextUtil.fontTitle.drawString(g, Strings.panelTitle(), (this.offsetX + (columnWidth >> 1)), 10, 2);
	        	break;
	        case 4:
	            TextUtil.fontTitle.drawString(g, "H\u00e0nh trang", (this.offsetX + (columnWidth >> 1)), 10, 2);
	            break;
	        case 5:
	        case 16:
	        case 19:
	        case 20:
	        case 21:
	        case 0:
	        case 1:
	        case 2:
	        	case 18:
	        	
	        	// Tabs start at itemGap and step by itemGap + cellWidth. For example, itemGap 4
	        	// and cellWidth 40 place tabs at x 4, 48 and 92.
	        	int startX = this.itemGap;
	            for (int idx = 0; idx < this.menuEntries.length; idx++) {
	                g.setColor(idx == this.pageIndex ? 0x67d988 : 0xfff0b0);
	                // the selected tab blinks
	                if (idx == this.pageIndex && (GameCanvas.frameCounter % 8) > 1) {
	                	// More than four entries switches to the imgLock and imgHighlight image
	                	// pair.
	                	if(menuEntries.length > 4)
	                		g.drawImage(imgLock, startX, 2, 0);
	                	else
	                		g.drawImage(imgBottom, startX, 2, 0);
	                } else {
	                	if(menuEntries.length > 4)
	                		g.drawImage(imgHighlight, startX, 2, 0);
	                	else
	                    g.drawImage(imgTop, startX, 2, 0);
	                }
	                TextUtil font = TextUtil.fontTab;
	                int textY = 5;
	                // A one-line label is drawn lower, at y 10, to sit centred. Two-line labels go
	                // at y 4 and y 15.
	                if(menuEntries[idx][1].equals(""))font.drawString(g, this.menuEntries[idx][0], startX + this.cellWidth / 2, textY + 5, 2);
	                else {
	                	font.drawString(g, this.menuEntries[idx][0], startX + this.cellWidth / 2, textY - 1, 2);
	                	font.drawString(g, this.menuEntries[idx][1], startX + this.cellWidth / 2, textY + 10, 2);
	                }
	                startX = startX + this.itemGap + this.cellWidth;
	            }
	            break;
	        case 7:
	            TextUtil.fontTitle.drawString(g, "Ti\u1ec1m n\u0103ng: " + this.levelBudget + " \u0111i\u1ec3m", (this.offsetX + (columnWidth >> 1)), 10, 2);
	            break;
	        case 9:
	            TextUtil.fontTitle.drawString(g, "B\u1ea1n b\u00e8", (this.offsetX + (columnWidth >> 1)), 10, 2);
	            break;
	        case 10:
	            TextUtil.fontTitle.drawString(g, "B\u1ea3ng x\u1ebfp h\u1ea1ng", (this.offsetX + (columnWidth >> 1)), 10, 2);
	            break;
	        case 11:
	            TextUtil.fontTitle.drawString(g, "Nhi\u1ec7m v\u1ee5", (this.offsetX + (columnWidth >> 1)), 10, 2);
	            break;
	        case 13:
	            // Only the bar is drawn for this type.
	            break;
	        case 14:
	            TextUtil.fontTitle.drawString(g, "N\u1ea1p ti\u1ec1n", (this.offsetX + (columnWidth >> 1)), 10, 2);
	            break;
	        case 15:
	            TextUtil.fontTitle.drawString(g, "Bi\u1ec7t \u0111\u1ed9i", (this.offsetX + (columnWidth >> 1)), 10, 2);
	            break;
	        case 17:
	            TextUtil.fontTitle.drawString(g, "Ch\u1ecdn map", (this.offsetX + (columnWidth >> 1)), 10, 2);
	            break;
	        case 22:
	            TextUtil.fontTitle.drawString(g, "Th\u00e0nh t\u00edch", (this.offsetX + (columnWidth >> 1)), 10, 2);
	            break;
        }
    }
    
    	

	    /**
	     * Paints a box with rounded corners. A black fill in a cross shape is drawn first, then a
	     * white fill inset by one pixel, then the same 7x6 corner region at each corner with
	     * transform codes 0, 2, 6 and 3.
	     */
	    public static void drawFrame(Graphics2 g, int x, int y, int width, int height, int type, boolean drawHighlight) {
	        int lw = 0;
	        int lh = 0xffffff;
	        g.setColor(lw);
	        g.fillRect(x + 6, y, width - 14 + 1, height);
	        g.fillRect(x, y + 6, width, height - 12 + 1);
	        g.setColor(lh);
	        g.fillRect(x + 6, y + 1, width - 12, height - 2);
	        g.fillRect(x + 1, y + 6, width - 2, height - 12);
	        g.drawRegion(cornerImage, 0, 0, 7, 6, 0, x, y, 0);
	        g.drawRegion(cornerImage, 0, 0, 7, 6, 2, (x + width) - 7, y, 0);
	        g.drawRegion(cornerImage, 0, 0, 7, 6, 6, x, (y + height) - 7, 0);
	        g.drawRegion(cornerImage, 0, 0, 7, 6, 3, (x + width) - 7, (y + height) - 6, 0);
	    }
	
	    /**
	     * Clears pointer and drag tracking and stops the game timer when the current scene is a
	     * SceneHelper. Closing the map panel also clears its sub-panel.
	     */
	    public final void resetState() {
	        GameScreen panel = GameCanvas.mapPanel;
	        if (GameCanvas.currentScene instanceof SceneHelper) {
	        	GameCanvas.gameTimer.running = false;
	        }
	        if (this == GameCanvas.mapPanel) {
	        	GameCanvas.subPanel = null;
	        }
	        GameCanvas.resetPointerState();
	        dragStartY = 0;
	        dragFrames = 0;
	    	dragging2 = false;
	        // On page 1 of menu type 21, a pending request flag is used up here. Paging and scroll
	        // go back to the top instead of marking the panel busy.
	        if(menuType2 == 21 && pageIndex == 1 && allowRequest) {
	        	allowRequest = false;
	            resetPaging();
	            scrollPos = 0;
	            scrollY = 0;
	            // With a pointer, no row starts selected (-1). With keys only, the first row is
	            // selected.
	            selectedIndex = GameCanvas.hasPointer ? -1 : 0;
	        } else {
		        // In all other cases, dirty is cleared and busy is set.
		        dirty = false;
		        busy = true;
	        }
	    }

		
		}
