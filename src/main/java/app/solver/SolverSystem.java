package app.solver;

/** The linear system that makes the variables and rows, giving each variable the next id. */
public final class SolverSystem {
    public int variableCount = 0;

    public SystemVariable createVariable(VariableType type) {
        SystemVariable variable = new SystemVariable(type);
        variable.id = ++this.variableCount;
        return variable;
    }

    public SolverRow createRow() {
        return new SolverRow();
    }
}
