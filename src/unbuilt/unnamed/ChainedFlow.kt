/*
 * Runs an ordered list of steps against one shared value, handing each step this object so it can
 * reach the value and the resume methods. The index persists between calls, so repeated proceed
 * calls continue where the chain stopped, and restart rewinds it to the first step.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ChainedFlow(
    owner: Any?,
    private val steps: List<Step>,
    override var value: Any,
    override val context: CoroutineContext,
) : SuspendBase(owner) {
    // Position of the next step to run; -1 once the chain has finished.
    private var index = 0

    /**
     * Resets the index to 0, so steps that already ran execute again with the new value.
     */
    override suspend fun restart(value: Any): Any? {
        this.index = 0
        this.value = value
        return proceed()
    }

    override suspend fun resumeWith(value: Any): Any? {
        this.value = value
        return proceed()
    }

    override suspend fun proceed(): Any {
        val index = this.index
        // A finished chain returns the stored value without running anything, and an index past
        // the end is marked finished first.
        if (index < 0) {
            return value
        }
        if (index >= steps.size) {
            this.index = -1
            return value
        }
        return runSteps()
    }

    private suspend fun runSteps(): Any {
        while (index != -1) {
            if (index < steps.size) {
                // The index moves on before the step runs, so a step that calls proceed itself
                // continues from the next step instead of repeating; if that nested call finishes
                // the chain, index is -1 and this loop stops.
                val step = steps[index++]
                step.invoke(this, value)
            } else {
                index = -1
            }
        }
        return value
    }
}
