/*
 * Stand-in for the Unity Ads SDK's SCAR ad metadata (k9.c_2, not served here): the ids of one ad
 * request, c() the placement id and d() the query id, as b_2's factories read them.
 */
package k9;

public class c_2 {
    private final String placementId;
    private final String queryId;

    public c_2(String placementId, String queryId) {
        this.placementId = placementId;
        this.queryId = queryId;
    }

    public String c() {
        return placementId;
    }

    public String d() {
        return queryId;
    }
}
