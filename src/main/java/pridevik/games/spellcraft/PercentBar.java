/*
 * Draws a horizontal fill bar from three sprites: a background, a fill cropped to a fraction, and
 * a square thumb at the fill's moving end. setCoords sizes all three from one rectangle.
 * setPercent then derives the fill's width, texture window and position, and the thumb's x, from
 * the background's current x and width. The fill grows from the left or the right edge depending
 * on leftOrient. The texture ids must be set before draw, and setPercent must be called before the
 * bar and thumb are placed horizontally.
 */
package pridevik.games.spellcraft;

import javax.microedition.khronos.opengles.GL10;

public class PercentBar {
      private boolean leftOrient = true;
      private Sprite bgSprite;
      private Sprite barSprite;
      private Sprite tumbSprite;
      
      private int bgTex;
      private int barTex;
      private int tumbTex;
      
      public PercentBar() {
         bgSprite = new Sprite();
         bgSprite.setTextured(true);
         barSprite = new Sprite();
         barSprite.setTextured(true);
         // Only the fill uses its own texture coordinates, so setPercent can show just part of its
         // image instead of squashing all of it.
         barSprite.setUseDiffTexCoords(true);
         tumbSprite = new Sprite();
         tumbSprite.setTextured(true);
      }
      
      public void setLeftOrient(boolean orient) {
         leftOrient = orient;
      }
      
      public void setBgTex(int tex) {
         bgTex = tex;
      }
      
      public void setBarTex(int tex) {
         barTex = tex;
      }
      
      public void setTumbTex(int tex) {
         tumbTex = tex;
      }
      
      public void setCoords(float x, float y, float w, float h) {
         bgSprite.setX(x);
         bgSprite.setY(y);
         bgSprite.setWidth(w);
         bgSprite.setHeight(h);
         barSprite.setX(x);
         barSprite.setY(y);
         barSprite.setWidth(w);
         barSprite.setHeight(h);
         // The thumb gets no x here, because setPercent places it; it is a square twice the bar's
         // height.
         tumbSprite.setY(y);
         tumbSprite.setWidth(h*2);
         tumbSprite.setHeight(h*2);
      }
      
      /**
       * Moves only the background, so the bar and thumb follow only after the next setPercent.
       */
      public void setX(float x) {
         bgSprite.setX(x);
      }
      
      /**
       * Sprite x is treated as the centre. With background x 100, width 200 and p 0.25, the fill
       * is 50 wide. Its x is 100 - (100 - 25) = 25, so its left edge meets the background's left
       * edge at 0, and the thumb sits at 50. For right orientation the fill's x is 175 and the
       * thumb is at 150. p is not clamped.
       */
      public void setPercent(float p) {
         if(leftOrient) {
            // The u range 0 to p matches the fill's width fraction, so the texture's left part
            // shows at its natural scale.
            float[] texCoords = {
               0.0f, 1.0f,
               p, 1.0f,
               (p), 0.0f,
               0.0f, 0.0f};
            barSprite.setDiffTexCoords(texCoords);
            barSprite.setWidth(bgSprite.getWidth()*p);
            barSprite.setX(bgSprite.getX() - (bgSprite.getWidth()/2 - barSprite.getWidth()/2));
            tumbSprite.setX(barSprite.getX()+barSprite.getWidth()/2);
         } else {
            // Right orientation takes the texture's right part, u from 1-p to 1, to match a fill
            // anchored to the right edge.
            float[] texCoords = {
               1.0f-p, 1.0f,
               1.0f, 1.0f,
               1.0f, 0.0f,
               1.0f-p, 0.0f};
            barSprite.setDiffTexCoords(texCoords);
            barSprite.setWidth(bgSprite.getWidth()*p);
            barSprite.setX(bgSprite.getX() + (bgSprite.getWidth()/2 - barSprite.getWidth()/2));
            tumbSprite.setX(barSprite.getX()-barSprite.getWidth()/2);
         }
      }
      
      /**
       * Each texture is bound just before its sprite, so the background, bar and thumb draw in
       * that order with their own images.
       */
      public void draw(GL10 gl) {
         Textures.getInstance().bind(bgTex);
         bgSprite.draw(gl);
         Textures.getInstance().bind(barTex);
         barSprite.draw(gl);
         Textures.getInstance().bind(tumbTex);
         tumbSprite.draw(gl);
      }
}
