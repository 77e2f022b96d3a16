/*
 * Checks how SystemVariable keeps its list of rows (clauses) and how it substitutes its value or
 * its defining row into those rows. The first test adds each of twenty rows twice, then removes
 * one. It then checks that reset clears the counters but leaves some arrays alone. The second test
 * builds a small SolverSystem, resolves one variable to a number and replaces another by a row
 * defining it.
 */
package app.solver

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SystemVariableTest {
    @Test
    fun clausesAreAGrowingSetByReferenceAndResetClearsThem() {
        val variable = SystemVariable(VariableType.SLACK)
        val rows = List(20) { SolverRow() }
        // Each row is added twice, and clauseCount ends at 20, so a row already present is not
        // added again.
        rows.forEach { variable.addClause(it); variable.addClause(it) }
        assertEquals(20, variable.clauseCount)
        // The backing array has grown to 32 slots, more than the 20 in use.
        assertEquals(32, variable.clauses.size)

        variable.removeClause(rows[3])
        // A fresh row that was never added is not found, so this removal changes nothing.
        variable.removeClause(SolverRow())
        // Removing rows[3] closes the gap and keeps the order of the other rows.
        assertEquals(rows - rows[3], variable.clauses.take(variable.clauseCount))

        variable.id = 4
        variable.matrix[0] = 1f
        variable.scratchMatrix[0] = 1f
        variable.reset()
        assertEquals(VariableType.UNKNOWN, variable.type)
        assertEquals(listOf(-1, 0, 0), listOf(variable.id, variable.clauseCount, variable.usageCount))
        // After the removal only slots 0 to 18 are live. Reset nulls those, but slot 19 still
        // holds its old reference to rows[19].
        assertTrue(variable.clauses.take(19).all { it == null })
        assertSame(rows[19], variable.clauses[19])
        // Reset leaves matrix as it was but zeroes all nine floats of scratchMatrix.
        assertEquals(1f, variable.matrix[0])
        assertArrayEquals(FloatArray(9), variable.scratchMatrix, 0f)
    }

    @Test
    fun resolveAndPropagateRemovalSubstituteIntoEveryRow() {
        val system = SolverSystem()
        val x = system.createVariable(VariableType.UNRESTRICTED)
        val y = system.createVariable(VariableType.UNRESTRICTED)
        val z = system.createVariable(VariableType.UNRESTRICTED)
        val first = system.createRow().apply { add(x, 2f); add(y, 1f) }
        val second = system.createRow().apply { add(x, 3f) }

        // Each coefficient of x times 5 is folded into its row's constant: 2×5=10 and 3×5=15. x is
        // then dropped from both rows and from its own clauses.
        x.resolve(system, 5f)
        assertTrue(x.hasValue)
        assertEquals(listOf(10f, 15f), listOf(first.constant, second.constant))
        assertEquals(0, x.clauseCount)
        assertFalse(first.terms.containsKey(x))

        // The definition row reads y = 1 + 2z.
        val definition = system.createRow().apply { pivot = y; constant = 1f; add(z, 2f) }
        y.propagateRemoval(system, definition)
        // In first, y had coefficient 1, so the constant becomes 10+1×1=11 and z gets coefficient
        // 1×2=2.
        assertEquals(11f, first.constant)
        assertEquals(mapOf(z to 2f), first.terms)
        assertEquals(0, y.clauseCount)
        // z now appears first in definition, where it was added, and then in first, where the
        // substitution put it.
        assertEquals(listOf(definition, first), z.clauses.take(z.clauseCount))

        // Sorting follows creation order (x, y, z), not the order of the list.
        assertEquals(listOf(x, y, z), listOf(z, x, y).sorted())
        assertNull(SystemVariable(VariableType.ERROR).clauses[0])
    }
}
