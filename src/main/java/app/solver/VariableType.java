package app.solver;

/** The roles a variable of the solver can have; UNKNOWN is the role of a reset variable. */
public enum VariableType {
    UNRESTRICTED,
    CONSTANT,
    SLACK,
    ERROR,
    UNKNOWN
}
