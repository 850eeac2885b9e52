package gui;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Grid helper for panels that use SpringLayout.
 */
public class SpringUtilities {

	/**
	 * Lays the first rows*cols components of parent out as a grid, filled row by row. Each column
	 * is as wide as its widest cell and each row as tall as its tallest; initialX and initialY
	 * are the margins, xPad and yPad the gaps between cells.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols,
			int initialX, int initialY, int xPad, int yPad) {
		SpringLayout layout = (SpringLayout) parent.getLayout();

		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++)
				width = Spring.max(width, getCell(parent, layout, r * cols + c).getWidth());
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints cell = getCell(parent, layout, r * cols + c);
				cell.setX(x);
				cell.setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++)
				height = Spring.max(height, getCell(parent, layout, r * cols + c).getHeight());
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints cell = getCell(parent, layout, r * cols + c);
				cell.setY(y);
				cell.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		// the panel ends after the last column and row
		SpringLayout.Constraints panel = layout.getConstraints(parent);
		panel.setConstraint(SpringLayout.EAST, x);
		panel.setConstraint(SpringLayout.SOUTH, y);
	}

	private static SpringLayout.Constraints getCell(Container parent, SpringLayout layout, int index) {
		return layout.getConstraints(parent.getComponent(index));
	}
}
