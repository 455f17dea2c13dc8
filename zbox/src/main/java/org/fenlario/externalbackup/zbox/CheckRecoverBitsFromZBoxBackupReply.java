/*
 * Carries only the base reply's success or error and has no extra fields.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.message.MessageReply;

public class CheckRecoverBitsFromZBoxBackupReply extends MessageReply {
}
