// Stand-in for the host: what one step of a While calls when it is through.
package org.fenlario.header.core;

import org.fenlario.header.errorcode.ErrorCode;

public interface WhileCompletion extends AsyncBackup {
    /** This step is through; the While goes on with the next item. */
    void done();

    /** Stops the While: no further item starts, and its done completion is called now. */
    void allDone();

    /** Adds an error to the list that the While's done completion gets. */
    void addError(ErrorCode error);
}
