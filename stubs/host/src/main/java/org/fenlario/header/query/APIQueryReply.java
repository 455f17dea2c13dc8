// Stand-in for the host: the reply to an APIQueryMessage.
package org.fenlario.header.query;

import org.fenlario.header.message.APIReply;

public class APIQueryReply extends APIReply {
}
