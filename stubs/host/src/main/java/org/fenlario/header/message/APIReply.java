// Stand-in for the host: the reply to an API message that is answered at once.
package org.fenlario.header.message;

public class APIReply extends MessageReply {
}
