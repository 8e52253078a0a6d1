/*
 * An employer entry that adds a foreign-employer flag, defaulting to false, to the inherited
 * employer fields, with a field-by-field copy and equality on the internal id.
 */
package lorvelor.externportal.entitet.rest.minauppgifter;

public class NyaArbetsgivareRestVO extends AbstractArbetsgivareRestVO {

    private boolean utlandskArbetsgivare = false;

    public NyaArbetsgivareRestVO() {}

    /**
     * Builds a new instance from the inherited getters and the flag; any object-typed values are
     * shared with this one, not deep-copied.
     */
    public NyaArbetsgivareRestVO copy () {
        NyaArbetsgivareRestVO vo = new NyaArbetsgivareRestVO();

        vo.setAdress(this.getAdress());
        vo.setId(this.getId());
        vo.setInternalId(this.getInternalId());
        vo.setNamn(this.getNamn());
        vo.setPostNummer(this.getPostNummer());
        vo.setPostOrt(this.getPostOrt());
        vo.setSysselsattning(this.getSysselsattning());
        vo.setTelefonNummer(this.getTelefonNummer());
        vo.setUtlandskArbetsgivare(this.isUtlandskArbetsgivare());

        return vo;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NyaArbetsgivareRestVO) {
            AbstractArbetsgivareRestVO vo = ((NyaArbetsgivareRestVO)obj);

            // Two entries with the same internal id are equal even if their names, addresses or
            // flags differ; any other class, or null, is never equal.
            if ((this == obj) || getInternalId() == vo.getInternalId()) {
                return true;
            }
        }

        return false;
    }

    public boolean isUtlandskArbetsgivare() {
        return utlandskArbetsgivare;
    }

    public void setUtlandskArbetsgivare(boolean utlandskArbetsgivare) {
        this.utlandskArbetsgivare = utlandskArbetsgivare;
    }
}
