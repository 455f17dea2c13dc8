/*
 * An empty reply to CompleteExternalBackupMsg; a failed one fails the whole create.
 */
package org.fenlario.externalbackup;

import org.fenlario.header.message.MessageReply;

public class CompleteExternalBackupReply extends MessageReply {
}
