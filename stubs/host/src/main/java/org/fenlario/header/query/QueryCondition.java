// Stand-in for the host: one condition of a query, e.g. name "uuid", op "=", value "...".
package org.fenlario.header.query;

public class QueryCondition {
    private String name;
    private String op;
    private String value;

    public QueryCondition(String name, String op, String value) {
        this.name = name;
        this.op = op;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
