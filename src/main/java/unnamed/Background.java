/*
 * Draws and animates a scrolling parallax backdrop behind the game view. load picks a background
 * id and rolls optional drifting clouds and a ground fog strip. It then loads up to five layer
 * images and stacks their screen positions above a horizon at two thirds of the screen height.
 * render draws the layers back to front: horizontal parallax comes from the camera, vertical shift
 * is cameraY >> shiftPower, and colour bands sampled from layer edges fill the gaps. update and
 * updateLayers advance the clouds and fog each frame, and drawFront paints the near fog; all state
 * is static and shared, so load must run before render can show layers.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Background {
  /**
   * The single image tiled by render's fallback branch; load fetches it only when disabled is set.
   */
  private static Image   tileImage;
  /**
   * Gate for render's layered branch; load sets it true at its end and clears resets it.
   */
  private static boolean layersReady = false;
  private static Image  sunImage;
  /**
   * World-space centres of five cloud sprites; update moves them and drawClouds reads the first
   * fogCount entries, so fogCount must not exceed five.
   */
  public static int[] cloudX;
  public static int[] cloudY;
  private static int  sunX;
  private static int  sunY;
  /**
   * When true, load fetches only the tile image, and the update and draw methods return early or
   * render uses its plain fallback.
   */
  public static boolean disabled = false;
  /**
   * The background id last taken through load's switch; -1 after cinitclone. render draws layers
   * only for the ids it lists.
   */
  public static int bgId = 0;
  /**
   * Screen y of each layer's top edge before camera shift; index 0 is the front layer lowest on
   * screen and higher indices sit above it. cinitclone gives it five slots.
   */
  private static int[]   layerY;
  /**
   * Colours sampled from each layer image's middle column at its first row (top) and last row
   * (bottom), used to fill the sky above a layer and the gap below it.
   */
  private static int[]   layerTopColor;
  private static int[]   layerBottomColor;
  private static Image[]  layerImages;
  /**
   * Horizontal parallax divisor per layer: drawLayer scrolls a layer at cameraX / (2 * tiling), so
   * larger values move slower, and 0 pins the layer.
   */
  private static int[]   layerTiling;
  /**
   * Extra horizontal scroll per layer; drawLayer advances it by layerSpeed only when it is already
   * nonzero, so a starting value of 1 is what switches the drift on.
   */
  private static float[] layerOffset;
  private static float[] layerSpeed;
  /**
   * Number of layers loaded; it must stay at most 5 to fit layerY.
   */
  private static int     layerCount = 0;
  /**
   * Id and type of the last accepted load; a repeat request for the same id returns early while
   * the type is 0.
   */
  private static byte    lastBgId;
  private static byte    lastBgType;
  private static int[]   layerWidth;
  private static int[]   layerHeight;
  private static int     screenWidth;
  private static int     screenHeight;
  /**
   * Two thirds of the screen height; load measures every layer stack from it.
   */
  private static int     horizonY;
  /**
   * Turns on the ground fog strip for this background; set only by loadFogSettings.
   */
  private static boolean hasFog = false;
  /**
   * How many cloud slots are animated and drawn; 0 turns clouds off.
   */
  private static int     fogCount = 0;
  private static Image fogFarImage;
  private static Image fogNearImage;
  /**
   * Width of the far fog image; update uses it to tell when a cloud has fully left the screen.
   */
  private static int fogWidth;
  /**
   * Start x of the repeating near fog strip, kept within -287..0 by updateLayers.
   */
  private static int fogScroll;
  public static int fogY;
  private static boolean loaded = false;

  static {
    Static.regClass(9);
    cinitclone();
  }

  /**
   * Restores the start-up values. bgId, lastBgId and lastBgType become -1, so the next load with
   * any id other than -1 passes the repeat check. layerY gets its five slots and layerCount drops
   * to 0.
   */
  public static void cinitclone() {
    int levelBackgrounds[] = new int[40];
    levelBackgrounds[0] = 6;
    levelBackgrounds[1] = 2;
    levelBackgrounds[2] = 14;
    levelBackgrounds[3] = 14;
    levelBackgrounds[4] = 7;
    levelBackgrounds[5] = 8;
    levelBackgrounds[7] = 6;
    levelBackgrounds[8] = 11;
    levelBackgrounds[9] = 7;
    levelBackgrounds[10] = 7;
    levelBackgrounds[11] = 12;
    levelBackgrounds[12] = 12;
    levelBackgrounds[13] = 2;
    levelBackgrounds[14] = 15;
    levelBackgrounds[15] = 15;
    levelBackgrounds[16] = 15;
    levelBackgrounds[17] = 15;
    levelBackgrounds[18] = 2;
    levelBackgrounds[19] = 2;
    levelBackgrounds[20] = 1;
    levelBackgrounds[21] = 8;
    levelBackgrounds[24] = 12;
    levelBackgrounds[25] = 12;
    levelBackgrounds[26] = 12;
    levelBackgrounds[27] = -1;
    levelBackgrounds[28] = 8;
    levelBackgrounds[29] = 11;
    levelBackgrounds[30] = 14;
    levelBackgrounds[31] = 2;
    levelBackgrounds[32] = 1;
    levelBackgrounds[33] = 15;
    levelBackgrounds[34] = 7;
    levelBackgrounds[35] = 1;
    levelBackgrounds[36] = 6;
    levelBackgrounds[37] = 8;
    levelBackgrounds[38] = 11;
    levelBackgrounds[39] = 11;

    bgId = -1;

    layerY = new int[5];

    layerCount = 0;
    lastBgId = -1;
    lastBgType = -1;

    int specialBackgrounds[] = new int[3];
    specialBackgrounds[0] = 1;
    specialBackgrounds[1] = 4;
    specialBackgrounds[2] = 11;

    int defaultIds[] = new int[1];
    defaultIds[0] = -1;
  }

  /**
   * Keeps the fog images in step with the flags. The far image is loaded once while fogCount is
   * above 0, and the near image while hasFog is set. Each is released when its flag is off, and
   * both are dropped when there is no game state or disabled is set.
   */
  private static void loadFog()
  {
    if (GameState2.state == GameState2.STATE_NONE)
    {
      Background.fogFarImage = null;
      Background.fogNearImage = null;
      return;      
    }

    if (disabled) {
      Background.fogFarImage = null;
      Background.fogNearImage = null;
      return;
    }

    if (Background.fogCount > 0)
    {
      if (Background.fogFarImage == null) {
        // fogWidth is read only on this first load, so it always matches the far image currently
        // held.
        Background.fogFarImage = selnoVo.GameCanvas.loadImageFromRes("/gui2/fog1.png");
        Background.fogWidth = Background.fogFarImage.getWidth();
      }
    }
    else
    {
      Background.fogFarImage = null;
    }

    if (!hasFog) // bez mgły przy ziemi zwalniamy obrazek near fog
    { 
      Background.fogNearImage = null;
    }
    else
    {
      if (Background.fogNearImage == null) {
        Background.fogNearImage = selnoVo.GameCanvas.loadImageFromRes("/gui2/fog0.png");
      }
    }
  }

  /**
   * Moves each active cloud left once per call, cloud i by i + 1 px, so cloud 0 creeps 1 px and
   * cloud 4 moves 5 px. A cloud whose x falls below -fogWidth is placed 100 px past limit.
   */
  public static void update()
  {
    if (GameState2.state == GameState2.STATE_NONE)
      return;

    if (disabled) {
      return;
    }
    if (Background.fogCount > 0) {
    // On the training scene clouds wrap to the far end of the map, elsewhere to just past the
    // right screen edge in world coordinates. For example, cameraX 300 and screen width 240 give
    // limit 540 and a respawn at x 640.
    int limit = (selnoVo.GameCanvas.currentScene == selnoVo.GameCanvas.trainingScreen) 
        ? MapManager.mapWidth 
        : Camera.cameraX + selnoVo.GameCanvas.screenWidth;

    for (int i = 0; i < Background.fogCount; ++i) { 
      Background.cloudX[i] -= i + 1; // każda chmura przesuwa się z inną prędkością
      if (Background.cloudX[i] < -Background.fogWidth) { // chmura zniknęła z lewej, wraca z prawej strony
        Background.cloudX[i] = limit + 100;
        }
      }
    } 
  }

  /**
   * Scrolls the near fog strip one pixel left per call and resets it to 0 once it reaches -288.
   * The reset is seamless because drawFront repeats the strip every 287 px.
   */
  public static void updateLayers() {
      
    if (GameState2.state == GameState2.STATE_NONE)
        return;

    if (disabled) {
      return;
    }

    if (hasFog)
    {
      --fogScroll;
      if (fogScroll < -287) {
        fogScroll = 0;
      }
    }
  }

  /**
   * Draws the first fogCount clouds using the far fog image. render translates the graphics by the
   * negated camera before calling, so cloudX and cloudY act as map coordinates.
   */
  private static void drawClouds(ScaledGraphics graphics) {
      
    if (GameState2.state == GameState2.STATE_NONE)
        return;

    if (disabled) {
      return;
    }

    if (fogCount == 0)
        return;
    
    if (fogFarImage != null)
    {
      for (int i = 0; i < fogCount; ++i) {
          graphics.drawImage(fogFarImage, cloudX[i], cloudY[i], 3);
      }
    }
  }

  
  /**
   * Paints the near fog strip in map coordinates across the whole map width, one copy every 287 px
   * starting at fogScroll.
   */
  public static void drawFront(ScaledGraphics graphics)
  {
      if (GameState2.state == GameState2.STATE_NONE)
          return;
    if (disabled) {
      return;
    }

    if (hasFog == false)
    {
      return;
    }
    

    if (fogNearImage != null)
    {
      // pas mgły powtarzany co 287 px na całej szerokości mapy
      for (int i = fogScroll; i < MapManager.mapWidth; i += 287)
      {
        // Copies lying wholly left of the camera are skipped; copies right of the view are still
        // drawn, up to mapWidth.
        if (i >= Camera.cameraX - 287)
        {
          graphics.drawImage(fogNearImage, i, fogY, 0);
        }
      }
    }
  }

  /**
   * Makes two independent rolls. A hit on the first sets a cloud count from randomRange(2, 5), and
   * a hit on the second turns on the ground fog. Each hit loads its image at once; load zeroes
   * fogCount and hasFog beforehand, so a background with no hit gets neither effect.
   */
  private static void loadFogSettings() {
   
    int rollA = MathUtil.abs(MathUtil.randomRange(0, 2));
    if (rollA == 0) {
      fogCount = MathUtil.abs(MathUtil.randomRange(2, 5));
      loadFog();
    }
    
    int rollB = MathUtil.abs(MathUtil.randomRange(0, 2));
    if (rollB == 0) {
      hasFog = true;
      loadFog();
    }
  }

  
  /**
   * Switches to background id, returning early for -1 or when id matches the last accepted one.
   * Otherwise it resets layer motion, fog and the side particle emitters, then applies the id's
   * layer count and effects. Finally it loads layer images, samples their edge colours and
   * computes each layer's y; ids with no case keep layerCount from the previous load.
   */
  public static void load(int id)
  {
    screenWidth = BaseScreen.screenWidth;
    screenHeight = BaseScreen.screenHeight;
    // Example: a 320 px tall screen gives 640 / 3 = 213.
    horizonY = (screenHeight << 1) / 3;
    
    new StringBuffer("load bg id= ").append(id).append(" lastBgID= ").append(lastBgId).append(" last type= ").append(lastBgType);
    MathUtil.noOp();
    // BgEffects.init sits before the repeat check, so it runs on every call, including those that
    // then return.
    BgEffects.init();
    
    if ((lastBgId == id && lastBgType == 0) || id == -1) {
      return;
    }
    MathUtil.noOp();;
    // The id is narrowed to a byte, so the repeat check can only match ids within -128..127.
    lastBgId = (byte) id;
    lastBgType = 0;

    // Fresh five-slot tables on each load stop drift from the previous background carrying over;
    // the cases below replace them where a layer should move.
    layerTiling = new int[]  { 1, 2, 3, 7, 8 };
    layerOffset = new float[]{ 0, 0, 0, 0, 0 };
    layerSpeed = new float[] { 0, 0, 0, 0, 0 };

    bgId = id;
    loaded = false;
    layerImages = null;
    sunImage = null;

    EffectManager2.effects.removeAllElements();
    MathUtil.noOp();
    
    TrainingScreen.leftPanel = null;
    TrainingScreen.rightPanel = null;
      
    // Cleared before the switch so only ids that call loadFogSettings can get clouds or fog.
    hasFog = false;
    fogCount = 0;
    
    switch (bgId) {
      case 0:
        
        loadFogSettings();
        
        if (!disabled) {
          TrainingScreen.leftPanel = new ParticleEmitter((byte) 1,5);
          TrainingScreen.rightPanel = new ParticleEmitter((byte) 1,5);
        }
        BgEffects.release();
        BgEffects.release();

        // Background 0 uses its own four divisors, so its back layer scrolls at cameraX / 14.
        layerTiling = new int[]{1, 3, 5, 7};
        layerCount = 4;
        break;
      
        
      case 1:
        // bez mgły...

        if (!disabled) {
          TrainingScreen.leftPanel = new ParticleEmitter((byte) 1,5);
          TrainingScreen.rightPanel = new ParticleEmitter((byte) 1,5);
        }
        BgEffects.release();
        BgEffects.release();
        
        layerCount = 4;
        
        break;

      
      case 2:

        // warunkowo z mgłą
        loadFogSettings();
        
        BgEffects.release();
        BgEffects.release();
        
        // Only index 2 drifts here, gaining 2 / ScaledGraphics.scale per drawn frame.
        layerOffset = new float[]{0, 0, 1, 0, 0};
        layerSpeed = new float[] { 0, 0, 2, 0, 0 };
        layerCount = 5;
        
        break;

         
      case 6:
        // warunkowo z mgłą
        loadFogSettings();

        if (!disabled) {
          TrainingScreen.leftPanel = new ParticleEmitter((byte) 3, 40);
          TrainingScreen.rightPanel = new ParticleEmitter((byte) 3, 20);
        }

        BgEffects.release();
        BgEffects.release();

        layerOffset = new float[]{1, 0, 0, 0, 0};
        layerSpeed = new float[] { 1, 0, 0, 0, 0 };
        layerCount = 5;
        
        break;

         
      case 7:
        // warunkowo z mgłą
        loadFogSettings();
        
        if (!disabled) {
          TrainingScreen.leftPanel = new ParticleEmitter((byte) 1,5);
          TrainingScreen.rightPanel = new ParticleEmitter((byte) 1,5);
        }

        BgEffects.release();
        BgEffects.release();
         
        layerCount = 4;
        
        break;

         
      case 8:
        // bez mgły, ale ze słońcem


        BgEffects.release();
        BgEffects.release();
     
        layerOffset = new float[] { 0, 1, 0, 0, 0 };
        layerSpeed = new float[] { 0, 1, 0, 0, 0 };
        layerCount = 5;
        
        break;
      
      case 11:
      // bez mgły i bez efektów
        layerCount = 4;
        break;
        
        
      case 12:
        // warunkowo z mgłą
        loadFogSettings();
      
        layerOffset = new float[] { 1, 1, 0, 0, 0 };
        layerSpeed = new float[] { 2, 1, 0, 0, 0 };
        layerCount = 3;
        
        break;
      
        
      case 14:
        BgEffects.release();
        BgEffects.release();
      
        layerCount = 4;
        
        break;
        
      case 15:
      
        // warunkowo z mgłą
        loadFogSettings();

        BgEffects.release();
        BgEffects.release();
      
        layerCount = 4;
        
        break;
        
         
      case 16:
        layerCount = 3;
        break;
      
        
      case 17:
        // warunkowo z mgłą
        loadFogSettings();
      
        layerCount = 3;
        break;
        

      default:
    }

    MathUtil.noOp();
      
    // With disabled set, only the flat tile is loaded and the method returns here, leaving
    // layersReady unchanged; render then takes its fallback branch because it also checks
    // disabled.
    if (disabled)
    {
      tileImage = selnoVo.GameCanvas.loadImage("/bg/b151.png");
      return;
    }
    else
    {

        try
        {
            
          if (!disabled)
          {
              
            
            // The per-layer arrays are rebuilt at layerCount length, so a layer whose image fails
            // keeps colours of 0.
            layerImages = new Image[layerCount];            
            layerWidth = new int[layerCount];

            layerHeight = new int[layerCount];
            layerBottomColor = new int[layerCount];
            layerTopColor = new int[layerCount];
            MathUtil.noOp();
            
            for (int i = 0; i < layerCount; ++i)
            {
              String link;

              // Concatenation places the id and index side by side: bgId 12 with i 1 gives
              // "/bg/b121.png".
              link = "/bg/b" + bgId + i + ".png";
              new StringBuffer("5 i= ").append(i).append(" link= ").append(link);
              MathUtil.noOp();
              layerImages[i] = selnoVo.GameCanvas.loadImage(link);
              MathUtil.noOp();

              if (layerImages[i] != null) {
                  
                // getRGB copies one ARGB pixel into buf: first the middle of row 0 for the top
                // colour, then the middle of the last row for the bottom colour.
                int[] buf = new int[1];

                // kolor górnej krawędzi warstwy (środek szerokości)
                layerImages[i].getRGB(
                        buf, 0, 1,
                        ScaledGraphics.getRawWidth(layerImages[i]) / 2, 0, 1, 1);
                
                MathUtil.noOp();
                
                layerTopColor[i] = buf[0];

                // kolor dolnej krawędzi warstwy
                layerImages[i].getRGB(
                                      buf, 0, 1,
                                      ScaledGraphics.getRawWidth(layerImages[i]) / 2,
                                      ScaledGraphics.getRawHeight(layerImages[i]) - 1, 1, 1);
                
                MathUtil.noOp();
                layerBottomColor[i] = buf[0];

                layerWidth[i] = ScaledGraphics.getImageWidth(layerImages[i]);
                layerHeight[i] = ScaledGraphics.getImageHeight(layerImages[i]);
                
              }
              else
              {
                // A missing image falls back to this background's layer-0 file, taking its size
                // but not its edge colours. A one-layer background gets no fallback.
                if (layerCount > 1)
                {
                    MathUtil.noOp();
                  link = "/bg/b" + bgId + "0.png";
                  
                  layerImages[i] = selnoVo.GameCanvas.loadImage(link);

                  layerWidth[i] = ScaledGraphics.getImageWidth(layerImages[i]);
                  layerHeight[i] = ScaledGraphics.getImageHeight(layerImages[i]);
                }
              }
            }

            MathUtil.noOp();
          }
          int current = bgId;
          int horizon = horizonY;
         
          // Each case stacks layers upward from the horizon, with per-id offsets. Layer 0's top is
          // horizon minus its height plus an overlap, and each next layer sits its own height
          // above the previous top. Example for id 0 with horizon 213 and heights 100 and 60:
          // layerY[0] = 213 - 100 + 50 = 163, layerY[1] = 163 - 60 + 30 = 133.
          switch (current) {
            case 0:
              layerY[0] = horizon - layerHeight[0] + 50;
              layerY[1] = layerY[0] - layerHeight[1] + 30;
              layerY[2] = layerY[1] - layerHeight[2] + 40;
              layerY[3] = layerY[2] - layerHeight[3] + 40;
                
              break;
            
            case 1:
              layerY[0] = horizon - layerHeight[0] + 200;
              layerY[1] = layerY[0] - layerHeight[1];
              layerY[2] = layerY[1] - 90;
              layerY[3] = layerY[2] - 25;
                
              break;
            
            case 2:
              layerY[0] = horizon - layerHeight[0] + 150;
              layerY[1] = layerY[0] - layerHeight[1] - 60;
              layerY[2] = layerY[1] - layerHeight[2] - 40;
              layerY[3] = layerY[2] - layerHeight[3] - 10;
              layerY[4] = layerY[3] - layerHeight[4];
                 
              break;
            
            case 6:
              layerY[0] = horizon - layerHeight[0] + 100;
              layerY[1] = layerY[0] - layerHeight[1] - 30;
              layerY[2] = layerY[1] - layerHeight[2] + 10;
              layerY[3] = layerY[2] - layerHeight[3] + 15;
              layerY[4] = layerY[3] - layerHeight[4] + 15;
                
              break;
            
            case 7:
              layerY[0] = horizon - layerHeight[0] + 20;
              layerY[1] = layerY[0] - layerHeight[1] + 10;
              layerY[2] = layerY[1] - layerHeight[2] + 20;
              // Here layerY[3] is measured from layerY[1] and layerHeight[2], not from layer 2's
              // computed position.
              layerY[3] = layerY[1] - layerHeight[2] - 60;
                
              break;
            
            case 8:
              layerY[0] = horizon - layerHeight[0] + 150;
              layerY[1] = layerY[0] - layerHeight[1];
              layerY[2] = layerY[1] - layerHeight[2];
              layerY[3] = layerY[2] - layerHeight[3] + 40;
              layerY[4] = layerY[3] - layerHeight[4];
                
              break;

            
            case 11:
              layerY[0] = horizon - layerHeight[0] + 80;
              layerY[1] = layerY[0] - layerHeight[1];
              layerY[2] = layerY[1] - layerHeight[2] + 10;
              layerY[3] = layerY[2] - layerHeight[3] + 70;
                
              break;
            case 12:
              // Ids 12 and 17 place their layers at fixed 40 px steps from the horizon, ignoring
              // image heights.
              layerY[0] = horizon + 40;
              layerY[1] = layerY[0] - 40;
              layerY[2] = layerY[1] - 40;
                
              break;
            case 14:
              layerY[0] = horizon - layerHeight[0] + 80;
              layerY[1] = layerY[0] - layerHeight[1] - 5;
              layerY[2] = layerY[1] - layerHeight[2] + 10;
              layerY[3] = layerY[2] - layerHeight[3] + 20;
              
              break;
              
            case 15:
              layerY[0] = horizon - layerHeight[0] + 60;
              layerY[1] = layerY[0] - layerHeight[1] - 15;
              layerY[2] = layerY[1] - layerHeight[2] + 10;
              layerY[3] = layerY[2] - layerHeight[3] - 30;
              break;
              
            case 16:
              layerY[0] = horizon - layerHeight[0] + 90;
              layerY[1] = layerY[0] - layerHeight[1];
              layerY[2] = layerY[1] - layerHeight[2] - 50;
              break;
              
            case 17:
              layerY[0] = horizon - 60;
              layerY[1] = layerY[0] - 40;
              layerY[2] = layerY[1] - 40;
              break;
              
            default:
              break;
          }

          MathUtil.noOp();
          // Clouds start spread around the screen's horizontal centre at fixed heights, and update
          // moves them from there.
          cloudX = new int[] { screenWidth / 2 - 40,
                          screenWidth / 2 + 40,
                          screenWidth / 2 - 100,
                          screenWidth / 2 - 80,
                          screenWidth / 2 - 120
                        };
          
          cloudY = new int[] { 130, 100, 150, 140, 80 };
          if (bgId == 6 || bgId == 0 || bgId == 2) 
          { }
          else if (bgId == 8) {
            // Only id 8 keeps a sun image, placed 30 px left of centre and 60 px below layer index
            // 3's top.
            sunImage = selnoVo.GameCanvas.loadImage("/bg/sun9" + ".png");
            selnoVo.GameCanvas.loadImage("/bg/sun10" + ".png");
            sunX = (screenWidth / 2) - 30;
            sunY = layerY[3] + 60;
          }
          else if (id == 12) {
              selnoVo.GameCanvas.loadImage("/bg/cl2.png");
          }
          else if (bgId == 11 || bgId == 7 || bgId == 17 || bgId == 15)
          { 
          }
          else {
            sunImage = null;
          }
          
          MathUtil.noOp();
        }
        catch (Exception e)
        {
            MathUtil.noOp();
        }
    }
    // The condition below is always true, so layersReady ends true whenever this point is reached,
    // even after an exception in the loading block was caught.
    layersReady = false;
    
    if (false == false)
        layersReady = true;
  }

  /**
   * Draws one layer, numbered from 1, tiled across the screen, then optional colour bands where -1
   * means no band. A top colour fills the sky above the back layer or the gap to the previous
   * layer. A bottom colour fills below the layer: to the screen bottom for layer 1, otherwise to
   * 200 px past the next front layer's top. Any exception drops the rest of the layer silently,
   * and an opaque white sample equals -1, so it also skips its band.
   */
  private static void drawLayer(ScaledGraphics graphics, int layer, int shiftPower,
      int topGradientColor, int bottomGradientColor)
  {    
    try
    {
      int layerIndex = layer - 1;
      if (layerOffset[layerIndex] != 0)
      {
        // Example: speed 2 with scale 2 adds 1 to the offset per draw.
        layerOffset[layerIndex] += (layerSpeed[layerIndex] / ScaledGraphics.scale);
      }
      int cameraY = Camera.cameraY;
      float cameraX = Camera.cameraX;
      // The first copy starts at the negated parallax offset modulo the layer width, and copies
      // step by width - 1, overlapping by one pixel. Example: cameraX 600, offset 0, tiling 3 and
      // width 240 give 600 / 6 = 100, so copies sit at -100, 139 and 378.
      if (layerTiling[layerIndex] != 0)
      {
        // paralaksa: warstwa przesuwa się z prędkością cameraX / (2 * layerTiling)
        for (float i = -((cameraX + layerOffset[layerIndex]) / (layerTiling[layerIndex] << 1) % layerWidth[layerIndex]); i < screenWidth; i += layerWidth[layerIndex] - 1)
        {
          // Vertical shift is cameraY >> shiftPower, so a higher shiftPower moves the layer less;
          // cameraY -400 with shift 4 moves it down 25 px.
          graphics.drawImageAt(layerImages[layerIndex], i,
              layerY[layerIndex] - (shiftPower > 0 ? cameraY >> shiftPower : 0), 0);          
        } 
      }
      else
      {
        for (int i = 0; i < screenWidth; i += layerWidth[layerIndex])
        {
          graphics.drawImage(layerImages[layerIndex],
            i,
            layerY[layerIndex] - (shiftPower > 0 ? 
             cameraY >> shiftPower : 0), 0);    
        }
      }
     
      if ((topGradientColor != -1))
      {
        // For the back layer the band runs from the screen top down to the layer's shifted top
        // edge (see fillBand).
        if (layerIndex == layerCount - 1) {
          fillBand(graphics, topGradientColor, 0, -(cameraY >> shiftPower ), screenWidth, layerY[layerIndex], shiftPower);
       }
        else
          fillBandShifted(graphics, topGradientColor, 0, layerY[layerIndex - 1] + layerHeight[layerIndex - 1], screenWidth, layerY[layerIndex] - (layerY[layerIndex - 1] + layerHeight[layerIndex - 1]), shiftPower);
      }
      if (bottomGradientColor == -1) {
        return;
      }
      else if (layerIndex == 0) {
        fillBandShifted(graphics, bottomGradientColor, 0, layerY[layerIndex] + layerHeight[layerIndex], screenWidth, screenHeight - ((layerY[layerIndex] + layerHeight[layerIndex])), shiftPower);
      }
      else
      {
          fillBandShifted(graphics, bottomGradientColor, 0, layerY[layerIndex] + (layerHeight[layerIndex]), screenWidth, layerY[layerIndex - 1] - (layerY[layerIndex] + (layerHeight[layerIndex])) + 200, shiftPower);
      }
    }
    catch (Exception e) { }
  }
  
  
  /**
   * Draws the whole backdrop in screen space. Camera shake type 4 replaces it with a full-screen
   * flash. Once layers are loaded and downloads have finished, the current id's layers are drawn
   * back to front with shiftPower shrinking towards the front, and clouds go on top. In every
   * other case a flat two-tone fallback with the tile image is drawn.
   */
  public static void render(ScaledGraphics graphics)
  {
      
      if (selnoVo.GameCanvas.currentScene != LoginScreen.getInstance())
      {
          
      // Resets any translation and clips to the full screen; on the login scene the caller's
      // translation and clip are kept.
      graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
      graphics.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
      }
    
      
    if (Camera.shakeType == 4)
    {
      // frameCounter % 4 gives white on 0 and 1 and black on 2 and 3, so the colour flips every
      // two frames.
      graphics.setColor((selnoVo.GameCanvas.frameCounter % 4 > 1) ? 0 : 16777215);
      graphics.fillRect(0, 0, selnoVo.GameCanvas.screenWidth, selnoVo.GameCanvas.screenHeight);
      
      if (!disabled) {
        // Clouds hold map coordinates, so they are drawn under a camera translation that is undone
        // right after.
        graphics.translate(-Camera.cameraX, -Camera.cameraY);
        drawClouds(graphics);
        graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
      }
      return;
    }

    if (layersReady && !disabled && DownloadState.finished && DownloadState.loaded)
    {
      if (bgId == 0)
      {
        // Back layers get larger shifts so they barely move vertically, while the front layer with
        // shift 4 follows cameraY / 16.
        drawLayer(graphics, 4, 12, layerTopColor[3], layerBottomColor[3]);
        drawLayer(graphics, 3, 8, -1, layerBottomColor[2]);
        drawLayer(graphics, 2, 6, -1, layerBottomColor[1]);
        drawLayer(graphics, 1, 4, -1, -1);
        fillBandShifted(graphics, 734785, 0, layerY[0] + layerHeight[0], screenWidth, 200, 4);
      }
      
      if (bgId == 1)
      {
        // Despite its name this local is a pixel offset, cameraY / 8, or cameraY / 4 when cameraY
        // is below -50. It becomes the negated start of the sky band above layer 3.
        int shiftPower = Camera.cameraY >> 3;
        if (Camera.cameraY < -50) {
          shiftPower = Camera.cameraY >> 2;
        }
      
        drawLayer(graphics, 4, 6, -1, -1);
        fillBandShifted(graphics, layerBottomColor[3], 0, layerY[3] + layerHeight[3], screenWidth, 200, 6);
        drawLayer(graphics, 3, 3, -1, -1);
        fillBand(graphics, layerTopColor[2], 0, - shiftPower, screenWidth, layerY[2], 3);
        fillBandShifted(graphics, layerBottomColor[2], 0, layerY[2] + layerHeight[2], screenWidth, 200, 3);
        drawLayer(graphics, 2, 2, -1, -1);
        drawLayer(graphics, 1, 1, -1, layerBottomColor[0]);
      }
      
      if (bgId == 2)
      { 
       drawLayer (graphics, 5, 20, layerTopColor[4], layerBottomColor[4]);
       
       drawLayer (graphics, 4, 16, -1, layerTopColor[2]);       
       drawLayer (graphics, 3, 10, -1, layerBottomColor[2]);
       drawLayer (graphics, 2, 4, -1, layerBottomColor[1]);
       drawLayer (graphics, 1, 2, -1, layerBottomColor[0]);
       
       ScaledGraphics g = graphics;
       
       if (sunImage != null)
       g.drawImage(sunImage, sunX, sunY, 0);
      }

      if (bgId == 6)
      {
       drawLayer (graphics, 5, 10, layerTopColor[4], layerBottomColor[4]);
       
       BgEffects.drawBackground(graphics);       
       drawLayer (graphics, 4, 7, -1, layerBottomColor[3]);
       drawLayer (graphics, 3, 4, -1, layerBottomColor[2]);       
       drawLayer (graphics, 2, 3, -1, layerBottomColor[1]);
       drawLayer (graphics, 1, 2, -1, layerBottomColor[0]);
      }
      
      
      if (bgId == 7)
      {
        
       drawLayer (graphics, 4, 12, layerTopColor[3], layerBottomColor[3]);     
       drawLayer (graphics, 3, 10, -1, layerBottomColor[2]);
       drawLayer (graphics, 2, 8, -1, layerBottomColor[1]);
       drawLayer (graphics, 1, 6, -1, layerBottomColor[0]);
      }
      

      if (bgId == 8)
      {
       drawLayer (graphics, 5, 10, layerTopColor[4], layerBottomColor[4]);
       
       BgEffects.drawBackground(graphics);
       
       drawLayer (graphics, 4, 7, -1, layerBottomColor[3]);
       drawLayer (graphics, 3, 4, -1, layerBottomColor[2]);       
       drawLayer (graphics, 2, 3, -1, layerBottomColor[1]);
       drawLayer (graphics, 1, 2, -1, layerBottomColor[0]);
      }
      
      
      if (bgId == 11)
      {
          
        drawLayer (graphics, 4, 6, layerTopColor[3], layerBottomColor[3]);
        drawLayer (graphics, 3, 5, -1, layerBottomColor[2]);
        drawLayer (graphics, 2, 4, -1, layerBottomColor[1]);
        drawLayer (graphics, 1, 3, -1, layerBottomColor[0]);

      }

      if (bgId == 12) {
        // Id 12 has no sampled sky, so a fixed blue is filled first and every layer gets the same
        // light band below it.
        graphics.setColor(0x8bcaff);
        graphics.fillRect(0, 0, selnoVo.GameCanvas.screenWidth, selnoVo.GameCanvas.screenHeight);
        drawLayer(graphics, 3, 4, -1, 0xdbffff);
        drawLayer(graphics, 2, 3, -1, 0xdbffff);
        drawLayer(graphics, 1, 2, -1, 0xdbffff);
      }
      
      
      if (bgId == 14)
      {
          
        drawLayer (graphics, 4, 6, layerTopColor[3], layerBottomColor[3]);
        drawLayer (graphics, 3, 5, -1, layerBottomColor[2]);
        drawLayer (graphics, 2, 4, -1, layerBottomColor[1]);
        drawLayer (graphics, 1, 3, -1, layerBottomColor[0]);

      }
      
      
      if (bgId == 15)
      {
          
        drawLayer (graphics, 4, 6, layerTopColor[3], layerBottomColor[3]);
        drawLayer (graphics, 3, 5, -1, layerBottomColor[2]);
        drawLayer (graphics, 2, 4, -1, layerBottomColor[1]);
        drawLayer (graphics, 1, 3, -1, layerBottomColor[0]);

      }


      if (bgId == 16) {
      
        drawLayer (graphics, 3, 5, layerTopColor[2], layerBottomColor[2]);
        drawLayer (graphics, 2, 4, -1, layerBottomColor[1]);
        drawLayer (graphics, 1, 3, -1, layerBottomColor[0]);
      }
      
      
      if (bgId == 17)
      {
          
        drawLayer (graphics, 3, 5, layerTopColor[2], layerBottomColor[2]);
        drawLayer (graphics, 2, 4, -1, layerBottomColor[1]);
        drawLayer (graphics, 1, 3, -1, layerBottomColor[0]);

      }
      
       graphics.translate(-Camera.cameraX, -Camera.cameraY);
       drawClouds(graphics);
       graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
    }
    else
    {
        
      // Fallback: a flat fill, then the tile repeated horizontally at cameraX / 4 from mid-screen,
      // moved down by cameraY / 8, then a darker fill from the tile's bottom edge, or from
      // mid-screen with no tile. Example: cameraX 1000 and tile width 200 give 250 % 200 = 50, so
      // copies start at x -50.
      graphics.setColor(0x82bcad);
      graphics.fillRect(0, 0, selnoVo.GameCanvas.screenWidth, selnoVo.GameCanvas.screenHeight);
      
      if (tileImage != null)
      {
        for (int i = -((Camera.cameraX >> 2) % ScaledGraphics.getImageWidth(tileImage)); i < selnoVo.GameCanvas.screenWidth;
          i += ScaledGraphics.getImageWidth(tileImage))
        {
          graphics.drawImage(tileImage, i, 
              (Camera.cameraY >> 3) + (selnoVo.GameCanvas.screenHeight / 2), 0);
        }
      }
      
      graphics.setColor(0x4c8390);
      graphics.fillRect(0, 
              (Camera.cameraY >> 3) + (selnoVo.GameCanvas.screenHeight / 2) + (tileImage != null ? ScaledGraphics.getImageHeight(tileImage) : 0), screenWidth, selnoVo.GameCanvas.screenHeight);
    }
  }
    
  
  /**
   * Fills a band whose bottom edge stays at startY + layerY while its top rises by |cameraY| >>
   * shiftPower; endY is the width. With cameraY -400, shift 4 and startY 25 from drawLayer, it
   * fills y 0 to layerY + 25, meeting the layer top drawn there. With shiftPower 0 the top moves
   * by |cameraY| but the height does not grow.
   */
  private static void fillBand(ScaledGraphics graphics, int gradientColor, int value, int startY, int endY, int layerY, int shiftPower)
  {  
      graphics.setColor(gradientColor);
      
      int camY = Camera.cameraY;
      
      graphics.fillRect(0, startY - (Math.abs(camY)>>shiftPower), endY, (layerY + ((shiftPower != 0) ? (Math.abs(camY)>>shiftPower) : 0)));
  } 

  /**
   * Fills a band whose top moves by the signed shift, startY - (cameraY >> shiftPower), while its
   * bottom stays at startY + layerY; endY is the width. Under a layer, the top therefore tracks
   * the layer's shifted bottom edge. With shiftPower 0 neither edge moves.
   */
  private static void fillBandShifted(ScaledGraphics graphics, int gradientColor, int value, int startY, int endY, int layerY, int shiftPower)
  {  
      graphics.setColor(gradientColor);
      
      int camY = Camera.cameraY;
      
      graphics.fillRect(0, startY - ((shiftPower != 0) ? camY >> shiftPower : 0), endY, (layerY + ((shiftPower != 0) ? (camY >> shiftPower) : 0)));
  } 
  
  /**
   * Drops every image and array and zeroes all state. Unlike cinitclone, it sets lastBgId and
   * lastBgType to 0, so a following load(0) returns at the repeat check without loading. layerY
   * stays null until cinitclone reallocates it, and load writes into it when placing layers.
   */
  public static void clears()
  {
    tileImage = null;
    layersReady = false;
    sunImage = null;
    cloudX = null;
    cloudY = null;
    sunX = 0;
    sunY = 0;

    disabled = false;
    bgId = 0;
    layerY = null;
    layerTopColor = null;
    layerBottomColor = null;
    layerImages = null;
    layerTiling = null;
    layerOffset = null;
    layerSpeed = null;
    layerCount = 0;

    lastBgId = 0;
    lastBgType = 0;
    layerWidth = null;
    layerHeight = null;
    screenWidth = 0;
    screenHeight = 0;
    horizonY = 0;

    hasFog = false;
    fogCount = 0;
    fogFarImage = null;
    fogNearImage = null;
    fogWidth = 0;
    fogScroll = 0;
    fogY = 0;
    loaded = false;
  }
}
