// Stand-in for the host: a message that comes in through the API.
package org.fenlario.header.message;

public abstract class APIMessage extends NeedReplyMessage {
}
