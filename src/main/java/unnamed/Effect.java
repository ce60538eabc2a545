/*
 * Creates, animates and draws short-lived visual effects such as explosions, teleport flashes,
 * icons that follow a player and lightning bolts. Each constructor records the position and type,
 * loads the image and sprite sheet that type needs into static caches on first use, and adds the
 * new effect to TrainingScreen.exsList. update() and draw() both branch on effectType: update()
 * moves the effect, advances its frame and removes it from exsList when that type's end condition
 * is met, and draw() renders it. clears() releases the shared caches together.
 */
package unnamed;

import selnoVo.GameCanvas;
import javax.microedition.lcdui.Image;

public final class Effect {
	/**
	 * Static image cache shared by every instance; each stays null until a constructor first needs
	 * that type, and clears() resets it.
	 */
	public static Image imgEx3,imgTeleport,imgWaterBum,imgMua,imgBomNguyenTu,imgElectric,
	imgPoisonAttack,imgFreeze,imgKhoiDoc,imgEff,imgTangHinh,imgSpare;
	
	/**
	 * Sprite sheets built from the cached images; each type's cell size is fixed where the sheet
	 * is first created.
	 */
	public static SpriteSheet spriteEff,spriteTangHinh,spriteEx3,spriteTeleport,
	spriteWaterBum,spriteMua,spriteBomNguyenTu,spriteElectric,spritePoisonAttack,spriteFreeze,spriteKhoiDoc;	
	/** Vị trí của effect*/
	private int posX,posY;
	/**
	 * Diameter of the type 12 filled circle; draw() grows it by 60 on each call.
	 */
	private int ringRadius;
	/**
	 * Counts updates since the last frame change; the frame advances when this exceeds frameDelay,
	 * so a delay of 1 advances every second update.
	 */
	private int tickCounter;
	
	/** Kiểu effect*/
	private byte subType;
	private byte effectType;
	private SpriteSheet sprite;
	private int frame = 0;
	private int frameDelay = 1;
	/**
	 * Passed to Item.drawIcon as the icon to draw for types 4 and 5.
	 */
	private short param;
	
	
	/**
	 * Used by type 5: the rising icon is removed once posY goes above this, 50 pixels over its
	 * starting height.
	 */
	private int riseLimitY;
	/**
	 * Index into PlayerManager.players of the player that types 3, 4 and 5 follow.
	 */
	private byte targetIndex;
	/**
	 * Type 16 lifetime counter; draw() drops the bolt's layers as it passes 25, 30, 35 and 40.
	 */
	private int flashTimer;
	/**
	 * End point of the line drawn by type 16 and the aim point for type 17.
	 */
	private int endX, endY;

	private int midX, midY;				// điểm giữa tạm dùng tính toán
	private int maxSteps ;				// số bước
	private int stepCounter;			// bộ đếm bước
	/**
	 * Main bolt points, stored in thousandths of a pixel; draw() divides by 1000.
	 */
	private ObjectList pathPoints;		// vec point thẳng
	/**
	 * Branch points in the same units; a point whose x is -1 marks the end of one branch, and
	 * draw() skips any segment that touches it.
	 */
	private ObjectList subPathPoints;	// vec points cong


	public Effect(int x, int y,byte type) {
		this.posX = x;
		this.posY = y;
		// When Background.disabled, types 7, 8 and 9 are replaced by the plain explosion type 0
		// before anything is loaded.
		if(Background.disabled&&(type==8||type==9||type==7)){
			type = 0;
		}
		effectType = type;
		// Loads the image this type needs; types 0 and 13 share one image, and so do 8 and 9.
		switch (effectType) {
		case 0:
		case 13:
			if (imgEx3 == null) {
				imgEx3 = GameCanvas.loadImageFromRes("/eff/ex3.png");
			}
			break;
		case 1:
			if(imgTeleport==null){
				imgTeleport = GameCanvas.loadImageFromRes("/eff/teleport_eff.png");
			}
			break;
		case 2:
			if (imgWaterBum == null) {
				imgWaterBum = GameCanvas.loadImageFromRes("/eff/waterBum.png");
			}
			break;

		case 6:// mua
			if (imgMua == null) {
				imgMua = GameCanvas.loadImageFromRes("/eff/mua.png");
			}
			break;
		case 7:// bom nguyen tu
			if (imgBomNguyenTu == null) {
				imgBomNguyenTu = GameCanvas
						.loadImageFromRes("/eff/bomnguyentu.png");
			}
			break;
		case 8:
		case 9:
			if (imgElectric == null) {
				imgElectric = GameCanvas
						.loadImageFromRes("/eff/electric.png");
			}
			break;
		case 10:// poison attack
			if(imgPoisonAttack==null){
				imgPoisonAttack = GameCanvas.loadImageFromRes("/eff/poison-attack.png");
			}
			break;
		case 14:
			if(imgFreeze==null){
				imgFreeze = GameCanvas.loadImageFromRes("/eff/freeze.png");
			}
			break;
		case 15:
			if(imgKhoiDoc==null){
				imgKhoiDoc = GameCanvas.loadImageFromRes("/eff/khoidoc.png");
			}
			break;
		}


		// Wraps the image in a sprite sheet with this type's cell width and height; it must run
		// after the first switch so the image is already loaded.
		switch (effectType) {
		case 0:
		case 13:
			if (spriteEx3 == null)
				spriteEx3 = new SpriteSheet(imgEx3, 59, 64);
			sprite = spriteEx3;
			break;
		case 1:// teleport
			if(spriteTeleport==null){
				spriteTeleport = new SpriteSheet(imgTeleport,32,32);
			}
			sprite = spriteTeleport;
			break;
		case 2:
			if(spriteWaterBum == null){
				spriteWaterBum = new SpriteSheet(imgWaterBum, 32, 48);
			}
			sprite = spriteWaterBum;
			break;
		case 6:// mua
			if(spriteMua==null){
				spriteMua = new SpriteSheet(imgMua, 13, 7);
			}
			sprite  = spriteMua;
			break;
		case 7: // bom nguyen tu
			if(spriteBomNguyenTu==null){
				spriteBomNguyenTu = new SpriteSheet(imgBomNguyenTu, 48, 62);
			}
			sprite = spriteBomNguyenTu;
			break;
		case 8:
		case 9:
			if(spriteElectric==null){
				spriteElectric = new SpriteSheet(imgElectric, 59, 64);
			}
			sprite = spriteElectric;
			break;
		case 10:
			if(spritePoisonAttack==null){
				spritePoisonAttack = new SpriteSheet(imgPoisonAttack, 12, 12);
			}
			sprite = spritePoisonAttack;
		break;
		case 14:
			if (spriteFreeze==null) {
				spriteFreeze = new SpriteSheet(imgFreeze,40,40);
			}
			sprite = spriteFreeze;
			break;
		case 15:
			if (spriteKhoiDoc==null) {
				spriteKhoiDoc = new SpriteSheet(imgKhoiDoc,32,32);
			}
			sprite = spriteKhoiDoc;
			break;

		}
		
		// From here exsList holds the effect, and update() takes it out when the type's end
		// condition is met.
		TrainingScreen.exsList.addElement(this);
	}

	/**
	 * Builds effects tied to a player index, with an icon param and a sub type; sub types 4 and 34
	 * switch to the invisibility sprite whatever the main type.
	 */
	public Effect(int x, int y, byte type,byte ind,byte sub_type,short param) {
		this.posX = x;
		this.posY = y;
		this.param = param;
		effectType = type;
		subType = sub_type;
		targetIndex = ind;
		switch (effectType) {
		case 3:
			if(imgEff==null){
				imgEff = GameCanvas.loadImageFromRes("/eff/Eff.png");
			}
			if(spriteEff==null){
				spriteEff = new SpriteSheet(imgEff, 40, 40);
			}
			sprite = spriteEff;
			break;
		case 5:
			// Example: y = 100 gives posY = 76 and riseLimitY = 26, so the icon rises one pixel
			// per update and is removed after 51 updates.
			posY -= 24;
			riseLimitY = posY - 50;
			break;
		}
		if(subType==4||subType==34){
			if(imgTangHinh==null){
				imgTangHinh = GameCanvas.loadImageFromRes("/eff/tangHinhEffect.png");
			}
			if(spriteTangHinh == null){
				spriteTangHinh = new SpriteSheet(imgTangHinh, 24, 32);
			}
			sprite = spriteTangHinh;
		}
		TrainingScreen.exsList.addElement(this);
	}

	public Effect(int x, int y,int a,int b,byte type){
		posX = x;
		posY = y;
		endX = a;
		endY = b;
		effectType = type;
		switch(effectType){
		// Lightning: the bolt aims 30 pixels beyond the end point along the same direction, so it
		// visibly passes through the target.
		case 17:
			pathPoints = new ObjectList("vec eff thor");
			maxSteps = 10;
			subPathPoints = new ObjectList("vec sub eff thor");
			// tính toán điểm giữa tạm trước
			int index = MathUtil.atan2Angle(endX - x, endY - y);
			int distance = MathUtil.abs(distance(x, y, endX, endY)) + 30;
			// The division by 1000 treats the MathUtil cos and sin results as thousandths; with a
			// 100 pixel gap, distance is 130 and the middle point lies 130 pixels along the aim
			// direction.
			midX = x + (MathUtil.cos(index) * distance) / 1000;
			midY = y + (MathUtil.sin(index) * distance) / 1000;
			genEffLightning(x, y, midX, midY, true);
			break;
		}
		TrainingScreen.exsList.addElement(this);
	}
	

	/**
	 * Returns the Euclidean distance truncated to an int; the coordinate differences must be small
	 * enough that the squared sum fits in an int.
	 */
	private static int distance(int x1, int y1, int x2, int y2) {
		return (int) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}

	// nhánh
	private void genEffLightning(int x1, int y1, int x2, int y2, boolean main) {
		int sum = 0;
		int Number = distance(x1, y1, x2, y2) / 15 + MathUtil.randomInt(3);
		int rdom = MathUtil.randomInt(2);
		int suy = MathUtil.atan2Angle(x2 - x1, y2 - y1);
		for (int i = 0; i < Number; i++) {
			Point2 point = new Point2();
			if (i == 0) {
				point.x = x1 * 1000;
				point.y = y1 * 1000;
			} else {
				Point2 lastPoint = (Point2) pathPoints.elementAt(i - 1);
				int add = 20 + MathUtil.nonZeroRandom(10);
				int d = distance(lastPoint.x / 1000, lastPoint.y / 1000, x2, y2);
				// Point generation stops once within 25 pixels of the end point, or on the last
				// planned point.
				if (d >= 25 && i != Number - 1) {
					int angle = suy;
					int newAngle;
					// sum holds the total angle drift; past 50 the next turn is forced back the
					// other way so the bolt keeps heading toward the end. Example: sum = 60 makes
					// the next turn subtract 5–50.
					if (MathUtil.abs(sum) > 50) {
						if (sum > 0) {
							newAngle = angle
									- (MathUtil.randomRange(5, 50));
						} else {
							newAngle = angle
									+ (MathUtil.randomRange(5, 50));
						}
					} else {
						// While the drift is small, turns alternate sides by index parity, with
						// rdom picking which parity turns left.
						newAngle = i % 2 == rdom ? angle
								- (MathUtil.randomRange(5, 50)) : angle
								+ (MathUtil.randomRange(5, 50));
					}
					sum += newAngle - angle;
					int fixedAngle = MathUtil.normalizeAngle(newAngle);
					// lastPoint is in thousandths and cos is scaled by 1000, so multiplying by add
					// moves the point add whole pixels.
					point.x = lastPoint.x + (MathUtil.cos(fixedAngle) * add);
					point.y = lastPoint.y + (MathUtil.sin(fixedAngle) * add);
					// Most main points sprout a side branch of 3–7 short segments that alternate
					// sides of the main point's angle.
					if (MathUtil.randomInt(6) < 5) {
						subPathPoints.addElement(point);
						int rInit = fixedAngle;
						Point2 lastSub = point;
						int rNumber = MathUtil.randomRange(3, 7);
						for (int layer = 0; layer < rNumber; layer++) {
							int addSub = 5 + MathUtil.nonZeroRandom(3);
							int rAngle = rInit;
							rAngle = layer % 2 == rdom ? rAngle
									- (MathUtil.randomRange(10, 40)) : rAngle
									+ (MathUtil.randomRange(10, 40));
							int fixedRAngle = MathUtil.normalizeAngle(rAngle);
							Point2 pr = new Point2();
							pr.x = lastSub.x
									+ (MathUtil.cos(fixedRAngle) * addSub);
							pr.y = lastSub.y
									+ (MathUtil.sin(fixedRAngle) * addSub);
							subPathPoints.addElement(pr);
							lastSub = pr;
						}
						// lastSub is the same object already appended inside the loop, so setting
						// x to -1 marks it in both places and cuts the drawn link to the next
						// branch.
						lastSub.x = -1;
						subPathPoints.addElement(lastSub);
					}
				} else {
					point.x = x2 * 1000;
					point.y = y2 * 1000;
					return;
				}

			}
			pathPoints.addElement(point);
		}
	}
	
	/**
	 * One animation tick: a type-specific follow or end check, then the shared frame advance.
	 * Nothing moves while BaseScreen.isBlinking().
	 */
	public final void update() {
		if (BaseScreen.isBlinking()) return;
		switch (effectType) {
		case 0:
		case 13:
		// Types 0, 13 and 11 end on reaching frame 5.
		case 11:if (frame == 5) {
			TrainingScreen.exsList.removeElement(this);
					return;
				}
			break;
		case 1:
			if (frame == 4) {
				TrainingScreen.exsList.removeElement(this);
				return;
			}
			break;
		case 2:
			if (frame == 4) {
				TrainingScreen.exsList.removeElement(this);
				return;
			}
			break;
		case 3:
			if (PlayerManager.players[targetIndex] != null) {
				posX = PlayerManager.players[targetIndex].x;
				posY = PlayerManager.players[targetIndex].y;
			}
			if (frame == 4) {
				TrainingScreen.exsList.removeElement(this);
				return;
			}
			break;
		case 4:// tang hinh

			// Type 4 tracks the player 13 pixels above its position. Sub type 3 ends when
			// buffActive clears, and sub types 4 and 34 end when the player is no longer
			// invisible; those two loop frames 0–3 in the meantime.
			if (PlayerManager.players[targetIndex] != null) {
				posX = PlayerManager.players[targetIndex].x;
				posY = PlayerManager.players[targetIndex].y-13;
				if(subType!=4&&subType!=34){
					if(subType==3){
						if(!PlayerManager.players[targetIndex].buffActive){
							TrainingScreen.exsList.removeElement(this);
							return;
						}
					}
				}else{
					if (!PlayerManager.players[targetIndex].invisible) {
						TrainingScreen.exsList.removeElement(this);
						return;
					}
					if(frame == 4){
						frame = 0;
					}
				}
			}
			break;
		case 5:
			// Follows the player's x while rising one pixel per update; there is no null check on
			// the player here.
			posX = PlayerManager.players[targetIndex].x;
			posY--;
			if (posY < riseLimitY) {
				TrainingScreen.exsList.removeElement(this);
				return;
			}
			break;
		case 6: 
			if (frame == 2) {
				TrainingScreen.exsList.removeElement(this);
			}
			break;
		case 7:
			if (frame == 3) {
				TrainingScreen.exsList.removeElement(this);
				return;
			}
			// With a delay of 3 the frame advances every fourth update.
			frameDelay = 3;
			break;
		case 8:
		case 9:
			// With a delay of 2 the frame advances every third update, and the effect ends at
			// frame 7.
			frameDelay = 2;
			if (frame == 7) {
				TrainingScreen.exsList.removeElement(this);
				return;
			}
			break;
		case 10:
			if (frame == 3) {
				TrainingScreen.exsList.removeElement(this);
				return;
			}
			break;
		case 14:
			frameDelay = 2;
			if(frame==4){
				TrainingScreen.exsList.removeElement(this);
			}
		break;
		case 15:
			frameDelay = 2;
			if (frame==4) {
				TrainingScreen.exsList.removeElement(this);
			}
		break;
		case 16:
			// The effect is removed when the counter reaches 41.
			flashTimer++;
			if (flashTimer > 40) {
				flashTimer = 0;
				TrainingScreen.exsList.removeElement(this);
			}
			break;
		case 17:
			// Removed after maxSteps updates (10).
			stepCounter ++;
			if( stepCounter >= maxSteps){
				TrainingScreen.exsList.removeElement(this);
			}
			break;
		}
		tickCounter++;
		if (tickCounter > frameDelay) {
			frame++;
			tickCounter = 0;
		}

	}
	
	public final void draw(ScaledGraphics g) {
		switch (effectType) {
		case 0:
		case 1:
		case 3:
		case 7:
		case 8:
		case 9:
		case 11:
		case 14:
		case 15:
			// Sprite types are drawn 12 pixels above their position.
			sprite.drawFrame(frame, posX, posY - 12, 0, 3, g,false);
			break;
		case 2:
			sprite.drawFrame(frame, posX, posY+6, 0, 33, g,false);
			break;
		case 4://tàng hình
			// For sub types other than 4 and 34, the icon is shown only while the player is not
			// invisible. It blinks, drawn when frameCounter % 10 is 3–9. The invisibility sprite
			// and icon are drawn only to the player itself or its own team.
			if(subType!=4&&subType!=34){
				if (!PlayerManager.players[targetIndex].invisible) {
					if (GameCanvas.frameCounter % 10 > 2) {
						Item.drawIcon(g, param, posX - 8,posY - 37);
					}
				}
			}else{
				if((PlayerManager.players[targetIndex].team==PlayerManager.players[TrainingScreen.selfIndex].team)||(targetIndex==TrainingScreen.selfIndex)){
					sprite.drawFrame(frame, posX, posY-2, 0,3, g,false);
					if (GameCanvas.frameCounter % 10 > 2) {
						Item.drawIcon(g, param, posX - 8,posY - 37);
					}
				}
			}
			
			break;
		case 5:
			Item.drawIcon(g, param, posX - 8,posY);
			break;
		case 6:// mua
			sprite.drawFrame(frame, posX, posY-5, 0, 3, g,false);
			break;
		case 10:// poison
			sprite.drawFrame(frame, posX, posY-6, 0, 3, g,false);
			break;
		case 12:// nổ target
			// The ring grows inside draw(), so its life counts draw calls: radii 0, 60, …, 960 are
			// drawn, and the 17th call removes it.
			MathUtil.noOp();
			g.setColor(0xffffff);
			g.fillArc(posX - ringRadius / 2, posY - ringRadius / 2, ringRadius,
					ringRadius, 0, 360);
			ringRadius += 60;
			if (ringRadius > 1000) {
				posX = 0;
				ringRadius = 0;
				TrainingScreen.exsList.removeElement(this);
				return;
			}
			break;
		case 13:// nổ leng keng
			// Draws nine copies: the center, four diagonal ones at 10 pixels and four on the axes
			// at 20 pixels.
			sprite.drawFrame(frame, posX, posY-12, 0, 3, g,false);
			sprite.drawFrame(frame, posX + 10, posY - 12 + 10, 0, 3, g,false);
			sprite.drawFrame(frame, posX - 10, posY - 12 + 10, 0, 3, g,false);
			sprite.drawFrame(frame, posX + 10, posY - 12 - 10, 0, 3, g,false);
			sprite.drawFrame(frame, posX - 10, posY - 12 - 10, 0, 3, g,false);
			sprite.drawFrame(frame, posX, posY - 12 + 20, 0, 3, g,false);
			sprite.drawFrame(frame, posX, posY - 12 - 20, 0, 3, g,false);
			sprite.drawFrame(frame, posX + 20, posY - 12, 0, 3, g,false);
			sprite.drawFrame(frame, posX - 20, posY - 12, 0, 3, g,false);
			break;

		// Two white lines and two orange lines; each drops out as flashTimer passes 25, 30, 35 and
		// 40, so the bolt thins before it vanishes.
		case 16: // sét
			if (flashTimer < 40) {
				g.setColor(0xffffff);
				if (flashTimer < 35)
					g.drawLine(posX, posY - 1, endX, endY - 1);
				g.drawLine(posX, posY + 2, endX, endY + 2);
			}
			if (flashTimer < 30) {
				g.setColor(0xFF6600);
				if (flashTimer < 25)
					g.drawLine(posX, posY, endX, endY);
				g.drawLine(posX, posY + 1, endX, endY + 1);
			}
			break;
		case 17:
			// The bolt flickers: it is drawn only when stepCounter % 5 is 0, 1 or 3.
			if(stepCounter%5<2||stepCounter%5==3){
			for (int i = 1; i < pathPoints.size(); i++) {
				Point2 pre = (Point2) pathPoints.elementAt(i - 1);
				Point2 curr = (Point2) pathPoints.elementAt(i);
				// bong
				g.setColor(0xFFF0F6F8);
				// Three offset pale lines form a glow around the blue core line drawn after them.
				g.drawLine(pre.x / 1000, pre.y / 1000 - 1, curr.x / 1000, curr.y / 1000 - 1);
				g.drawLine(pre.x / 1000, pre.y / 1000 + 1, curr.x / 1000, curr.y / 1000 + 1);
				g.drawLine(pre.x / 1000, pre.y / 1000 + 2, curr.x / 1000, curr.y / 1000 + 2);
				// line
				g.setColor(0xFFA8E3F6);
				g.drawLine(pre.x / 1000, pre.y / 1000, curr.x / 1000, curr.y / 1000);
			}
			for (int i = 1; i < subPathPoints.size(); i++) {
				Point2 pre2 = (Point2) subPathPoints.elementAt(i - 1);
				Point2 curr2 = (Point2) subPathPoints.elementAt(i);
				// Skips segments that touch a branch end marker, so separate branches are not
				// joined.
				if (curr2.x != -1&&pre2.x!=-1) {
					// bong
					g.setColor(0xFFF0F6F8);
					g.drawLine(pre2.x / 1000, pre2.y / 1000, curr2.x / 1000, curr2.y / 1000);
					g.drawLine(pre2.x / 1000, pre2.y / 1000 + 1, curr2.x / 1000, curr2.y / 1000 + 1);
				}
			}
			}
			break;

		}
	}

	static {
		Static.regClass(0X2E);
		cinitclone();
	}
	public static void cinitclone() {
	}
	/**
	 * Drops every cached image and sprite sheet so the next constructor reloads them; live effects
	 * keep their own sprite reference.
	 */
	public static void clears(){
		imgEx3 = null;
		imgTeleport = null;
		imgWaterBum = null;
		imgMua = null;
		imgBomNguyenTu  = null;
		imgElectric  = null;
		imgPoisonAttack  = null;
		imgFreeze  = null;
		imgKhoiDoc  = null;
		imgEff  = null;
		imgTangHinh  = null;
		imgSpare  = null;
		spriteEff  = null;
		spriteTangHinh  = null;
		spriteEx3  = null;
		spriteTeleport  = null;
		spriteWaterBum=null;
		spriteMua  = null;
		spriteBomNguyenTu  = null;
		spriteElectric  = null;
		spritePoisonAttack  = null;
		spriteFreeze  = null;
		spriteKhoiDoc  = null;
	}

}
