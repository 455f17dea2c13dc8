// Stand-in for the host: an API message that queries the inventories named by its @AutoQuery.
package org.fenlario.header.query;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.header.message.APIMessage;

public abstract class APIQueryMessage extends APIMessage {
    private List<QueryCondition> conditions = new ArrayList<>();

    public List<QueryCondition> getConditions() {
        return conditions;
    }
}
