package app;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bullet-like effect with a body, a four-frame burst and an optional spark. Body and burst are
 * drawn centred on refX/refY, while the spark follows its own launch path.
 */
public final class Projectile {

    private int refX;
    private int refY;
    private Sprite bodySprite;
    private Sprite burstSprite;
    Sprite spark;
    int frame;
    private int tickCounter = 0;
    /**
     * Static, so every projectile's body shows the same frame at once.
     */
    static int frameIndex;
    static int counter = 0;
    boolean sparkEnabled;
    private float angleRadians;
    private float cosAngle;
    private float sinAngle;
    private float velX;
    private float velY;
    private int speed = 15;
    private float posX;
    private float posY;
    private int angleDegrees;
    private static Random random = new Random();
    public int drawX;
    public int drawY;

    /**
     * Creates a Projectile with a body sprite, a burst sprite and an optional spark sprite.
     * @param game the owning game canvas
     * @param x initial X in world coords
     * @param y initial Y in world coords
     * @param spriteIndex which sprite-bank index to use
     * @param hasSparkOnFall enables the spark and launches it
     * @param hasSparkOnMove creates and launches the spark without enabling it
     */
    Projectile(GameCanvas game, int x, int y, int spriteIndex,
    		boolean hasSparkOnFall, boolean hasSparkOnMove) {
    	this.refX = x;
    	this.refY = y;
    	this.tickCounter = 0;
    	this.frame = 0;

    	// body sprite from spriteFrames (2-frame animation)
    	this.bodySprite = new Sprite(
    			GameImages.spriteFrames[spriteIndex],
    			GameImages.spriteFrames[spriteIndex].getWidth() / 2,
    			GameImages.spriteFrames[spriteIndex].getHeight());

    	// burst sprite from sprite1Frames (4-frame animation)
    	this.burstSprite = new Sprite(
    			GameImages.sprite1Frames[spriteIndex],
    			GameImages.sprite1Frames[spriteIndex].getWidth() / 4,
    			GameImages.sprite1Frames[spriteIndex].getHeight());

    	// If both flags are true, the spark is created and launched twice. The second sprite and
    	// its new random angle replace the first.
    	this.sparkEnabled = hasSparkOnFall;
    	if (this.sparkEnabled) {
    		this.spark = new Sprite(
    				GameImages.jellyImage,
    				GameImages.jellyImage.getWidth() / 4,
    				GameImages.jellyImage.getHeight());
    		launch(x, y);
    	}

    	if (hasSparkOnMove) {
    		this.spark = new Sprite(
    				GameImages.jellyImage,
    				GameImages.jellyImage.getWidth() / 4,
    				GameImages.jellyImage.getHeight());
    		launch(x, y);
    	}
    }

    protected final void paintBurst(Graphics g) {
        // The reference pixel comes from the body sprite's size, not the burst's, so both are
        // placed around the same point.
        this.burstSprite.defineReferencePixel(bodySprite.getWidth() / 2, bodySprite.getHeight() / 2);
        this.burstSprite.setRefPixelPosition(this.refX, this.refY);
        this.burstSprite.setFrame(this.frame);
        this.burstSprite.paint(g);

        // advance the burst animation on every second call
        if (this.tickCounter >= 1) {
        	if (this.frame < 3) this.frame += 1;
        	this.tickCounter = 0;
        	return;
        }
    	this.tickCounter += 1;
    }

    protected final void paintBody(Graphics g) {
        this.bodySprite.defineReferencePixel(bodySprite.getWidth() / 2, bodySprite.getHeight() / 2);
        this.bodySprite.setRefPixelPosition(this.refX, this.refY);
        this.bodySprite.setFrame(frameIndex);
        this.bodySprite.paint(g);
    }

    private void launch(int x, int y) {
        this.posX = x;
        this.posY = y;
        // nextInt(61) gives 0..60, so the angle is 60..120 degrees inclusive. Above 90 degrees the
        // cosine is negative and the spark moves left. For 60 degrees: velX = 7.5, velY ≈ 12.99.
        this.angleDegrees = 60 + random.nextInt(61);
        this.angleRadians = (float)(Math.PI * this.angleDegrees / 180.0f);
        this.cosAngle = (float)Math.cos(this.angleRadians);
        this.sinAngle = (float)Math.sin(this.angleRadians);
        this.velX = this.cosAngle * this.speed;
        this.velY = this.sinAngle * this.speed;
    }

    public final void update() {
        // Screen Y grows downward, so the upward velocity is subtracted. Truncating to int drops
        // the fraction on every step.
        this.drawX = (int)(this.posX + this.velX);
        this.drawY = (int)(this.posY - this.velY);
        this.posX = this.drawX;
        this.posY = this.drawY;
        // Gravity of 2.75 per update. Starting at 12.99, velY turns negative after 5 updates
        // (12.99 - 13.75 = -0.76).
        this.velY -= 2.75f;
        // Only the drawn position is pinned to (180, 640). posX/posY keep the unpinned values, so
        // motion continues and the pin reapplies on every later update.
        if (this.drawY > 640) {
            this.drawX = 180;
            this.drawY = 640;
        }
    }
}
