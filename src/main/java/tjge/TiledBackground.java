/*
 * Draws a scrolling tile map made of a grid of pattern ids, where each pattern is a block of tiles
 * cut from a larger parent tile sheet, and answers physics queries against a matching grid of
 * collision cells. load reads the map and sheet records, the tile and backdrop images and the
 * physics rows, then sets up a static off-screen buffer. Each frame, setPositionInMap sets the
 * view origin and drawToGraphics calls fastDraw. fastDraw treats the buffer as a wrap-around ring,
 * repaints only the tile rows and columns newly exposed, and copies the view out in up to four
 * pieces.
 */
package tjge;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledBackground
{
	
	/**
	 * Screen y at which the map output starts. It is static, so one value is shared by every
	 * instance.
	 */
	public static int C_MAP_OFF_Y=0;
	
	/**
	 * Set by setBuffHeight: true only when the map starts at the top of the screen.
	 */
	static boolean _isFull=false;

	/*******************MAP BASIC INFORMATION******************************/	
	public int _cw;
	public int _ch;
	public int _mapx;
	public int _mapy;
	
	private int _patternW;
	private int _patternH;

	private int _patternMapW;
	private int _patternMapH;
	private byte[] _patternMapData; 
	
	private byte[][] _axPhys;//[absh][row data]

	public int _phytw;
	public int _phyth;
	
	private int _bkw;
	private int _bkh;
	private int _bktw;
	private int _bkth;
	private static Image _bkTileSet;

	private int _bkTileCntInX;
	private byte[] _bkTile;
	private Image _bkImage;

	int _xoff;
	int _yoff;
	int _scrw;
	int _scrh;

	/*******************MAP PHYSIC CONSTRAINT******************************/
	public static final int       C_PHY_EMPTY = 0;
	public static final int       C_PHY_SOLID = 1;
	public static final int       C_PHY_UPSLD = 2;
	public static final int       C_PHY_WATER = 5;
	public static final int       C_PHY_DEATH = 9;
	public static final int       C_PHY_BORDER = 10;



	/**
	 * Tile-aligned map range currently held in the ring buffer. _prevMapX0 below zero means the
	 * buffer holds nothing yet and must be fully drawn.
	 */
	private int _prevMapX0;
	private int _prevMapY0;
	private int _prevMapX1;
	private int _prevMapY1;

	/**
	 * The ring buffer and its Graphics are static and created once. Later instances reuse the size
	 * computed for the first screen.
	 */
	private static Image _backImg;
	private static Graphics _gb;


	public TiledBackground(int scrw,int scrh){
		_cw=scrw;
		_ch=scrh;

		_scrw=scrw;
		_scrh=scrh;

	}
	
	/**
	 * The map area shrinks by the offset. With screen 208 and height 32, _ch becomes 176 and
	 * drawing starts at y=32.
	 */
	public void setBuffHeight(int screenHeight,int height){
		C_MAP_OFF_Y=height;
		_ch=screenHeight-C_MAP_OFF_Y;
		if(C_MAP_OFF_Y==0){
			_isFull=true;
		}
		else
			_isFull=false;
	}

	public void setPositionInMap(int x, int y) {
		_mapx=x; 
		_mapy=y;
	}

	/**
	 * Forces the next fastDraw to repaint the whole buffer.
	 */
	public void init() {
		_prevMapX0=-1;
		_prevMapY0=-1;
	}

	/**
	 * Width in pixels: tile width times tiles per pattern times patterns across.
	 */
	public int getMapWidth(){
		return _bktw*_patternW*_patternMapW;
	}
	public int getMapHeight(){
		return _bkth*_patternH*_patternMapH;
	}
	public void drawToGraphics(Graphics g)
	{
		fastDraw(g, _mapx, _mapy, _cw, _ch);
	}
	private int getPatternId(int px,int py) {
		int ix=px/(_bktw*_patternW);
		int iy=py/(_bkth*_patternH);

		int patternId=_patternMapData[iy*_patternMapW+ix];
		// Bytes are read as unsigned, except -1, which stays as the empty-pattern marker. So -2
		// becomes 254.
		if(patternId<-1)
			patternId+=256;
		return patternId;
	}

	public int getPhyBlock(int px,int py) {
		// Above the map and past either side count as border, while below the bottom counts as
		// empty.
		if(py<0) return C_PHY_BORDER;
		if(py>= getMapHeight()) return C_PHY_EMPTY; 
		if(px<0 || px>= getMapWidth()) return C_PHY_BORDER;

		int patternId=getPatternId(px,py);
		if(patternId==-1)
			return C_PHY_EMPTY;
		else
		{
			int dx=px/_bktw;
			int dy=py/_bkth;

			// Maps the tile to its place in the parent sheet. The pattern's column and row come
			// from patternId over patterns per sheet row, and the tile's offset within the pattern
			// is added.
			dx=(patternId%(_bkw/_patternW))*_patternW+dx%_patternW;
			dy=(patternId/(_bkw/_patternW))*_patternH+dy%_patternH;
			
			// The physics cell is taken from the tile's top-left pixel. With 16-pixel tiles and
			// 8-pixel cells, tile column 3 gives cell 6.
			dx=(dx*_bktw)/_phytw;
			dy=(dy*_bkth)/_phyth;

			if(_axPhys[dy][0]==C_EMPTY_LINE)
				return C_PHY_EMPTY;
			// A normal row holds one raw value per cell after its type byte.
			if(_axPhys[dy][0]==C_NORMAL_LINE)
				return _axPhys[dy][1+dx];

			// Run-length rows hold (value, count) pairs. Counts are added as unsigned bytes until
			// the total passes dx. With pairs (1,3),(0,5) and dx=4, the total reaches 3, then 8,
			// so the value is 0.
			int ofsx=0;
			int offset=2; //0 is type, from 2 on pairs of (value, count)
			while(true){
				int cnt=_axPhys[dy][offset+1];

				ofsx+=cnt;
				if(_axPhys[dy][offset+1]<0)
					ofsx+=256;

				if(ofsx>=dx+1)
					return _axPhys[dy][offset];
				offset+=2;
			}
		}
	}
	
	protected int getForeTile(int px,int py) throws Exception {
		int foreTile=-1;
		int patternId=getPatternId(px,py);
		if(patternId!=-1)
		{
			int dx=px/(_bktw);
			int dy=py/(_bkth);

			dx=(patternId%(_bkw/_patternW))*_patternW+dx%_patternW;
			dy=(patternId/(_bkw/_patternW))*_patternH+dy%_patternH;


			// Parent sheet tiles are stored row by row, _bkw per row. The value is unsigned apart
			// from -1, which means no foreground tile.
			int index=dy*_bkw+dx;
			foreTile=_bkTile[index];
			if(_bkTile[index]<-1)
				foreTile+=256;
		}

		return foreTile;
	}

	private void setFastMode(int screen_w, int screen_h) {
		if(_backImg==null){
			int buff_w=0;
			// Buffer size is the screen rounded up to whole tiles plus one spare tile. Screen 176
			// with 16-pixel tiles gives 192, and 180 gives 208.
			if(screen_w%_bktw==0)
				buff_w=screen_w+_bktw;
			else
				buff_w=screen_w  - screen_w%_bktw+2*_bktw;
			int buff_h=0;
			if(screen_h%_bkth==0)
				buff_h=screen_h+_bkth;
			else
				buff_h=screen_h  - screen_h%_bkth+2*_bkth;
			
			_backImg = Image.createImage(buff_w	,buff_h); 
			_gb=_backImg.getGraphics();
		}
		init();
	}

	/**
	 * Same rounding as setFastMode, but based on the map area height _ch, so a reduced map area
	 * uses only part of the buffer.
	 */
	private int getBuffHeight(){
		int buff_h=0;
		if(_ch%_bkth==0)
			buff_h=_ch+_bkth;
		else
			buff_h=_ch  - _ch%_bkth+2*_bkth;
		return buff_h;
	}
	
	protected void mappedDraw(Graphics g,int mapx0,int mapy0,int mapx1,int mapy1,int w,int h) {
		int gx=0;
		// Map coordinates wrap modulo the buffer size, so each map tile always lands in the same
		// buffer cell.
		int gy=mapy0%h;

		int bkWidth=_bkImage.getWidth();
		int bkHeight=_bkImage.getHeight();
		for(int yy=mapy0;yy<=mapy1;yy+=_bkth) {
			gx=mapx0%w;
			for(int xx=mapx0;xx<=mapx1;xx+=_bktw) {
				// The backdrop image repeats across the map, so the tile's position modulo its
				// size picks the piece to show.
				int cutx=xx%bkWidth;
				int cuty=yy%bkHeight;

				g.setClip(gx, gy, _bktw, _bkth);
				g.drawImage(_bkImage, gx-cutx, gy-cuty, Graphics.TOP | Graphics.LEFT);

				int tid;
				try {
					tid = getForeTile(xx,yy);
				} catch (Exception e) {
					tid = -1;
				}
				if(tid!=-1) {
					g.setClip(gx, gy, _bktw, _bkth);
					// Tile ids count left to right across the tile set image, _bkTileCntInX per
					// row.
					g.drawImage(_bkTileSet,gx-(tid%_bkTileCntInX)*_bktw,gy-(tid/_bkTileCntInX)*_bkth, Graphics.TOP | Graphics.LEFT);
				}
				gx+=_bktw;
				if(gx>=w)
					gx=0;
			}
			gy+=_bkth;
			if(gy>=h)
				gy=0;
		}
	}

	protected void copyFromBackImage(Graphics g,int x,int y,int w,int h,int dx,int dy) {
		// Shifts the output down so the map appears below the top offset set by setBuffHeight.
		dy+=C_MAP_OFF_Y;
		g.setClip(dx,dy,w, h);
		g.drawImage(_backImg, dx-x, dy-y, Graphics.TOP | Graphics.LEFT);
	}

	protected void fastDraw(Graphics g,int x,int y,int w,int h) {
		int bak_w=_backImg.getWidth();
		int bak_h=getBuffHeight();

		_gb.setColor(0xFFFFFF);

		// Tile-aligned range the buffer should hold: from the tile containing (x,y) across one
		// buffer's width and height.
		int mx0_ = x  - x%_bktw;
		int my0_ = y  - y%_bkth;
		int mx1_ = (x+bak_w-_bktw) - (x+bak_w-_bktw)%_bktw;
		int my1_ = (y+bak_h-_bkth) - (y+bak_h-_bkth)%_bkth;
		if(_prevMapX0<0) {
			mappedDraw(_gb,mx0_,my0_,mx1_,my1_,bak_w,bak_h);
			_prevMapX0 = mx0_;
			_prevMapY0 = my0_;
			_prevMapX1 = mx1_;
			_prevMapY1 = my1_;
		}

		int tmpBx0_=0;
		int tmpBx1_=0;
		int tmpBy0_=0;
		int tmpBy1_=0;

		// When the view has moved right, only the columns past the old right edge are drawn. When
		// it has moved left, only those before the old left edge are drawn. Both use the new rows.
		if(_prevMapX0!=mx0_) {
			if(_prevMapX0<mx0_) {
				//scroll left
				tmpBx0_=_prevMapX1+_bktw;
				tmpBx1_=mx1_;
			}
			else {
				//scroll right
				tmpBx0_=mx0_;
				tmpBx1_=_prevMapX0-_bktw;
			}
			mappedDraw(_gb ,tmpBx0_,my0_,tmpBx1_,my1_,bak_w,bak_h );
			_prevMapX0 = mx0_;
			_prevMapX1 = mx1_;
		}

		// Runs after the column pass, so the new rows are drawn across the already updated column
		// range.
		if(_prevMapY0!=my0_) {
			if(_prevMapY0<my0_) {
				//scroll top
				tmpBy0_=_prevMapY1+_bkth;
				tmpBy1_=my1_;
			}
			else {
				//scroll bottom
				tmpBy0_=my0_;
				tmpBy1_=_prevMapY0-_bkth;
			}
			mappedDraw(_gb,mx0_,tmpBy0_,mx1_,tmpBy1_,bak_w,bak_h );
			_prevMapY0 = my0_;
			_prevMapY1 = my1_;
		}

		//now back image
		int dx = x % bak_w;
		int dy = y % bak_h;

		int dx1= (x+w)%bak_w;
		int dy1= (y+h)%bak_h;

		if(dx1>dx) {
			if(dy1>dy) {
				copyFromBackImage(g, dx, dy, w, h, 0, 0);
			}
			else {
				copyFromBackImage(g, dx, dy, w, h-dy1,0, 0);
				copyFromBackImage(g, dx, 0, w, dy1,0, h-dy1);
			}
		}
		else{
			if(dy1>dy) {
				copyFromBackImage(g, dx, dy, w-dx1, h,0, 0);
				copyFromBackImage(g, 0, dy, dx1, h,w-dx1, 0);
			}
			else{
				copyFromBackImage(g, dx, dy, w-dx1, h-dy1,0 , 0);
				copyFromBackImage(g, dx, 0, w-dx1, dy1,0, h-dy1);
				copyFromBackImage(g, 0, dy, dx1, h-dy1,w-dx1, 0);
				copyFromBackImage(g, 0, 0, dx1, dy1,w-dx1, h-dy1);
			}
		}

		// Resets the clip on g to a w by h area at the origin.
		g.setClip(0, 0, w, h);
	}

	public void dispose(){
		for(int i=0;i<_axPhys.length;i++){
			_axPhys[i]=null;
		}
		_axPhys=null;
		_bkTile=null;
		// _bkTileSet is static, so clearing it affects every instance. The shared ring buffer is
		// kept.
		_bkTileSet=null;
		_bkImage=null;
		_patternMapData=null;
		
		
		System.gc();
	}
	public void load(int mapCode, int phyCode,int imgCode)
	{
		try
		{
			
			InputStream is;
			
			is = Function.openDataFile("/res/m.bin", mapCode);
			{
				// The map record must be version 1 and the parent sheet record version 0.
				// Otherwise loading stops early without creating the buffer.
				int ver=Function.readByte(is);
				if(ver!=1) { is.close(); return; }
			}
			
			int parentCode=Function.readByte(is);
			_patternW=Function.readByte(is);
			_patternH=Function.readByte(is);
			
			_patternMapW=Function.readShort(is);
			_patternMapH=Function.readShort(is);

			_patternMapData=new byte[_patternMapW*_patternMapH];
			new DataInputStream(is).readFully(_patternMapData);
			
			is.close();
			
			is = Function.openDataFile("/res/p.bin", parentCode);
			{
				int ver=Function.readByte(is);
				if(ver!=0) { is.close(); return; }
			}
			int imagecode=Function.readByte(is);
			
			_bkw=Function.readShort(is);
			_bkh=Function.readShort(is);

			_bktw=Function.readByte(is);
			_bkth=Function.readByte(is);
			
			_bkTile=new byte[_bkw*_bkh];
			new DataInputStream(is).readFully(_bkTile);
			
			_bkTileSet=Function.loadPng("/res/fpng.bin",imagecode);
			
			_bkTileCntInX=_bkTileSet.getWidth()/_bktw;
			
			_phytw=Function.readByte(is);
			_phyth=Function.readByte(is);
			
			// Physics cells per sheet row and column. Eight 16-pixel tiles with 8-pixel cells give
			// 16.
			int absw=_bkw*_bktw  /_phytw;
			int absh=_bkh*_bkth  /_phyth;
			
			_axPhys=new byte[absh][];
			for(int yy=0;yy<absh;yy++) {
				// An empty row is only its type byte. A normal row stores one value per cell after
				// the type byte. Any other type is read as run-length data.
				byte phytype=Function.readByte(is);
				
				if(phytype==C_EMPTY_LINE) {
					_axPhys[yy]=new byte[1];
					_axPhys[yy][0]=C_EMPTY_LINE;
				}
				else if(phytype==C_NORMAL_LINE) {
					_axPhys[yy]=new byte[1+absw];
					new DataInputStream(is).readFully(_axPhys[yy], 1, absw);
					_axPhys[yy][0]=C_NORMAL_LINE;
				}
				else {
					// The pair count is an unsigned byte. The pairs are stored from index 2, and
					// index 1 is left unused.
					int len=Function.readByte(is);
					if(len<0) len+=256;
					_axPhys[yy]=new byte[2+2*len];
					new DataInputStream(is).readFully(_axPhys[yy], 2, 2*len);
					_axPhys[yy][0]=C_RLE_LINE;
					
				}
				
			}
			is.close();
			
			_bkImage=Function.loadPng("/res/bpng.bin",imagecode);

			
			setFastMode(_scrw, _scrh);
			
			
		}
		catch (Exception e) {
		}
	}
	
	
	/***********************
	 * physics row encodings
	 * ************************
	 */
	public static final byte C_EMPTY_LINE=0;
	public static final byte C_NORMAL_LINE=1;
	public static final byte C_RLE_LINE=2;

}
