/*
 * Contract for things an actor can stand on: a floor test, notification, an ID, drop and board
 * queries, speed getters, and a parameter dump.
 */
package tjge;

interface Platform
{
    public static final int C_X = 0;
    public static final int C_Y = 1;
    
    public static final int C_DX = 2;
    public static final int C_DY = 3;
    
    public static final int C_VX = 4;
    public static final int C_VY = 5;
    
    public static final int C_AX = 6;
    public static final int C_AY = 7;
    
    boolean onFloor(Actor person);
    
    void notifyFloatPlatform(Actor person);
    
    /**
     * Fills the array using the C_X to C_AY slot indexes above.
     */
    void getParameter(int[] parameter);
    
    int getID();
    
    boolean isDrop();
    
    void releasePlatform();
    
    boolean isBoard();
    
    int getFashion();
    
    int getVX();
    
    int getVY();
}
