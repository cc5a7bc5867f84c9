// Stand-in for the EJBCA certificate-authority client API (not served): a user query; each term matches one field (0 = user name) against a value.
package se.anatom.ejbca.util.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Query implements Serializable {

    public static final int TYPE_USERQUERY = 1;
    public static final int MATCH_WITH_USERNAME = 0;

    private final int type;
    private final List<int[]> matches = new ArrayList<int[]>();
    private final List<String> values = new ArrayList<String>();

    public Query(int type) {
        this.type = type;
    }

    public void add(int matchwith, int matchtype, String value) {
        matches.add(new int[] {matchwith, matchtype});
        values.add(value);
    }

    public int getType() {
        return type;
    }

    public int size() {
        return values.size();
    }

    public int getMatchWith(int i) {
        return matches.get(i)[0];
    }

    public String getValue(int i) {
        return values.get(i);
    }
}
