package app.solver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row of the system: pivot = constant + the sum of coefficient * variable over its terms. Each
 * variable of the row lists the row among its clauses.
 */
public final class SolverRow {
    public SystemVariable pivot;
    public float constant = 0.0f;
    public final LinkedHashMap<SystemVariable, Float> terms = new LinkedHashMap<>();

    /** Adds coefficient * variable to the row; a term that cancels out leaves it. */
    public void add(SystemVariable variable, float coefficient) {
        Float previous = this.terms.get(variable);
        float sum = (previous == null ? 0.0f : previous) + coefficient;
        if (sum == 0.0f) {
            this.terms.remove(variable);
            variable.removeClause(this);
        } else {
            this.terms.put(variable, sum);
            variable.addClause(this);
        }
    }

    /** Replaces a variable whose value is known by that value. */
    public void substitute(SolverSystem solver, SystemVariable variable, boolean removeFromDefinition) {
        Float coefficient = this.terms.remove(variable);
        if (coefficient == null) {
            return;
        }
        this.constant += coefficient * variable.value;
        if (removeFromDefinition) {
            variable.removeClause(this);
        }
    }

    /** Replaces the pivot of definition by the terms that define it. */
    public void substituteRow(SolverSystem solver, SolverRow definition, boolean removeFromDefinition) {
        Float coefficient = this.terms.remove(definition.pivot);
        if (coefficient == null) {
            return;
        }
        if (removeFromDefinition) {
            definition.pivot.removeClause(this);
        }
        this.constant += coefficient * definition.constant;
        for (Map.Entry<SystemVariable, Float> term : definition.terms.entrySet()) {
            add(term.getKey(), coefficient * term.getValue());
        }
    }
}
