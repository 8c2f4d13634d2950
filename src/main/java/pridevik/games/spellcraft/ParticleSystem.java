/*
 * Keeps one lazily created, shared set of short-lived particle effects for the game screen, sorted
 * into tap, burst, cloud and text groups. Each add method builds a particle at a given point,
 * sizes it from the rune measures in GameStats, and appends it to its group. Each update pass
 * drops particles that are no longer live and advances the rest, and also moves burst particles
 * outward. draw then renders whatever remains, so update and draw are expected to alternate once
 * per frame.
 */
package pridevik.games.spellcraft;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSystem {
   private static ParticleSystem instance = null;
   ArrayList<Particle> tapParticles;
   /**
    * Each inner list is one burst of eight particles from a single addBlowParticle call.
    */
   ArrayList<ArrayList<Particle>> blowParticles;
   ArrayList<Particle> cloudParticles;
   ArrayList<Particle> textParticles;
   
   protected ParticleSystem() {
      tapParticles = new ArrayList<Particle>();
      blowParticles = new ArrayList<ArrayList<Particle>>();
      cloudParticles = new ArrayList<Particle>();
      textParticles = new ArrayList<Particle>();
   }
   
   /**
    * The first call creates the instance, and every later call returns that same object, so all
    * callers share the same lists.
    */
   public static ParticleSystem getInstance() {
      if(instance == null) {
         instance = new ParticleSystem();
      }
      return instance;
   }
   
   /**
    * Clears only the tap group; bursts, clouds and text keep running, unlike clearAll.
    */
   public void renew() {
      tapParticles.clear();
   }
   
   public void addTapParticle(String paType, float x, float y) {
      Particle particle = new Particle();
      particle.setX(x);
      particle.setY(y);
      particle.setup(50.0f, 360.0f, GameStats.getInstance().getRuneWidth()*4.0f);
      particle.setType(paType);
      tapParticles.add(particle);
   }
   
   public void addBlowParticle(String type, float x, float y) {
      ArrayList<Particle> particles = new ArrayList<Particle>();
      // Defaults to white, so a type string matching none of the checks below gives white burst
      // particles.
      float r = 1.0f, g = 1.0f, b = 1.0f;
      if(type.compareTo("TYPE_FIRE") == 0) {
         r = 1.0f;
         g = 45.0f/255.0f;
         b = 21.0f/255.0f;
      }
      if(type.compareTo("TYPE_LIGHTNING") == 0) {
         r = 238/255.0f;
         g = 244.0f/255.0f;
         b = 0.0f;
      }
      if(type.compareTo("TYPE_POISON") == 0) {
         r = 44.0f/255.0f;
         g = 224.0f/255.0f;
         b = 12.0f/255.0f;
      }
      if(type.compareTo("TYPE_SPIRIT") == 0) {
         r = 128.0f/255.0f;
         g = 114.0f/255.0f;
         b = 250.0f/255.0f;
      }
      if(type.compareTo("TYPE_COLD") == 0) {
         r = 69.0f/255.0f;
         g = 220.0f/255.0f;
         b = 216.0f/255.0f;
      }
      // The count of eight must match the eight direction cases in update, which pick a direction
      // by each particle's position in this list.
      for(int i = 0; i < 8; i++) {
         Particle p = new Particle();
         p.setX(x);
         p.setY(y);
         p.setup(30.0f, 90.0f, GameStats.getInstance().getRuneWidth()/4.0f);
         p.setType(type);
         p.setIsColored(true);
         p.setColor(r, g, b);
         particles.add(p);
      }
      blowParticles.add(particles);
   }
   
   public void addCloudParticle(String type, float x, float y) {
      Particle p = new Particle();
      p.setX(x);
      p.setY(y);
      p.setType(type);
      p.setIsCloud(true);
      p.setup(30.0f, 90.0f, GameStats.getInstance().getRuneWidth()*3.0f);
      cloudParticles.add(p);
   }
   
   public void addTextParticle(String type, float x, float y) {
      Particle p = new Particle();
      p.setX(x);
      p.setY(y);
      p.setType(type);
      p.setup(80, 0, GameStats.getInstance().getRuneTableHeight());
      textParticles.add(p);
   }
   
   public void clearAll() {
      tapParticles.clear();
      blowParticles.clear();
      cloudParticles.clear();
      textParticles.clear();
   }
   
   public void update() {
      Iterator<Particle> tapPartIter = tapParticles.iterator();
      while(tapPartIter.hasNext()) {
         Particle particle = tapPartIter.next();
         if(!particle.isLive()) {
            tapPartIter.remove();
         } else {
            particle.update();
         }
      }
      Iterator<Particle> cloudPartIter = cloudParticles.iterator();
      while(cloudPartIter.hasNext()) {
         Particle particle = cloudPartIter.next();
         if(!particle.isLive()) {
            cloudPartIter.remove();
         } else {
            particle.update();
         }
      }
      Iterator<Particle> textPartIter = textParticles.iterator();
      while(textPartIter.hasNext()) {
         Particle particle = textPartIter.next();
         if(!particle.isLive()) {
            textPartIter.remove();
         } else {
            particle.update();
         }
      }
      Iterator<ArrayList<Particle>> blowPartIter = blowParticles.iterator();
      while(blowPartIter.hasNext()) {
         ArrayList<Particle> particles = blowPartIter.next();
         Iterator<Particle> partIter = particles.iterator();
         // idx is the particle's position in the current list and also counts particles removed in
         // this pass. Once a particle is gone from the list, the particles after it shift down on
         // the next pass and take the direction of a lower index.
         int idx = 0;
         while(partIter.hasNext()) {
            Particle particle = partIter.next();
            if(!particle.isLive()) {
               partIter.remove();
            } else {
               particle.update();
               // Cases 0 to 3 move diagonally at speed/1.5 on each axis, so a speed of 3 gives a
               // step of 2 in both x and y. Cases 4 to 7 move straight along one axis at full
               // speed. Together they spread a burst in eight directions.
               switch(idx) {
               case 0:
                  particle.setX(particle.getX()+GameStats.getInstance().getParticleMovingSpeed()/1.5f);
                  particle.setY(particle.getY()-GameStats.getInstance().getParticleMovingSpeed()/1.5f);
                  break;
               case 1:
                  particle.setX(particle.getX()+GameStats.getInstance().getParticleMovingSpeed()/1.5f);
                  particle.setY(particle.getY()+GameStats.getInstance().getParticleMovingSpeed()/1.5f);
                  break;
               case 2:
                  particle.setX(particle.getX()-GameStats.getInstance().getParticleMovingSpeed()/1.5f);
                  particle.setY(particle.getY()-GameStats.getInstance().getParticleMovingSpeed()/1.5f);
                  break;
               case 3:
                  particle.setX(particle.getX()-GameStats.getInstance().getParticleMovingSpeed()/1.5f);
                  particle.setY(particle.getY()+GameStats.getInstance().getParticleMovingSpeed()/1.5f);
                  break;
               case 4:
                  particle.setX(particle.getX()-GameStats.getInstance().getParticleMovingSpeed());
                  break;
               case 5:
                  particle.setX(particle.getX()+GameStats.getInstance().getParticleMovingSpeed());
                  break;
               case 6:
                  particle.setY(particle.getY()+GameStats.getInstance().getParticleMovingSpeed());
                  break;
               case 7:
                  particle.setY(particle.getY()-GameStats.getInstance().getParticleMovingSpeed());
                  break;
               }
            }
            
            idx++;
         }
      }
   }
   
   /**
    * Draws the groups in a fixed order: tap, then cloud, then text, then each burst. Particles
    * that died since the last update are still drawn until the next update removes them.
    */
   public void draw(GL10 gl) {
      for (Particle particle : tapParticles) {
         particle.draw(gl);
      }
      for (Particle particle : cloudParticles) {
         particle.draw(gl);
      }
      for (Particle particle : textParticles) {
         particle.draw(gl);
      }
      for (ArrayList<Particle> particles : blowParticles) {
         for (Particle particle : particles) {
            particle.draw(gl);
         }
      }
   }
}
