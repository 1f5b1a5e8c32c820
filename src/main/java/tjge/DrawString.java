package tjge;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shows wrapped text a few lines at a time and, when there are more lines than fit, draws a scroll
 * indicator on the right: a triangle at each end, a rectangle track between them and a round thumb
 * that moves as the text scrolls.
 */
public class DrawString{

	private int drawStrX,drawStrY,drawStrW;//Two coordinates and the width of the text
	private String[] _dialogStr;//Conversation of the role of information

	//Use triangle,rectangle and arc to indicate up and down:
	int triangleLength=6;
	int offsetText=3;//Make text a deviation from the triangle
	int rectLength=4;
	int roundDiameter=10;//Circular arc diameter
	int colorTriangle=0x333333;//Triangle color
	int colorRect=0x333333;//Rectangle color
	int colorArc=0x555555;//Arc color
	int triangleX,triangleY;//Coordinates of triangle
	int rectX;//Rectangle X coordinate
	int roundX,roundY;//Arc coordinates
	int roundOffset,roundOffsetTemp;//To fill the arc parameters
	int bottomTriangleOffset,trackLength,thumbTravel,thumbStep;//Indicate the spacing between high or low

	//A Conversation at a time can display
	private int _dialogShowlines;
	//Conversation has a few lines
	private int _dialogLineNumber;
	//The ordinal number of the current line of text information
	private int _curLineIndex;
	//The height of a line of text 
	private int _dialogStrHspace;

	public static final int KEY_UP = 0x0004;//Choose up
	public static final int KEY_DOWN = 0x0008;//Choose down

	/*Triangle four direction, left point to the right, right point to the left, 
	 top point to the bottom, bottom point to the top*/
	public static int TRIANGLE_LEFT_POINT_TO_RIGHT=0;
	public static int TRIANGLE_RIGHT_POINT_TO_LEFT=1;
	public static int TRIANGLE_TOP_POINT_TO_BOTTOM=2;
	public static int TRIANGLE_BOTTOM_POINT_TO_TOP=3;
	
	public static Font _myFont;
	
	/**
	 *
	 Initialize text and calculate some relevant data
	 * @param x X coordinate of text
	 * @param y Y coordinate of text
	 * @param w Width of text
	 * @param h Height of text
	 * @param s The content of the text
	 * @param f Text typeface
	 */
	public void initDrawText(int x,int y,int w,int h,String s,Font f){
		try{
			_myFont=f;
			drawStrX=x;
			drawStrY=y;
			// The wrap width is narrowed by the triangle length and offsetText so the indicator
			// column, 11 px wide around its centre, never overlaps text. With w 100 the text wraps
			// at 91 and the indicator spans 92 to 102.
			drawStrW=w-triangleLength-offsetText;
			// This must run before the division below, because divMyString is what sets
			// _dialogStrHspace from the font height.
			_dialogStr=divMyString(s,_myFont);
			_dialogShowlines=h/_dialogStrHspace;
			// A box shorter than one line still shows one line.
			if(_dialogShowlines==0){_dialogShowlines=1;}
			_dialogLineNumber=_dialogStr.length;
			_curLineIndex=0;
			initBox();
		}catch(Exception e){
			System.out.println("initDrawText err:"+e);
		}
	}
	

	/**
	 *
	 Getting the text separated, returning the array of text strings
	 * @param str The text
	 * @param font Display font
	 * @return Text string array
	 */
	public String[] divMyString(String str,Font font){
		if (str == null){
			return null;
		} else {
			int curIndex = 0;
			int maxLength = str.length();

			_dialogStrHspace=font.getHeight();
			
			int stringCount=0;
			int lineStart=0;
			
			for(int i=0;i<=str.length();i++){
				// The first pass only counts lines, to size the array. When a line of more than one
				// character overflows, i steps back so that character starts the next line; a
				// character wider than the line keeps a line of its own. The count can come out
				// higher than the real number of lines, which the trim below handles.
				if(i-lineStart>1&&font.substringWidth(str, lineStart, i-lineStart)>drawStrW){
					i--;
					lineStart=i;
					stringCount++;
				}
			}
			stringCount++;
			String[] strs = new String[stringCount];

			int lineIndex=0;
			while(curIndex<maxLength){
				
				int count = 1;
				int tempX=drawStrX;
				// count starts at 1, so each line takes at least one character even when that
				// character is wider than the line; this keeps curIndex moving forward. With
				// 10-pixel characters and drawStrW 60, each line takes 6 characters.
				while ((tempX < (drawStrX + drawStrW)) && ((curIndex + count) < maxLength)) {
					tempX=drawStrX+font.substringWidth(str, curIndex, count);

					//Stop before the next character would exceed the line width
					if((curIndex + count + 1) <= maxLength){
						if(font.substringWidth(str, curIndex, count+1)>drawStrW){
							break;
						}
					}
					++count;
				}

				strs[lineIndex] = str.substring(curIndex, curIndex + count);
				curIndex=curIndex + count;
				lineIndex++;
			}
			
			// This cuts the array to the lines actually filled, so its length equals the line
			// count used for scrolling.
			if(lineIndex<=strs.length-1){
				String[] realStrs=new String[lineIndex];
				for(int j=0;j<realStrs.length;j++){
					realStrs[j]=strs[j];
				}
				strs=realStrs;
			}
			return strs;
		}	
	}
	
	/**
	 
	 initialization box 
	 */
	public void initBox(){
		//Calculate the size of the drawn box
		triangleX=drawStrX+drawStrW+triangleLength/2+offsetText;//The X coordinate of triangle
		triangleY=drawStrY;
		rectX=triangleX-rectLength/2;
		roundX=triangleX-roundDiameter/2;//Circle X coordinate
		roundY=triangleY+triangleLength;
		roundOffset=0;
		// With 5 visible lines of 16 px: bottomTriangleOffset 74, trackLength 67, thumbTravel 53.
		bottomTriangleOffset=_dialogShowlines*_dialogStrHspace-triangleLength;
		trackLength=bottomTriangleOffset-triangleLength-1;
		thumbTravel=trackLength-roundDiameter*3/2+1;
		// This is the number of scroll steps, one fewer than the distinct top-line positions, so
		// the last line puts the thumb at the end of its travel.
		int scrollSteps=(_dialogLineNumber-_dialogShowlines);
		if(scrollSteps!=0){
			// With thumbTravel 53 and 8 steps, (53<<10)/8 is 6784, about 6.6 px per line.
			thumbStep=(thumbTravel<<10)/scrollSteps;//Distance the circle moves per scrolled line, in fixed point
			//It is not necessary to recalculate this value every time it is moved
			if(thumbStep==0){
				// This is the fallback step when the division rounds down to zero.
				thumbStep=120;
			}
		}
	}
	
	/**
	 * 
	 Draw text
	 * @param g Graphics context
	 * @param keyCode Key code
	 * @param color Brush color
	 */
	public void drawText(Graphics g, int keyCode,int color){
		int yPos = 0;
		for (int i = _curLineIndex; i < _curLineIndex + _dialogShowlines && i < _dialogStr.length; i++) {
			g.setColor(color);
			g.drawString(_dialogStr[i], drawStrX, drawStrY + yPos, Graphics.TOP | Graphics.LEFT);
			yPos += _dialogStrHspace;
		}
		
		// The indicator is drawn, and keys are handled, only when the text overflows the box. A
		// key press changes what the next call draws.
		if(_dialogShowlines<_dialogLineNumber){
			// The track and thumb are drawn only when the track is at least two thumb diameters
			// long.
			if(trackLength>=roundDiameter*2){
				g.setColor(colorRect);
				g.fillRect(rectX, triangleY+triangleLength, rectLength, trackLength);

				g.setColor(colorArc);
				g.fillArc(roundX, roundY+(roundOffset>>10), roundDiameter, roundDiameter, 0, 360);
			}

			fillTriangle(g,triangleX,triangleY,TRIANGLE_TOP_POINT_TO_BOTTOM,triangleLength,colorTriangle);
			if(bottomTriangleOffset>triangleLength){
				fillTriangle(g,triangleX,triangleY+bottomTriangleOffset,TRIANGLE_BOTTOM_POINT_TO_TOP,triangleLength,colorTriangle);
			}else{
				// When the box is too short, the bottom triangle sits just below the top one.
				fillTriangle(g,triangleX,triangleY+triangleLength*2+1,TRIANGLE_BOTTOM_POINT_TO_TOP,triangleLength,colorTriangle);
			}
			
			if(keyCode==KEY_UP){
				_curLineIndex--;
				if(_curLineIndex<0){
					_curLineIndex=0;
				}
				roundOffset=roundOffset-thumbStep;
				if(roundOffset<0){
					roundOffset=0;
				}
			}else if(keyCode==KEY_DOWN){
				_curLineIndex++;
				// This clamps so the last page is always full.
				if(_curLineIndex+_dialogShowlines>_dialogLineNumber){
					_curLineIndex=_dialogLineNumber-_dialogShowlines;
				}
				roundOffset=roundOffset+thumbStep;
				// This keeps the thumb between 0 and thumbTravel in fixed point.
				if(roundOffset>(thumbTravel<<10)){
					roundOffset=(thumbTravel<<10);
				}
			}
		}
	}
	
	
	/**
	 * 
	 Fill the triangle image
	 * @param g Graphics context
	 * @param x Coordinate of triangle
	 * @param y Coordinate of triangle
	 * @param type Direction of triangle
	 * @param length Overall length of triangle
	 * @param color Color of triangle
	 */
	public void fillTriangle(Graphics g,int x,int y,int type,int length,int color){
		// The apex is at (x,y) and the end points move one pixel per row, so the base spans
		// 2*(length-1)+1 pixels. With length 6, the last row covers x-5 to x+5. An unknown type draws
		// only the apex point.
		g.setColor(color);
	
		int x1 = x,y1 = y,x2 = x,y2 = y;
		int sx1=0,sy1=0,sx2=0,sy2=0;
		
		if(type==TRIANGLE_LEFT_POINT_TO_RIGHT){
			sx1=1;sx2=1;sy1=-1;sy2=1;
		}else if(type==TRIANGLE_RIGHT_POINT_TO_LEFT){
			sx1=-1;sx2=-1;sy1=-1;sy2=1;
	    }else if(type==TRIANGLE_TOP_POINT_TO_BOTTOM){
			sx1=-1;sx2=1;sy1=1;sy2=1;
	    }else if(type==TRIANGLE_BOTTOM_POINT_TO_TOP){
			sx1=-1;sx2=1;sy1=-1;sy2=-1;
		}
		
		for (int i=0; i<length; i++) {
			g.drawLine(x1, y1, x2, y2);
			x1=x1+sx1;y1=y1+sy1;x2=x2+sx2;y2=y2+sy2;//Gradually a line close to the triangle
		}
	}
	

	/**
	 *
	 Release text information 
	 */
	public void disText(){
		// After this, drawText needs a new initDrawText before it is called again.
		_dialogStr=null;
	}
}
