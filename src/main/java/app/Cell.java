package app;

/**
 * One piece on the board. x and y are its centre in pixels; the flags are set by play.
 */
final class Cell {
	int type;
	int x;
	int y;
	boolean selected;
	boolean visited;
	int selectOrder;
	boolean linkRight;
	boolean linkDown;
	boolean linkDiagUp;
	boolean linkDiagDown;
	boolean rowBlast;
	boolean colorBlast;
	boolean bombBlast;
	int rowMark;
	int colMark;
	int adjMark;
	/**
	 * The piece sits in a cage (layout value 4).
	 */
	boolean special;
	/**
	 * The piece is the glue blocker of a layout-3 slot.
	 */
	boolean anchored;

	Cell(int row, int col, int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}
}
