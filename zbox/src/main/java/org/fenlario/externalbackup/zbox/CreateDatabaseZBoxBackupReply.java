/*
 * Reply adding no fields; it carries only what MessageReply itself holds.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.message.MessageReply;

public class CreateDatabaseZBoxBackupReply extends MessageReply {
}
