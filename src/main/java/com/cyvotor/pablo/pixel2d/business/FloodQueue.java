/*
 * Breadth-first work queue for a square grid that admits each in-bounds cell at most once. enqueue
 * marks a cell visited when it is added, not when it is taken out.
 */
package com.cyvotor.pablo.pixel2d.business;

import android.graphics.Point;

import java.lang.reflect.Array;
import java.util.LinkedList;
import java.util.Queue;

public class FloodQueue{
    private int[][] visited;
    public Queue<Point> queue;

    public FloodQueue(int size) {
        int[] dims = {size, size};
        this.visited = (int[][]) Array.newInstance(Integer.TYPE, dims);
        this.queue = new LinkedList<>();
    }

    public void enqueue(int cellX, int cellY) {
        if(!isInBounds(cellX, cellY)) return;
        if(visited[cellX][cellY] == 0){
            this.queue.add(new Point(cellX, cellY));
            markVisited(cellX, cellY);
        }
    }

    private void markVisited(int cellX, int cellY) {
        visited[cellX][cellY] = 1;
    }

    /**
     * Only the queue is emptied. The visited marks stay, so cells already seen cannot be enqueued
     * again on this instance.
     */
    public void clear() {
        this.queue.clear();
    }

    public boolean isInBounds(int cellX, int cellY) {
        int dimX = visited.length;
        int dimY = visited[0].length;
        if (cellX >= dimX || cellY >= dimY) {
            return false;
        }
        return cellX >= 0 && cellY >= 0;
    }
}
