// Stand-in for WorldEdit: com.sk89q.worldedit.function.operation.Operation (a piece of work on a world, run by Operations).
package com.sk89q.worldedit.function.operation;

/**
 * One run() here; WorldEdit's Operation is stepped by resume and cancel.
 */
public interface Operation {
    /** Does the work. */
    void run();
}
