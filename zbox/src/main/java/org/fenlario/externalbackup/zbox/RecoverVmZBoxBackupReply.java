/*
 * An empty MessageReply subclass, so the reply carries only the base reply's data.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.message.MessageReply;

public class RecoverVmZBoxBackupReply extends MessageReply {
}
