// Stand-in for the host: the reply to an APIQueryMessage; total is set when a count was asked for.
package org.fenlario.header.query;

import org.fenlario.header.message.APIReply;

public class APIQueryReply extends APIReply {
    private Long total;

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
