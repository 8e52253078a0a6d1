/*
 * Holds a single text value, postort, behind a plain getter and setter; it is null until set.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

public class PostorterSvarRestVO
{
    private String postort;

    public String getPostort()
    {
        return postort;
    }

    public void setPostort(String postort)
    {
        this.postort = postort;
    }
}
