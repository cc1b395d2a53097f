// Stand-in for WorldEdit: com.sk89q.worldedit.function.operation.Operations (runs operations).
package com.sk89q.worldedit.function.operation;

public final class Operations {
    private Operations() {
    }

    /** Runs the operation to its end. */
    public static void complete(Operation operation) {
        // Runs once, unlike WorldEdit, which resumes until done.
        operation.run();
    }
}
