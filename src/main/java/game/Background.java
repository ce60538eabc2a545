/*
 * Draws a layered parallax backdrop behind the game view, along with drifting cloud sprites and a
 * tiled fog strip. loadBackground picks a layer count, scroll settings and spawners for each id,
 * and loads the layer images /bg/b<id><layer>.png. It samples each image's edge pixels and stacks
 * the layers upward from a horizon at two thirds of the screen height. drawBackground paints the
 * layers from the farthest (highest index) to the nearest through drawLayer, which tiles each
 * image against the camera and fills solid bands around it. updateClouds and updateFog move the
 * shared cloud and fog positions once per call, and all state is static, so loadBackground must
 * run before drawing.
 */
package game;

import game.selnoVo.GameCanvas;
import javax.microedition.lcdui.Image;

public final class Background {
   /**
    * Single image tiled by the fallback path of drawBackground; it is loaded only when disabled is
    * set.
    */
   private static Image tileImage;
   /**
    * Set true at the end of the reload branch of loadBackground; while false, drawBackground uses
    * the fallback path.
    */
   private static boolean loaded;
   private static Image sunImage;
   /**
    * Per-cloud x positions, not per-layer ones: updateClouds and drawClouds index it by cloud
    * number, and loadBackground fills in five start values.
    */
   public static int[] layerX;
   /**
    * Per-cloud y positions, fixed once loadBackground sets them.
    */
   public static int[] layerY;
   private static int sunX;
   private static int sunY;
   /**
    * Reduced mode: layers, clouds, fog and spawners are all skipped and only tileImage is used.
    */
   public static boolean disabled = false;
   public static int bgId = -1;
   /**
    * Screen y of the top edge of each layer; index 0 is the nearest layer, and higher indices sit
    * further up the screen.
    */
   private static int[] layerTops = new int[5];
   /**
    * Colour of the centre pixel in each layer's top row, used to fill the sky above the farthest
    * layer.
    */
   private static int[] topPixels;
   /**
    * Colour of the centre pixel in each layer's bottom row, used to fill the band below that
    * layer.
    */
   private static int[] bottomPixels;
   private static Image[] layerImages;
   /**
    * Horizontal scroll divisor for each layer: the layer moves by cameraX / (2 * value), so larger
    * values scroll more slowly.
    */
   private static int[] layerParallax;
   /**
    * Extra horizontal drift for each layer; it only grows when it is already nonzero, so a layer
    * that starts at 0 never drifts.
    */
   private static float[] layerOffsets;
   private static float[] layerSpeeds;
   private static int layerCount = 0;
   /**
    * Together with lastBgType, lets repeated loadBackground calls for the same id skip the reload.
    */
   private static byte lastBgId = -1;
   private static byte lastBgType = -1;
   private static int[] layerWidths;
   private static int[] layerHeights;
   private static int screenWidth;
   private static int screenHeight;
   /**
    * Two thirds of the screen height; layer 0 is placed relative to it.
    */
   private static int horizonY;
   private static boolean fogEnabled;
   private static int cloudCount;
   private static Image cloudImage;
   private static Image fogImage;
   /**
    * Width of the cloud image; a cloud wraps once its x drops below minus this value.
    */
   private static int cloudWidth;
   /**
    * Counts down from 0 to -287 and then restarts, matching the 287-pixel fog tile step in
    * drawFog.
    */
   private static int fogOffset;
   public static int fogY;
   private static boolean initialized;

   static {
      Static.regClass(9);
      // Running initStatics from the static block means the reset defaults hold before the first
      // load.
      initStatics();
   }

   /**
    * Puts the ids and the layer count back in the unloaded state; with lastBgId at -1, the next
    * loadBackground call with any id other than -1 reloads.
    */
   public static void initStatics() {
      int[] levelBgIds = new int[]{6, 2, 14, 14, 7, 8, 0, 6, 11, 7, 7, 12, 12, 2, 15, 15, 15, 15, 2, 2, 1, 8, 0, 0, 12, 12, 12, -1, 8, 11, 14, 2, 1, 15, 7, 1, 6, 8, 11, 11};
      bgId = -1;
      layerTops = new int[5];
      layerCount = 0;
      lastBgId = -1;
      lastBgType = -1;
      int[] unusedIds = new int[]{1, 4, 11};
      (new int[1])[0] = -1;
   }

   /**
    * Keeps cloudImage and fogImage in step with cloudCount and fogEnabled: an image is loaded only
    * when its flag asks for it and it is still null, and it is dropped when its flag is off, in
    * disabled mode, or while GameState2.current equals GameState2.state.
    */
   private static void loadFogImages() {
      if (GameState2.current == GameState2.state) {
         cloudImage = null;
         fogImage = null;
      } else if (disabled) {
         cloudImage = null;
         fogImage = null;
      } else {
         label34: {
            if (cloudCount > 0) {
               if (cloudImage == null) {
                  cloudImage = GameCanvas.loadImageSafe("/gui2/fog1.png");
                  // Cached here for the wrap test in updateClouds.
                  cloudWidth = cloudImage.getWidth();
               } else {
                  // The cloud image is already loaded, so its width is left as is and control goes
                  // straight on to the fog check.
                  break label34;
               }
            } else {
               cloudImage = null;
            }
         }

         if (!fogEnabled) {
            fogImage = null;
         } else {
            if (fogImage == null) {
               fogImage = GameCanvas.loadImageSafe("/gui2/fog0.png");
            }

         }
      }
   }

   /**
    * Moves cloud i left by i + 1 pixels per call, so cloud 0 moves 1 px and cloud 2 moves 3 px,
    * which gives each cloud its own speed.
    */
   public static void updateClouds() {
      if (GameState2.current == GameState2.state) {
         return;
      }

      if(disabled){
         return;
      }

      if (cloudCount > 0) {
         // Wrap point: the map width when the factory scene is current, otherwise camera x plus
         // the screen width; for example shakeX 500 with a 240 px screen gives 740, and a cloud
         // re-enters at 840.
         int worldWidth = GameCanvas.currentScene == GameCanvas.sceneFactory ? Level.mapWidth : Camera.shakeX + GameCanvas.screenWidth;

         for(int i = 0; i < cloudCount; ++i) {
            layerX[i] -= i + 1;
            // a cloud that left the screen on the left re-enters past the right edge
            if (layerX[i] < -cloudWidth) {
               layerX[i] = worldWidth + 100;
            }
         }
      }

   }

   /**
    * Slides the fog one pixel left per call, and only while fog is on, since the && stops the
    * decrement otherwise.
    */
   public static void updateFog() {
      if (GameState2.current == GameState2.state) {
         return;
      }

      if(disabled){
         return;
      }

      // Runs 0, -1 … -287; the next decrement gives -288, which is below -287 and resets to 0, so
      // 288 positions repeat.
      if (fogEnabled && --fogOffset < -287) {
         fogOffset = 0;
      }

   }

   /**
    * Expects the caller to have translated g by the camera, so cloud positions are drawn in world
    * coordinates.
    */
   private static void drawClouds(Graphics2 g) {
      if (GameState2.current == GameState2.state) {
         return;
      } else if (disabled) {
         return;
      } else if (cloudCount == 0) {
         return;
      } else {
         if (cloudImage != null) {
            for(int i = 0; i < cloudCount; ++i) {
               g.drawImage(cloudImage, layerX[i], layerY[i], 3);
            }
         }

      }
   }

   /**
    * Tiles the fog image every 287 px from fogOffset up to the map width in world coordinates,
    * skipping tiles more than one tile left of the camera.
    */
   public static void drawFog(Graphics2 g) {
      if (GameState2.current == GameState2.state) {
         return;
      } else if (disabled) {
         return;
      } else if (!fogEnabled) {
         return;
      } else {
         if (fogImage != null) {
            for(int x = fogOffset; x < Level.mapWidth; x += 287) {
               // Example: with fogOffset -10 and shakeX 600 the bound is 313, so the tiles at -10
               // and 277 are skipped and drawing starts at 564.
               if (x >= Camera.shakeX - 287) {
                  g.drawImage(fogImage, x, fogY, 0);
               }
            }
         }

      }
   }

   /**
    * Two independent rolls: clouds are turned on when the absolute value of randomRange(0, 2) is
    * 0, with a count of abs(randomRange(2, 5)), and fog is turned on by a second roll of the same
    * kind; loadFogImages runs after each roll so the images match the flags.
    */
   private static void initClouds() {
      int cloudRoll;
      if ((cloudRoll = MathUtil.abs(MathUtil.randomRange(0, 2))) == 0) {
         cloudCount = MathUtil.abs(MathUtil.randomRange(2, 5));
         loadFogImages();
      }

      int fogRoll;
      if ((fogRoll = MathUtil.abs(MathUtil.randomRange(0, 2))) == 0) {
         fogEnabled = true;
         loadFogImages();
      }

   }

   /**
    * Reads the screen size and resets Overlay on every call, but rebuilds layers only when the id
    * differs from the last one loaded or the stored type is not 0; an id of -1 never rebuilds.
    */
   public static void loadBackground(int id) {
      screenWidth = Device.screenWidth;
      // Integer maths for two thirds of the height: a height of 320 gives 640 / 3 = 213.
      horizonY = (screenHeight = Device.screenHeight) << 1;
      horizonY /= 3;
      new StringBuffer("load bg id= ").append(id).append(" lastBgID= ").append(lastBgId).append(" last type= ").append(lastBgType);
      MathUtil.trace();
      Overlay.reset();
      if (lastBgId != id || lastBgType != 0) {
         if (id != -1) {
            MathUtil.trace();
            lastBgId = (byte)id;
            lastBgType = 0;
            // Defaults for five layers; cases below replace them where an id needs different
            // scrolling or drift.
            layerParallax = new int[]{1, 2, 3, 7, 8};
            layerOffsets = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
            layerSpeeds = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
            bgId = id;
            initialized = false;
            layerImages = null;
            sunImage = null;
            // The shared cache is emptied on each rebuild.
            Cache.items.removeAllElements();
            MathUtil.trace();
            GameState3.primarySpawner = null;
            GameState3.secondarySpawner = null;
            // Clearing fog and clouds before the switch means only ids that call initClouds can
            // turn them on.
            fogEnabled = false;
            cloudCount = 0;
            // Each case sets layerCount, which is the number of image files loaded next, and may
            // add spawners (only when not disabled) and Overlay spawns; an id without a case keeps
            // the layerCount from the previous load.
            switch(bgId) {
            case 0:
               initClouds();
               if (!disabled) {
                  GameState3.primarySpawner = new Spawner((byte)1, 5);
                  GameState3.secondarySpawner = new Spawner((byte)1, 5);
               }

               Overlay.spawn();
               Overlay.spawn();
               // Id 0 uses four layers with its own parallax divisors.
               layerParallax = new int[]{1, 3, 5, 7};
               layerCount = 4;
               break;
            case 1:
               if (!disabled) {
                  GameState3.primarySpawner = new Spawner((byte)1, 5);
                  GameState3.secondarySpawner = new Spawner((byte)1, 5);
               }

               Overlay.spawn();
               Overlay.spawn();
               layerCount = 4;
               break;
            case 2:
               initClouds();
               Overlay.spawn();
               Overlay.spawn();
               // Only layer index 2 drifts, starting at 1 and gaining 2 / Graphics2.scale per
               // frame.
               layerOffsets = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F};
               layerSpeeds = new float[]{0.0F, 0.0F, 2.0F, 0.0F, 0.0F};
               layerCount = 5;
               break;
            case 6:
               initClouds();
               if (!disabled) {
                  GameState3.primarySpawner = new Spawner((byte)3, 40);
                  GameState3.secondarySpawner = new Spawner((byte)3, 20);
               }

               Overlay.spawn();
               Overlay.spawn();
               layerOffsets = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F};
               layerSpeeds = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F};
               layerCount = 5;
               break;
            case 7:
               initClouds();
               if (!disabled) {
                  GameState3.primarySpawner = new Spawner((byte)1, 5);
                  GameState3.secondarySpawner = new Spawner((byte)1, 5);
               }

               Overlay.spawn();
               Overlay.spawn();
               layerCount = 4;
               break;
            case 8:
               Overlay.spawn();
               Overlay.spawn();
               layerOffsets = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 0.0F};
               layerSpeeds = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 0.0F};
               layerCount = 5;
               break;
            case 11:
               layerCount = 4;
               break;
            case 12:
               initClouds();
               layerOffsets = new float[]{1.0F, 1.0F, 0.0F, 0.0F, 0.0F};
               layerSpeeds = new float[]{2.0F, 1.0F, 0.0F, 0.0F, 0.0F};
               layerCount = 3;
               break;
            case 14:
               Overlay.spawn();
               Overlay.spawn();
               layerCount = 4;
               break;
            case 15:
               initClouds();
               Overlay.spawn();
               Overlay.spawn();
               layerCount = 4;
               break;
            case 16:
               layerCount = 3;
               break;
            case 17:
               initClouds();
               layerCount = 3;
            }

            MathUtil.trace();
            int[] unusedTable = MathUtil.table;
            // Returning here skips the code that sets loaded to true, so drawBackground keeps
            // using the fallback path.
            if (disabled) {
               // reduced mode only uses a single tiled image
               tileImage = GameCanvas.loadImage("/bg/b151.png");
               return;
            }

            // Any exception from loading or placing the layers is caught, and loaded still ends up
            // true below, so the drawing code must cope with partly filled arrays.
            try {
               if (!disabled) {
                  layerImages = new Image[layerCount];
                  layerWidths = new int[layerCount];
                  layerHeights = new int[layerCount];
                  bottomPixels = new int[layerCount];
                  topPixels = new int[layerCount];
                  MathUtil.trace();

                  for(int i = 0; i < layerCount; ++i) {
                     new StringBuffer("5 i= ").append(i).append(" link= /bg/b").append(bgId).append(i).append(".png");
                     MathUtil.trace();
                     // The id and the layer index are joined as digits: id 14 with layer 2 gives
                     // /bg/b142.png.
                     layerImages[i] = GameCanvas.loadImage(new StringBuffer("/bg/b").append(bgId).append(i).append(".png").toString());
                     MathUtil.trace();
                     if (layerImages[i] != null) {
                        // sample the top and bottom center pixels to extend the layer with solid color
                        int[] topPixel = new int[1];
                        // Reads the single pixel at half the pixel width in row 0.
                        layerImages[i].getRGB(topPixel, 0, 1, Graphics2.getPixelWidth(layerImages[i]) / 2, 0, 1, 1);
                        MathUtil.trace();
                        topPixels[i] = topPixel[0];
                        int[] bottomPixel = new int[1];
                        layerImages[i].getRGB(bottomPixel, 0, 1, Graphics2.getPixelWidth(layerImages[i]) / 2, Graphics2.getPixelHeight(layerImages[i]) - 1, 1, 1);
                        MathUtil.trace();
                        bottomPixels[i] = bottomPixel[0];
                        layerWidths[i] = Graphics2.getLogicalWidth(layerImages[i]);
                        layerHeights[i] = Graphics2.getLogicalHeight(layerImages[i]);
                     } else if (layerCount > 1) {
                        MathUtil.trace();
                        layerImages[i] = GameCanvas.loadImage(new StringBuffer("/bg/b").append(bgId).append("0.png").toString());
                        layerWidths[i] = Graphics2.getLogicalWidth(layerImages[i]);
                        layerHeights[i] = Graphics2.getLogicalHeight(layerImages[i]);
                     }
                  }

                  MathUtil.trace();
               }

               // Layer 0 is anchored to horizonY plus a margin for each id, and each farther layer
               // is stacked above the previous one by subtracting its own height and adding a gap;
               // with horizonY 213 and heights 100, 80, 60, 50, id 0 gives tops of 163, 113, 93
               // and 83.
               switch(bgId) {
               case 0:
                  layerTops[0] = horizonY - layerHeights[0] + 50;
                  layerTops[1] = layerTops[0] - layerHeights[1] + 30;
                  layerTops[2] = layerTops[1] - layerHeights[2] + 40;
                  layerTops[3] = layerTops[2] - layerHeights[3] + 40;
                  break;
               case 1:
                  layerTops[0] = horizonY - layerHeights[0] + 200;
                  layerTops[1] = layerTops[0] - layerHeights[1];
                  layerTops[2] = layerTops[1] - 90;
                  layerTops[3] = layerTops[2] - 25;
                  break;
               case 2:
                  layerTops[0] = horizonY - layerHeights[0] + 150;
                  layerTops[1] = layerTops[0] - layerHeights[1] - 60;
                  layerTops[2] = layerTops[1] - layerHeights[2] - 40;
                  layerTops[3] = layerTops[2] - layerHeights[3] - 10;
                  layerTops[4] = layerTops[3] - layerHeights[4];
                  break;
               case 6:
                  layerTops[0] = horizonY - layerHeights[0] + 100;
                  layerTops[1] = layerTops[0] - layerHeights[1] - 30;
                  layerTops[2] = layerTops[1] - layerHeights[2] + 10;
                  layerTops[3] = layerTops[2] - layerHeights[3] + 15;
                  layerTops[4] = layerTops[3] - layerHeights[4] + 15;
                  break;
               case 7:
                  layerTops[0] = horizonY - layerHeights[0] + 20;
                  layerTops[1] = layerTops[0] - layerHeights[1] + 10;
                  layerTops[2] = layerTops[1] - layerHeights[2] + 20;
                  layerTops[3] = layerTops[1] - layerHeights[2] - 60;
                  break;
               case 8:
                  layerTops[0] = horizonY - layerHeights[0] + 150;
                  layerTops[1] = layerTops[0] - layerHeights[1];
                  layerTops[2] = layerTops[1] - layerHeights[2];
                  layerTops[3] = layerTops[2] - layerHeights[3] + 40;
                  layerTops[4] = layerTops[3] - layerHeights[4];
                  break;
               case 11:
                  layerTops[0] = horizonY - layerHeights[0] + 80;
                  layerTops[1] = layerTops[0] - layerHeights[1];
                  layerTops[2] = layerTops[1] - layerHeights[2] + 10;
                  layerTops[3] = layerTops[2] - layerHeights[3] + 70;
                  break;
               case 12:
                  // Id 12 ignores the image heights and steps every layer up by a fixed 40 px.
                  layerTops[0] = horizonY + 40;
                  layerTops[1] = layerTops[0] - 40;
                  layerTops[2] = layerTops[1] - 40;
                  break;
               case 14:
                  layerTops[0] = horizonY - layerHeights[0] + 80;
                  layerTops[1] = layerTops[0] - layerHeights[1] - 5;
                  layerTops[2] = layerTops[1] - layerHeights[2] + 10;
                  layerTops[3] = layerTops[2] - layerHeights[3] + 20;
                  break;
               case 15:
                  layerTops[0] = horizonY - layerHeights[0] + 60;
                  layerTops[1] = layerTops[0] - layerHeights[1] - 15;
                  layerTops[2] = layerTops[1] - layerHeights[2] + 10;
                  layerTops[3] = layerTops[2] - layerHeights[3] - 30;
                  break;
               case 16:
                  layerTops[0] = horizonY - layerHeights[0] + 90;
                  layerTops[1] = layerTops[0] - layerHeights[1];
                  layerTops[2] = layerTops[1] - layerHeights[2] - 50;
                  break;
               case 17:
                  layerTops[0] = horizonY - 60;
                  layerTops[1] = layerTops[0] - 40;
                  layerTops[2] = layerTops[1] - 40;
                  break;
               default:
                  break;
               }

               MathUtil.trace();
               // Start positions for up to five clouds, spread around the screen centre at fixed
               // heights.
               layerX = new int[]{screenWidth / 2 - 40, screenWidth / 2 + 40, screenWidth / 2 - 100, screenWidth / 2 - 80, screenWidth / 2 - 120};
               layerY = new int[]{130, 100, 150, 140, 80};
               // Only id 8 stores a sun image, placed 60 px below the top of layer 3; the reload
               // earlier set sunImage to null, so every other id leaves it null.
               if (bgId != 6 && bgId != 0 && bgId != 2) {
                  if (bgId == 8) {
                     sunImage = GameCanvas.loadImage(new StringBuffer("/bg/sun9").append(".png").toString());
                     GameCanvas.loadImage(new StringBuffer("/bg/sun10").append(".png").toString());
                     sunX = screenWidth / 2 - 30;
                     sunY = layerTops[3] + 60;
                  } else if (id == 12) {
                     GameCanvas.loadImage("/bg/cl2.png");
                  } else if (bgId != 11 && bgId != 7 && bgId != 17 && bgId != 15) {
                     sunImage = null;
                  }
               }

               MathUtil.trace();
            } catch (Exception e) {
               MathUtil.trace();
            }

            loaded = false;
            if (false == false) {
               loaded = true;
            }

         }
      }
   }

   /**
    * layer is 1-based and shift sets the vertical parallax: the layer is drawn at layerTops minus
    * (cameraY >> shift), so a larger shift means less vertical movement.
    */
   private static void drawLayer(Graphics2 g, int layer, int shift, int topColor, int bottomColor) {
      try {
         int index = layer - 1;
         if (layerOffsets[index] != 0.0F) {
            layerOffsets[index] += layerSpeeds[index] / Graphics2.scale;
         }

         int cameraY = Camera.shakeY;
         float cameraX = (float)Camera.shakeX;
         if (layerParallax[index] != 0) {
            // The start x is minus ((cameraX + drift) / (2 * parallax)) modulo the width, and each
            // step is width - 1 so neighbouring tiles overlap by one pixel; cameraX 300, parallax
            // 3 and width 128 give 50 % 128, a start of -50, then tiles at 77 and 204.
            for(float x = -((cameraX + layerOffsets[index]) / (float)(layerParallax[index] << 1) % (float)layerWidths[index]); x < (float)screenWidth; x += (float)(layerWidths[index] - 1)) {
               g.drawImage(layerImages[index], x, layerTops[index] - (shift > 0 ? cameraY >> shift : 0), 0);
            }
         } else {
            // A divisor of 0 means no horizontal scroll: the tiles start at x 0.
            for(int x = 0; x < screenWidth; x += layerWidths[index]) {
               g.drawImage(layerImages[index], x, layerTops[index] - (shift > 0 ? cameraY >> shift : 0), 0);
            }
         }

         // drawBackground passes a top colour only for the farthest layer, so in those calls the
         // sky branch fills from the top of the screen down to the layer's top.
         if (topColor != -1) {
            if (index == layerCount - 1) {
               fillSkyBand(g, topColor, 0, -(cameraY >> shift), screenWidth, layerTops[index], shift);
            } else {
               fillGroundBand(g, topColor, 0, layerTops[index - 1] + layerHeights[index - 1], screenWidth, layerTops[index] - (layerTops[index - 1] + layerHeights[index - 1]), shift);
            }
         }

         if (bottomColor == -1) {
            return;
         }

         // The nearest layer's band reaches the bottom of the screen; every other layer's band
         // runs from its own bottom to the nearer layer's top plus 200 px, so it stays covered as
         // the camera moves.
         if (index == 0) {
            fillGroundBand(g, bottomColor, 0, layerTops[index] + layerHeights[index], screenWidth, screenHeight - (layerTops[index] + layerHeights[index]), shift);
            return;
         }

         fillGroundBand(g, bottomColor, 0, layerTops[index] + layerHeights[index], screenWidth, layerTops[index - 1] - (layerTops[index] + layerHeights[index]) + 200, shift);
      } catch (Exception e) {
         // drawing errors are ignored
      }

   }

   /**
    * Paints the whole backdrop in screen coordinates; when the current scene is not the clock
    * scene, the translation and clip are reset to the full screen first.
    */
   public static void drawBackground(Graphics2 g) {
      if (GameCanvas.currentScene != Clock.getScene()) {
         g.translate(-g.getOriginX(), -g.getOriginY());
         g.setClip(0, 0, Device.screenWidth, Device.screenHeight);
      }

      if (Camera.state == 4) {
         // When the camera state is 4, the screen alternates every two frames between 0 (black)
         // and 0xFFFFFF (white).
         g.setColor(GameCanvas.frameCounter % 4 > 1 ? 0 : 16777215);
         g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
         if (!disabled) {
            // Clouds are drawn in world space, and the translation is then set back to zero by
            // undoing the current origin.
            g.translate(-Camera.shakeX, -Camera.shakeY);
            drawClouds(g);
            g.translate(-g.getOriginX(), -g.getOriginY());
         }

      } else {
         // Fallback: a solid fill, tileImage scrolled at a quarter of camera x and placed at
         // mid-screen plus shakeY / 8, and a second fill below it; for example shakeX 100 with a
         // 64 px tile gives a start of -25.
         if (!loaded || disabled || !DownloadState.finished || !DownloadState.succeeded) {
            g.setColor(8567981);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (tileImage != null) {
               for(int x = -((Camera.shakeX >> 2) % Graphics2.getLogicalWidth(tileImage)); x < GameCanvas.screenWidth; x += Graphics2.getLogicalWidth(tileImage)) {
                  g.drawImage(tileImage, x, (Camera.shakeY >> 3) + GameCanvas.screenHeight / 2, 0);
               }
            }

            g.setColor(5014416);
            g.fillRect(0, (Camera.shakeY >> 3) + GameCanvas.screenHeight / 2 + (tileImage != null ? Graphics2.getLogicalHeight(tileImage) : 0), screenWidth, GameCanvas.screenHeight);
         } else {
            // Each id draws its farthest layer first so nearer layers cover it, and farther layers
            // use larger shifts so they move less vertically.
            if (bgId == 0) {
               drawLayer(g, 4, 12, topPixels[3], bottomPixels[3]);
               drawLayer(g, 3, 8, -1, bottomPixels[2]);
               drawLayer(g, 2, 6, -1, bottomPixels[1]);
               drawLayer(g, 1, 4, -1, -1);
               // Id 0 adds a fixed 200 px band under the nearest layer.
               fillGroundBand(g, 734785, 0, layerTops[0] + layerHeights[0], screenWidth, 200, 4);
            }

            if (bgId == 1) {
               // The sky band moves at one eighth of camera y, or one quarter once the camera is
               // above -50: shakeY -80 gives -20 instead of -10.
               int skyOffset = Camera.shakeY >> 3;
               if (Camera.shakeY < -50) {
                  skyOffset = Camera.shakeY >> 2;
               }

               drawLayer(g, 4, 6, -1, -1);
               fillGroundBand(g, bottomPixels[3], 0, layerTops[3] + layerHeights[3], screenWidth, 200, 6);
               drawLayer(g, 3, 3, -1, -1);
               fillSkyBand(g, topPixels[2], 0, -skyOffset, screenWidth, layerTops[2], 3);
               fillGroundBand(g, bottomPixels[2], 0, layerTops[2] + layerHeights[2], screenWidth, 200, 3);
               drawLayer(g, 2, 2, -1, -1);
               drawLayer(g, 1, 1, -1, bottomPixels[0]);
            }

            if (bgId == 2) {
               drawLayer(g, 5, 20, topPixels[4], bottomPixels[4]);
               drawLayer(g, 4, 16, -1, topPixels[2]);
               drawLayer(g, 3, 10, -1, bottomPixels[2]);
               drawLayer(g, 2, 4, -1, bottomPixels[1]);
               drawLayer(g, 1, 2, -1, bottomPixels[0]);
               if (sunImage != null) {
                  g.drawImage(sunImage, sunX, sunY, 0);
               }
            }

            if (bgId == 6) {
               drawLayer(g, 5, 10, topPixels[4], bottomPixels[4]);
               // For ids 6 and 8, the Overlay is drawn between the farthest layer and the next
               // one.
               Overlay.draw(g);
               drawLayer(g, 4, 7, -1, bottomPixels[3]);
               drawLayer(g, 3, 4, -1, bottomPixels[2]);
               drawLayer(g, 2, 3, -1, bottomPixels[1]);
               drawLayer(g, 1, 2, -1, bottomPixels[0]);
            }

            if (bgId == 7) {
               drawLayer(g, 4, 12, topPixels[3], bottomPixels[3]);
               drawLayer(g, 3, 10, -1, bottomPixels[2]);
               drawLayer(g, 2, 8, -1, bottomPixels[1]);
               drawLayer(g, 1, 6, -1, bottomPixels[0]);
            }

            if (bgId == 8) {
               drawLayer(g, 5, 10, topPixels[4], bottomPixels[4]);
               Overlay.draw(g);
               drawLayer(g, 4, 7, -1, bottomPixels[3]);
               drawLayer(g, 3, 4, -1, bottomPixels[2]);
               drawLayer(g, 2, 3, -1, bottomPixels[1]);
               drawLayer(g, 1, 2, -1, bottomPixels[0]);
            }

            if (bgId == 11) {
               drawLayer(g, 4, 6, topPixels[3], bottomPixels[3]);
               drawLayer(g, 3, 5, -1, bottomPixels[2]);
               drawLayer(g, 2, 4, -1, bottomPixels[1]);
               drawLayer(g, 1, 3, -1, bottomPixels[0]);
            }

            if (bgId == 12) {
               // Id 12 fills the whole screen first, then draws its layers with a fixed band
               // colour.
               g.setColor(9161471);
               g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
               drawLayer(g, 3, 4, -1, 14417919);
               drawLayer(g, 2, 3, -1, 14417919);
               drawLayer(g, 1, 2, -1, 14417919);
            }

            if (bgId == 14) {
               drawLayer(g, 4, 6, topPixels[3], bottomPixels[3]);
               drawLayer(g, 3, 5, -1, bottomPixels[2]);
               drawLayer(g, 2, 4, -1, bottomPixels[1]);
               drawLayer(g, 1, 3, -1, bottomPixels[0]);
            }

            if (bgId == 15) {
               drawLayer(g, 4, 6, topPixels[3], bottomPixels[3]);
               drawLayer(g, 3, 5, -1, bottomPixels[2]);
               drawLayer(g, 2, 4, -1, bottomPixels[1]);
               drawLayer(g, 1, 3, -1, bottomPixels[0]);
            }

            if (bgId == 16) {
               drawLayer(g, 3, 5, topPixels[2], bottomPixels[2]);
               drawLayer(g, 2, 4, -1, bottomPixels[1]);
               drawLayer(g, 1, 3, -1, bottomPixels[0]);
            }

            if (bgId == 17) {
               drawLayer(g, 3, 5, topPixels[2], bottomPixels[2]);
               drawLayer(g, 2, 4, -1, bottomPixels[1]);
               drawLayer(g, 1, 3, -1, bottomPixels[0]);
            }

            g.translate(-Camera.shakeX, -Camera.shakeY);
            drawClouds(g);
            g.translate(-g.getOriginX(), -g.getOriginY());
         }

      }
   }

   /**
    * Uses the absolute value of camera y, so the band only ever grows upward: its top moves up by
    * |cameraY| >> shift while its height grows by the same amount, keeping the bottom edge at y +
    * height; y 0, height 80, cameraY -64 and shift 4 give a top of -4 and a height of 84.
    */
   private static void fillSkyBand(Graphics2 g, int color, int x, int y, int width, int height, int shift) {
      // x is ignored; bands always start at the left edge
      g.setColor(color);
      int cameraY = Camera.shakeY;
      g.fillRect(0, y - (Math.abs(cameraY) >> shift), width, height + (shift != 0 ? Math.abs(cameraY) >> shift : 0));
   }

   /**
    * Uses the signed camera y: the top moves by cameraY >> shift and the height changes by the
    * same amount, so the bottom stays at y + height; y 200, height 50, cameraY 32 and shift 3 give
    * 196 and 54, while shift 0 leaves the rectangle unchanged.
    */
   private static void fillGroundBand(Graphics2 g, int color, int x, int y, int width, int height, int shift) {
      // x is ignored; bands always start at the left edge
      g.setColor(color);
      int cameraY = Camera.shakeY;
      g.fillRect(0, y - (shift != 0 ? cameraY >> shift : 0), width, height + (shift != 0 ? cameraY >> shift : 0));
   }

   /**
    * Resets every static to zero or null; unlike initStatics it leaves lastBgId and lastBgType
    * both at 0, so a later loadBackground(0) skips the rebuild, and layerTops is re-created only
    * by initStatics.
    */
   public static void clears() {
      tileImage = null;
      loaded = false;
      sunImage = null;
      layerX = null;
      layerY = null;
      sunX = 0;
      sunY = 0;
      disabled = false;
      bgId = 0;
      layerTops = null;
      topPixels = null;
      bottomPixels = null;
      layerImages = null;
      layerParallax = null;
      layerOffsets = null;
      layerSpeeds = null;
      layerCount = 0;
      lastBgId = 0;
      lastBgType = 0;
      layerWidths = null;
      layerHeights = null;
      screenWidth = 0;
      screenHeight = 0;
      horizonY = 0;
      fogEnabled = false;
      cloudCount = 0;
      cloudImage = null;
      fogImage = null;
      cloudWidth = 0;
      fogOffset = 0;
      fogY = 0;
      initialized = false;
   }
}
