/*
 * Represents one solver variable that tracks the rows that reference it and can be recycled
 * through reset. Once given a fixed value, it pushes that value into each referencing row and then
 * drops them. Rows sit in insertion order in a growable array, and only its first clauseCount
 * slots are live. propagateRemoval likewise hands a removed row to every referencing row before it
 * clears the list.
 */
package app.solver;

import java.util.Arrays;

public final class SystemVariable implements Comparable {
    public VariableType type;
    public int id = -1;
    public int pivotIndex = -1;
    public int weight = 0;
    public float value;
    public boolean hasValue = false;
    public final float[] matrix = new float[9];
    public final float[] scratchMatrix = new float[9];
    /**
     * Starts with 16 slots and doubles when full, so adding a 17th distinct row grows it to 32.
     */
    public SolverRow[] clauses = new SolverRow[16];
    public int clauseCount = 0;
    public int usageCount = 0;
    public boolean isInitialized;

    public SystemVariable(VariableType type) {
        this.type = type;
    }

    /**
     * Rows are compared by identity, so adding the same row twice keeps one entry.
     */
    public final void addClause(SolverRow row) {
        for (int i = 0; i < this.clauseCount; i++) {
            if (this.clauses[i] == row) {
                return;
            }
        }
        if (this.clauseCount >= this.clauses.length) {
            this.clauses = Arrays.copyOf(this.clauses, this.clauses.length * 2);
        }
        this.clauses[this.clauseCount] = row;
        this.clauseCount++;
    }

    /**
     * Shifts later entries one slot left to keep their order; a row that is not present leaves the
     * list unchanged.
     */
    public final void removeClause(SolverRow row) {
        for (int i = 0; i < this.clauseCount; i++) {
            if (this.clauses[i] == row) {
                for (int j = i; j < this.clauseCount - 1; j++) {
                    this.clauses[j] = this.clauses[j + 1];
                }
                this.clauseCount--;
                return;
            }
        }
    }

    public final void reset() {
        this.type = VariableType.UNKNOWN;
        this.weight = 0;
        this.id = -1;
        this.pivotIndex = -1;
        this.value = 0.0f;
        this.hasValue = false;
        // Live slots are nulled before the count drops, so a recycled variable keeps no row
        // references.
        for (int i = 0; i < this.clauseCount; i++) {
            this.clauses[i] = null;
        }
        this.clauseCount = 0;
        this.usageCount = 0;
        this.isInitialized = false;
        Arrays.fill(this.scratchMatrix, 0.0f);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        // Orders by ascending id: id 3 against id 7 gives -4.
        return this.id - ((SystemVariable) obj).id;
    }

    // Fixes the value and substitutes this variable into every row that uses it.
    public final void resolve(SolverSystem solver, float value) {
        this.value = value;
        this.hasValue = true;
        // The count is read once, and the list is emptied only after every row has been
        // substituted.
        int numClauses = this.clauseCount;
        this.pivotIndex = -1;
        for (int i = 0; i < numClauses; i++) {
            this.clauses[i].substitute(solver, this, false);
        }
        this.clauseCount = 0;
    }

    public final void propagateRemoval(SolverSystem solver, SolverRow removedRow) {
        int numClauses = this.clauseCount;
        for (int i = 0; i < numClauses; i++) {
            this.clauses[i].substituteRow(solver, removedRow, false);
        }
        this.clauseCount = 0;
    }

    @Override
    public final String toString() {
        return "" + this.id;
    }
}
