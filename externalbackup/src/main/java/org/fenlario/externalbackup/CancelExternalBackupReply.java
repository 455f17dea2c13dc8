/*
 * An empty reply to CancelExternalBackupMsg; its success or error is all it carries.
 */
package org.fenlario.externalbackup;

import org.fenlario.header.message.MessageReply;

public class CancelExternalBackupReply extends MessageReply {
}
