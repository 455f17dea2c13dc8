/*
 * Adds no fields: callers learn only what MessageReply itself carries.
 */
package org.fenlario.externalbackup;

import org.fenlario.header.message.MessageReply;

public class InitExternalBackupReply extends MessageReply {
}
