/*
 * Serializable pair of a long day value and an int extent with plain accessors; both read 0 until
 * set.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;

public class DagRestVO implements Serializable {

    private long dag;
    private int omfattning;

    public long getDag() {
        return dag;
    }

    public int getOmfattning() {
        return omfattning;
    }

    public void setDag(long dag) {
        this.dag = dag;
    }

    public void setOmfattning(int omfattning) {
        this.omfattning = omfattning;
    }
}
