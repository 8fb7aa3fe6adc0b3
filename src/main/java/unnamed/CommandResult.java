/*
 * Carries the integer return code from the render run to its completion handler, ExportAction.
 */
package unnamed;

/**
 * The return code of an FFmpeg run: 0 for success, 255 when cancelled, -1 when no run was
 * possible.
 */
public final class CommandResult {
    public final int returnCode;

    public CommandResult(int returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public String toString() {
        // ExportAction appends the result to its error text, so this prints just the number.
        return String.valueOf(returnCode);
    }
}
