package com.nornetra.farkle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MultiShadowLabel {
   // The text is split into up to maxlines lines, breaking at
   // spaces or at '|', so that each line fits within maxwidth.
   // maxlen holds the current character limit of each line.
   public static final int maxlines=5;
   private ShadowLabel[] line=new ShadowLabel[maxlines];
   private String[] text=new String[maxlines];
   private int[] maxlen=new int[maxlines];
   public float yfactor;
   private int maxwidth;

   public MultiShadowLabel(String s,
      TextureAtlas a,Group g,int w)
   {
      maxwidth=w;
      findFit(s,a,g);
      yfactor=1.1f;
   }
   public void setText(String s,TextureAtlas a,Group g,int w) {
      maxwidth=w;
      findFit(s,a,g);
   }
   /**
    * Splits s into lines, then shrinks the limit of the first line wider than maxwidth to its last
    * space and splits again until every line fits or is one word. s must not be empty, since its
    * first character is read.
    */
   private void findFit(String s,TextureAtlas a,Group g) {
      String tstr;
      int len,start,stop,p,i;
      boolean docont;
      len=s.length();
      for (i=0; i<maxlines; i++) {
         // Every pass starts from 163 characters per line.
         maxlen[i]=163;
      } docont=false;
      while (docont==false) {
         start=0; p=0;
         for (i=0; i<maxlines; i++) {
            // A '|' at a line start is skipped because it only marks the break.
            if (s.charAt(start)=='|') start++;
            if (p==0) {
               // The remainder is within the limit, so this is the last line (p=1) unless a '|'
               // comes first.
               if (start+maxlen[i]>len-1||
                  start+maxlen[i]==len-1)
               {
                  tstr=""; for (int o=0; o<len-start; o++) {
                     tstr+=s.charAt(start+o);
                  } if (tstr.contains("|")) {
                     // '|' forces a break; the line ends just before it.
                     for (stop=start; s.charAt(stop)!='|'; stop++);
                     stop--;
                  } else {
                     stop=len-1;
                     p=1;
                  }
               } else {
                  tstr=""; for (int o=0; o<maxlen[i]+1; o++) {
                     tstr+=s.charAt(start+o);
                  } if (tstr.contains("|")) {
                     for (stop=start; s.charAt(stop)!='|'; stop++);
                     stop--;
                  } else {
                     stop=start+maxlen[i];
                     while (stop!=0&&s.charAt(stop)!=' ') stop--;
                     if (stop!=0&&s.charAt(stop)==' ') stop--;
                  }
               } tstr="";
               for (int o=0; o<stop+1-start; o++) {
                  tstr+=s.charAt(start+o);
               } if (tstr.length()==0) tstr=" ";
               text[i]=tstr;
               if (stop<len-1) {
                  if (s.charAt(stop+1)==' ') stop++;
                  start=stop+1;
               } else start=stop;
            } else text[i]=" ";
         } docont=true;
         for (i=0; i<maxlines; i++) {
            if (line[i]==null) line[i]=new ShadowLabel(text[i],a,g);
            else line[i].setText(text[i],a,g);
            line[i].setVisible(false);
            // Only one overflowing line is shrunk per pass. A single word wider than maxwidth
            // has no space to break at, so it keeps its line.
            if (docont==true&&line[i].getWidth()>maxwidth&&text[i].lastIndexOf(' ')>0) {
               stop=text[i].length()-1;
               while (stop!=0&&text[i].charAt(stop)!=' ') stop--;
               maxlen[i]=stop;
               docont=false;
            }
         }
      }
   }

   // Modify all MultiShadowLabel elements.
   public void setVisible(boolean b) {
      for (int i=0; i<maxlines; i++) {
         line[i].setVisible(b);
      }
   }
   public void setZIndex(int zLayer) {
      for (int i=0; i<maxlines; i++) {
         line[i].setZIndex(zLayer);
      }
   }
   public void setX(float x) {
      for (int i=0; i<maxlines; i++) {
         line[i].setX(x);
      }
   }
   public void setColor(float x,float y,float z,float a) {
      for (int i=0; i<maxlines; i++) {
         line[i].setColor(x,y,z,a);
      }
   }
   public void setShadowColor(float x,float y,float z,float a) {
      for (int i=0; i<maxlines; i++) {
         line[i].setShadowColor(x,y,z,a);
      }
   }
   /**
    * Lines stack downward, each by its height times yfactor, truncated to whole pixels; e.g. 40 at
    * 1.1 gives 44.
    */
   public void setY(float y) {
      int dist=0;
      for (int i=0; i<maxlines; i++) {
         line[i].setY(y-dist);
         dist+=line[i].getHeight()*yfactor;
      }
   }

   public int getLineHeight() {
      if (line[0]!=null) {
         return (int)line[0].getHeight();
      } return 0;
   }
   public int getWidth() {
      int width=0;
      for (int i=0; i<maxlines; i++) {
         if (width<line[i].getWidth()) {
            width=(int)line[i].getWidth();
         }
      } return width;
   }
   public int numLines() {
      int n=0;
      for (int i=0; i<maxlines; i++) {
         if (text[i].length()>1) {
            n++;
         }
      } return n;
   }
   public float getX() {
      return line[0].getX();
   }
   public float getY() {
      return line[0].getY();
   }
   /**
    * Re-lays the lines, then measures from the top of the first line to the bottom of the last
    * line longer than one character.
    */
   public int getHeight() {
      int h=0;
      int p;
      if (line[0]!=null) {
         setY(line[0].getY());
         h=(int)(line[0].getY()+line[0].getHeight());
      } p=0;
      for (int i=0; i<maxlines; i++) {
         if (text[i]!=null&&text[i].length()>1&&
            line[i]!=null)
         {
            p=(int)line[i].getY();
         }
      }
      return h-p;
   }
}
