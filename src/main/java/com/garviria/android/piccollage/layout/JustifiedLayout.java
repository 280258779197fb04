/*
 * Arranges a list of images into justified rows or columns and returns one RectF per image,
 * grouped by line. Each image is first scaled to a common row height (or column width). A
 * dynamic-programming pass over a cost matrix then picks where to break the sequence so that every
 * line's length lands as close as possible to the target, and each line is stretched to fill the
 * target exactly. The constructor sets only one axis, chosen by policy, so only the matching
 * layout and fit methods can run; the other pair throws because its dimensions stay zero. The fit
 * methods repeat the layout with a smaller row height or column width until the lines fit the
 * boundary, then scale down and center the result; calls on one instance share and change the cost
 * matrix and these dimensions.
 */
package com.garviria.android.piccollage.layout;

import android.graphics.RectF;

import com.garviria.android.piccollage.CollageImage;

import java.util.ArrayList;
import java.util.List;

public class JustifiedLayout {
    /**
     * Target width of every row and the starting height images are scaled to; set only for policy
     * 0, and rowHeight is lowered by fitRows.
     */
    private float rowWidth;
    private float rowHeight;
    /**
     * Column counterparts of the row fields, set only for policy 1; columnWidth is lowered by
     * fitColumns.
     */
    private float columnWidth;
    private float columnHeight;
    private float padding;

    /**
     * costs[s][k] holds the lowest total cost of splitting images s..n-1 into lines when the first
     * line has at least k+1 images.
     */
    private float[][] costs;
    /**
     * The caller's list is kept by reference; image i produces the i-th rect in line order.
     */
    private List<CollageImage> images;

    // policy
    // 0 = horizontal policy, arranges images into rows.
    // 1 = vertical policy, arranges images into columns.

    public JustifiedLayout(List<CollageImage> images, int policy, float width, float height, float padding) {
        // Checks run in order, so a null or empty list is reported before any other bad argument.
        if (images == null || images.isEmpty()) {
            throw new IllegalArgumentException("The given images is either null or empty.");
        } else if (policy < 0 || policy > 1) {
            throw new IllegalArgumentException("The given policy is invalid.");
        } else if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("The given width/height is less or equal than zero.");
        } else if (padding < 0) {
            throw new IllegalArgumentException("The given padding is negative.");
        }

        // Allocated once at n×n; each layout call overwrites it after a reset.
        costs = new float[images.size()][images.size()];
        this.images = images;
        this.padding = padding;

        if (policy == 0) {  // row
            rowWidth = width;
            rowHeight = height;
        } else if (policy == 1) {  // column
            columnWidth = width;
            columnHeight = height;
        }
    }

    public List<List<RectF>> layoutRows() {
        if (rowWidth <= 0 || rowHeight <= 0) {
            throw new IllegalArgumentException("The desired row width/height is invalid.");
        }

        // Every cell starts at infinity, so no value from an earlier layout call remains and cells
        // whose run would pass the last image stay infinite.
        resetCosts();
        // find the lowest cost for each entry in the matrix
        for (int row = images.size() - 1; row >= 0; row--) {
            for (int col = images.size() - 1; col >= 0; col--) {
                // get cost for current row and column
                if (row + (col + 1) == images.size()) {
                    costs[row][col] = rowCost(row, col+1);
                } else if (row + (col + 1) < images.size()) {
                    float costRight = costs[row][col + 1];
                    float costNext = rowCost(row, col+1);
                    float costDown = costs[row + (col + 1)][0];
                    costs[row][col] = Math.min(costRight, costNext + costDown);
                }
            }
        }

        // identify each row
        float cost = costs[0][0];
        // row is the first image of the current line, and col-1 always equals the number of images
        // already placed in it.
        int row = 0;
        int col = 1;
        List<Float> rowsWidth = new ArrayList<Float>();
        rowsWidth.add(0f);
        List<List<RectF>> rows = new ArrayList<List<RectF>>();
        rows.add(new ArrayList<RectF>());

        for (int i = 0; i < images.size(); ++i) {
            // Math.min stores one of its operands unchanged, so exact equality is reliable here.
            // While costs[row][col-1] still equals the optimum, a line one image longer keeps the
            // best total and image i joins it. Otherwise the line ends before i; col-- then row +=
            // col moves row to i, and cost becomes the optimum for the rest.
            if (cost != costs[row][col - 1]) {
                col--;
                row += col;
                // Image i is already the first image of the new line, so the next check asks about
                // a line of at least two.
                col = 2;
                cost = costs[row][0];

                rows.add(new ArrayList<RectF>());
                rowsWidth.add(0f);
            } else {
                col++;
            }

            int index = rows.size() - 1;
            float w = scaledWidth(i);
            // The rect starts at the origin with its scaled width and the unstretched rowHeight;
            // the real position is set below.
            rows.get(index).add(new RectF(0, 0, w, rowHeight));
            rowsWidth.set(index, rowsWidth.get(index) + w);  // increment the width of the current row
        }

        // stretch each row to the desired layout dimension
        float top = 0;
        for (int i = 0; i < rows.size(); ++i) {
            List<RectF> rect = rows.get(i);
            float w = rowsWidth.get(i);
            float offset = padding * (rect.size() - 1);
            // Width and height share one scale, so rows end up with different heights. Example:
            // rowWidth 1000, padding 10, widths 400 and 500 at height 200 give scale 990/900 =
            // 1.1, so the rects are 440 and 550 wide and 220 high, and 440+10+550 = 1000.
            float scale = (rowWidth - offset) / w;
            float left = 0;
            for (int j = 0; j < rect.size(); ++j) {
                // set the frame for each image in the current row
                float j_width = rect.get(j).width() * scale;
                float j_height = rect.get(j).height() * scale;
                rect.get(j).set(left, top, left + j_width, top + j_height);
                left += j_width;

                if (j < rect.size() - 1) {
                    left += padding;
                }
            }
            // increment the height of the current layout section.
            top += rows.get(i).get(0).height();
            // leave some padding between each row.
            if (i < rows.size() - 1) {
                top += padding;
            }
        }

        return rows;
    }

    public List<List<RectF>> fitRows(RectF boundary, float heightDescent) {
        if (boundary == null || boundary.width() == 0 || boundary.height() == 0) {
            throw new IllegalArgumentException("The given boundary is invalid.");
        } else if (heightDescent < 0) {
            throw new IllegalArgumentException("Descent height must not be negative.");
        } else if (heightDescent > rowHeight) {
            throw new IllegalArgumentException("Descent height must not be greater than desired row height.");
        }

        List<List<RectF>> rows = layoutRows();
        // measureHeight with false adds up row heights without the padding between rows. rowHeight
        // is changed on this instance and stays lowered after the call. A descent of 0 keeps the
        // first layout, which is then scaled into the boundary.
        while (heightDescent > 0 && boundary.height() < measureHeight(rows, false)) {
            // Example: rowHeight 200 with descent 50 tries 150, 100 and 50; on reaching 0 the loop
            // stops and keeps the layout made at 50.
            rowHeight -= heightDescent;
            if (rowHeight > 0) {
                rows = layoutRows();
            } else {
                break;
            }
        }

        // Whatever the loop ends with is still scaled down if it is too tall, then centered.
        return scaleRowsIntoBounds(rows, boundary);
    }

    /**
     * Mirrors layoutRows with the axes swapped: images are scaled to columnWidth, split into
     * columns whose heights approach columnHeight, and each column is stretched so that its widths
     * differ.
     */
    public List<List<RectF>> layoutColumns() {
        if (columnWidth <= 0 || columnHeight <= 0) {
            throw new IllegalArgumentException("The desired row width/height is invalid.");
        }

        resetCosts();
        // find the lowest cost for each entry in the matrix
        for (int row = images.size() - 1; row >= 0; row--) {
            for (int col = images.size() - 1; col >= 0; col--) {
                // get cost for current row and column
                if (row + (col + 1) == images.size()) {
                    // Same recurrence as the row pass, with columnCost in place of rowCost.
                    costs[row][col] = columnCost(row, col+1);
                } else if (row + (col + 1) < images.size()) {
                    float costRight = costs[row][col + 1];
                    float costNext = columnCost(row, col+1);
                    float costDown = costs[row + (col + 1)][0];
                    costs[row][col] = Math.min(costRight, costNext + costDown);
                }
            }
        }

        // identify each column
        float cost = costs[0][0];
        int row = 0;
        int col = 1;
        List<Float> columnsHeight = new ArrayList<Float>();
        columnsHeight.add(0f);
        List<List<RectF>> columns = new ArrayList<List<RectF>>();
        columns.add(new ArrayList<RectF>());

        for (int i = 0; i < images.size(); ++i) {
            if (cost != costs[row][col - 1]) {
                col--;
                row += col;
                col = 2;
                cost = costs[row][0];

                columns.add(new ArrayList<RectF>());
                columnsHeight.add(0f);
            } else {
                col++;
            }

            int index = columns.size() - 1;
            float h = scaledHeight(i);
            // Every rect starts columnWidth wide with its scaled height, placed at the origin.
            columns.get(index).add(new RectF(0, 0, columnWidth, h));
            columnsHeight.set(index, columnsHeight.get(index) + h);  // increment the height of the current column
        }

        // stretch each column to the desired layout dimension
        float left = 0;
        for (int i = 0; i < columns.size(); ++i) {
            List<RectF> rect = columns.get(i);
            float h = columnsHeight.get(i);
            float offset = padding * (rect.size() - 1);
            // Example: columnHeight 560, padding 10, heights 200 and 300 give scale 550/500 = 1.1,
            // so the rects are 220 and 330 high and 220+10+330 = 560.
            float scale = (columnHeight - offset) / h;
            float top = 0;
            for (int j = 0; j < rect.size(); ++j) {
                // set the frame for each image in the current column
                float j_width = rect.get(j).width() * scale;
                float j_height = rect.get(j).height() * scale;
                rect.get(j).set(left, top, left + j_width, top + j_height);
                top += j_height;

                if (j < rect.size() - 1) {
                    top += padding;
                }
            }
            // increment the width of the current layout section.
            left += columns.get(i).get(0).width();
            // leave some padding between each column.
            if (i < columns.size() - 1) {
                left += padding;
            }
        }

        return columns;
    }

    public List<List<RectF>> fitColumns(RectF boundary, float widthDescent) {
        if (boundary == null || boundary.width() == 0 || boundary.height() == 0) {
            throw new IllegalArgumentException("The given boundary is invalid.");
        } else if (widthDescent < 0) {
            throw new IllegalArgumentException("Descent width must not be negative.");
        } else if (widthDescent > columnWidth) {
            throw new IllegalArgumentException("Descent width must not be greater than desired column width.");
        }

        List<List<RectF>> columns = layoutColumns();
        // measureWidth with false adds up column widths without padding. columnWidth stays lowered
        // on this instance after the call. A descent of 0 keeps the first layout, as for rows.
        while (widthDescent > 0 && boundary.width() < measureWidth(columns, false)) {
            // Same descent loop as fitRows, measured on widths.
            columnWidth -= widthDescent;
            if (columnWidth > 0) {
                columns = layoutColumns();
            } else {
                break;
            }
        }

        return scaleColumnsIntoBounds(columns, boundary);
    }

    //==============================================================================================
    //
    //  Helper Methods
    //
    //==============================================================================================

    public static RectF boundingBox(List<List<RectF>> layout) {
        // All four edges start at 0, so the box always contains the origin and an empty layout
        // gives a zero rect.
        float _left = 0;
        float _top = 0;
        float _right = 0;
        float _bottom = 0;

        for (List<RectF> row : layout) {
            for (RectF rect : row) {
                _left = Math.min(_left, rect.left);
                _top = Math.min(_top, rect.top);
                _right = Math.max(_right, rect.right);
                _bottom = Math.max(_bottom, rect.bottom);
            }
        }

        return new RectF(_left, _top, _right, _bottom);
    }

    /**
     * With trueHeight, returns the lowest bottom edge among the first rects of the lines, which
     * includes padding and any offset; otherwise it sums line heights without padding. Lines of
     * height 220 and 150 with padding 10 give 380 and 370. Every inner list needs at least one
     * rect.
     */
    public static float measureHeight(List<List<RectF>> layout, boolean trueHeight) {
        float height = 0;
        for (List<RectF> row : layout) {
            if (trueHeight) {
                height = Math.max(height, row.get(0).bottom);
            } else {
                height += row.get(0).height();
            }
        }
        return height;
    }

    /**
     * Width version of measureHeight: the rightmost right edge, or the sum of column widths
     * without padding.
     */
    public static float measureWidth(List<List<RectF>> layout, boolean trueWidth) {
        float width = 0;
        for (List<RectF> column : layout) {
            if (trueWidth) {
                width = Math.max(width, column.get(0).right);
            } else {
                width += column.get(0).width();
            }
        }
        return width;
    }

    //==============================================================================================
    //
    //  Private methods
    //
    //==============================================================================================

    private void resetCosts() {
        // Fills the whole square matrix, including cells that the pass never writes.
        for (int i = 0; i < costs.length; ++i) {
            for (int j = 0; j < costs[i].length; ++j) {
                costs[i][j] = Float.POSITIVE_INFINITY;
            }
        }
    }

    /**
     * Scales the image to rowHeight while keeping its aspect ratio; a 300×200 image at rowHeight
     * 100 becomes 100/200·300 = 150 wide.
     */
    private float scaledWidth(int index) {
        CollageImage image = images.get(index);
        float scaledWidth = 0;

        if (image.getHeight() == rowHeight) {
            scaledWidth = image.getWidth();
        } else {
            scaledWidth = rowHeight / image.getHeight() * image.getWidth();
        }

        return scaledWidth;
    }

    /**
     * Scales the image to columnWidth; a 300×200 image at columnWidth 150 becomes 150/300·200 =
     * 100 high.
     */
    private float scaledHeight(int index) {
        CollageImage image = images.get(index);
        float scaledHeight = 0;

        if (image.getWidth() == columnWidth) {
            scaledHeight = image.getHeight();
        } else {
            scaledHeight = columnWidth / image.getWidth() * image.getHeight();
        }

        return scaledHeight;
    }

    /*
        cost for the given range of images.
        it adds up the scaledWidth of images starting from the given start index plus the padding
        between them, and returns the absolute difference from the desired layout width.
     */
    private float rowCost(int start, int length) {
        float sum = 0;
        for (int i = start; i < start + length; ++i) {
            sum += scaledWidth(i);
        }
        float offset = padding * (length - 1);
        float w = sum + offset;
        float dif = (rowWidth - w);
        if (dif < 0) {
            dif *= -1;
        }
        return dif;
    }

    /*
        cost for the given range of images.
        it adds up the scaledHeight of images starting from the given start index plus the padding
        between them, and returns the absolute difference from the desired layout height.
    */
    private float columnCost(int start, int length) {
        // The absolute value gives a column that is too tall the same cost as one that is too
        // short.
        float sum = 0;
        for (int i = start; i < start + length; ++i) {
            sum += scaledHeight(i);
        }
        float offset = padding * (length - 1);
        float h = sum + offset;
        float dif = (columnHeight - h);
        if (dif < 0) {
            dif *= -1;
        }
        return dif;
    }

    /*
        adjust the layout to scale into the desired layout.
     */
    private List<List<RectF>> scaleRowsIntoBounds(List<List<RectF>> layout, RectF boundary) {
        // Only the height is compared with the boundary; when it fits, the rects from layoutRows
        // are shifted in place without rescaling.
        RectF bounds = boundingBox(layout);
        float height = bounds.height();
        if (height > boundary.height()) {
            // The box is rebuilt from the new rects, since the scaled layout no longer matches the
            // old one.
            bounds.set(0, 0, 0, 0);
            // Example: boundary height 300 and layout height 400 give scale 0.75, applied to sizes
            // and to padding alike so the gaps keep their proportion.
            float scale = boundary.height() / height;
            List<List<RectF>> newLayout = new ArrayList<List<RectF>>();
            float top = 0;
            for (int i = 0; i < layout.size(); ++i) {
                List<RectF> row = layout.get(i);
                List<RectF> newRow = new ArrayList<RectF>();
                float left = 0;
                for (RectF image : row) {
                    float w = image.width()  * scale;
                    float h = image.height() * scale;

                    RectF rect = new RectF(left, top, left + w, top + h);
                    newRow.add(rect);
                    bounds.left = Math.min(bounds.left, rect.left);
                    bounds.top = Math.min(bounds.top, rect.top);
                    bounds.right = Math.max(bounds.right, rect.right);
                    bounds.bottom = Math.max(bounds.bottom, rect.bottom);

                    left += w;
                    if (row.indexOf(image) < row.size() - 1) {
                        left += padding * scale;
                    }
                }

                // increment the height of the current layout section.
                top += newRow.get(0).height();
                // leave some padding between each row.
                if (layout.indexOf(row) < layout.size() - 1) {
                    top += padding * scale;
                }

                newLayout.add(newRow);
            }

            layout = newLayout;
        }

        // center the layout into the boundary
        float dx = boundary.left + (boundary.width() - bounds.width()) / 2;
        float dy = boundary.top + (boundary.height() - bounds.height()) / 2;

        // Because the box starts at the origin, dx and dy put its center on the boundary's center;
        // a 400-wide box in a 500-wide boundary at left 0 moves right by 50. A box wider than the
        // boundary gets a negative shift and extends equally past both sides.
        for (List<RectF> row : layout) {
            for (RectF rect : row) {
                rect.offset(dx, dy);
            }
        }

        return layout;
    }

    /**
     * Column counterpart of scaleRowsIntoBounds: only the width is checked against the boundary,
     * and the same scale is used for both sizes and for the padding.
     */
    private List<List<RectF>> scaleColumnsIntoBounds(List<List<RectF>> layout, RectF boundary) {
        RectF bounds = boundingBox(layout);
        float width = bounds.width();
        if (width > boundary.width()) {
            bounds.set(0, 0, 0, 0);
            float scale = boundary.width() / width;
            List<List<RectF>> newLayout = new ArrayList<List<RectF>>();
            float left = 0;
            for (int i = 0; i < layout.size(); ++i) {
                List<RectF> column = layout.get(i);
                List<RectF> newColumn = new ArrayList<RectF>();
                float top = 0;
                for (RectF image : column) {
                    float w = image.width()  * scale;
                    float h = image.height() * scale;

                    RectF rect = new RectF(left, top, left + w, top + h);
                    newColumn.add(rect);
                    bounds.left = Math.min(bounds.left, rect.left);
                    bounds.top = Math.min(bounds.top, rect.top);
                    bounds.right = Math.max(bounds.right, rect.right);
                    bounds.bottom = Math.max(bounds.bottom, rect.bottom);

                    top += h;
                    if (column.indexOf(image) < column.size() - 1) {
                        top += padding * scale;
                    }
                }

                // increment the width of the current layout section.
                left += newColumn.get(0).width();
                // leave some padding between each column.
                if (layout.indexOf(column) < layout.size() - 1) {
                    left += padding * scale;
                }

                newLayout.add(newColumn);
            }

            layout = newLayout;
        }

        // center the layout into the boundary
        float dx = boundary.left + (boundary.width() - bounds.width()) / 2;
        float dy = boundary.top + (boundary.height() - bounds.height()) / 2;

        // Centers the columns in the boundary in the same way as the rows.
        for (List<RectF> column : layout) {
            for (RectF rect : column) {
                rect.offset(dx, dy);
            }
        }

        return layout;
    }
}
