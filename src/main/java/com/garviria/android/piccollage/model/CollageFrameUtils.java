package com.garviria.android.piccollage.model;

import java.util.ArrayList;
import java.util.List;

public class CollageFrameUtils {

    /** Columns and rows of the grid frames, in the order they are offered. */
    private static final int[][] GRIDS = {{1, 1}, {2, 1}, {1, 2}, {2, 2}, {3, 1}, {1, 3}, {3, 2}, {2, 3}, {3, 3}};

    /**
     * Makes the grid frames for a collage of the given size: each slot is a rectangle in the
     * collage's pixels, and the slots together cover the collage.
     */
    public static List<CollageFrame> createFrames(int width, int height) {
        List<CollageFrame> frames = new ArrayList<>();
        for (int[] grid : GRIDS) {
            StringBuilder path = new StringBuilder();
            for (int row = 0; row < grid[1]; row++) {
                for (int col = 0; col < grid[0]; col++) {
                    path.append('M').append(width * col / grid[0]).append(' ').append(height * row / grid[1])
                            .append('H').append(width * (col + 1) / grid[0])
                            .append('V').append(height * (row + 1) / grid[1])
                            .append('H').append(width * col / grid[0]).append('Z');
                }
            }
            frames.add(new CollageFrame(path.toString()));
        }
        return frames;
    }
}
