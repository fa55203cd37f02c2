/*
 * A mutable holder of BigDecimal values with one getter and one setter per field, and no other
 * logic. The values come in two parallel sets. One set has no suffix. The other repeats the same
 * names with an "_m600" suffix. Each set has twelve VL_ fields plus a group of somatorio fields.
 * Nothing is computed or validated here, so whoever fills the object decides every value, and
 * readers see exactly what was last stored. An instance starts with every field null, because
 * there is no constructor or initializer.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.consolidacaocontribuicaosocial.entidade;

import java.math.BigDecimal;

/**
 * Only the implicit no-arg constructor exists, so a new instance must be filled through the
 * setters before its values mean anything. Any caller that does arithmetic on a value that was
 * never set gets a NullPointerException, because every getter returns null until its setter runs.
 */
public class ConsolidacaoContribuicaoSocial {

    /**
     * These are the twelve VL_ fields without a suffix, from VL_TOT_CONT_NC_PER through
     * VL_TOT_CONT_REC. Each has a lowercase-style accessor pair such as getVl_tot_cont_nc_per and
     * setVl_tot_cont_nc_per, declared below in the same order.
     */
    private BigDecimal VL_TOT_CONT_NC_PER;

    private BigDecimal VL_TOT_CRED_DESC;

    private BigDecimal VL_TOT_CRED_DESC_ANT;

    private BigDecimal VL_TOT_CONT_NC_DEV;

    private BigDecimal VL_REC_NC;

    private BigDecimal VL_OUT_DED_NC;

    private BigDecimal VL_CONT_NC_REC;

    private BigDecimal VL_TOT_CONT_CUM_PER;

    private BigDecimal VL_RET_CUM;

    private BigDecimal VL_OUT_DED_CUM;

    private BigDecimal VL_CONT_CUM_REC;

    private BigDecimal VL_TOT_CONT_REC;

    /**
     * These twelve fields mirror the unsuffixed VL_ fields one for one, in the same order, with
     * "_m600" appended. Their accessors keep the uppercase field name, for example
     * getVL_TOT_CONT_NC_PER_m600. Keep both sets in step when adding or renaming a value, because
     * nothing in this class links a field to its counterpart.
     */
    private BigDecimal VL_TOT_CONT_NC_PER_m600;

    private BigDecimal VL_TOT_CRED_DESC_m600;

    private BigDecimal VL_TOT_CRED_DESC_ANT_m600;

    private BigDecimal VL_TOT_CONT_NC_DEV_m600;

    private BigDecimal VL_REC_NC_m600;

    private BigDecimal VL_OUT_DED_NC_m600;

    private BigDecimal VL_CONT_NC_REC_m600;

    private BigDecimal VL_TOT_CONT_CUM_PER_m600;

    private BigDecimal VL_RET_CUM_m600;

    private BigDecimal VL_OUT_DED_CUM_m600;

    private BigDecimal VL_CONT_CUM_REC_m600;

    private BigDecimal VL_TOT_CONT_REC_m600;

    /**
     * The unsuffixed somatorio fields are numbered 1, 2, 3, 4, 31, 32, 51 to 54, 71, 72 and 99,
     * which makes thirteen in all. No field here is derived from the others, so any relation
     * between a somatorio and the VL_ values must be set by the caller.
     */
    private BigDecimal somatorio1;
    private BigDecimal somatorio2;
    private BigDecimal somatorio3;
    private BigDecimal somatorio4;
    private BigDecimal somatorio31;
    private BigDecimal somatorio32;

    private BigDecimal somatorio51;
    private BigDecimal somatorio52;
    private BigDecimal somatorio53;
    private BigDecimal somatorio54;

    private BigDecimal somatorio71;
    private BigDecimal somatorio72;

    /**
     * Of the unsuffixed somatorio fields, somatorio99 is the only one without an "_m600"
     * counterpart in this class.
     */
    private BigDecimal somatorio99;

    /**
     * These are the twelve "_m600" somatorio fields. They pair with somatorio1 through somatorio72
     * but not with somatorio99.
     */
    private BigDecimal somatorio1_m600;
    private BigDecimal somatorio2_m600;
    private BigDecimal somatorio3_m600;
    private BigDecimal somatorio4_m600;
    private BigDecimal somatorio31_m600;
    private BigDecimal somatorio32_m600;
    private BigDecimal somatorio51_m600;
    private BigDecimal somatorio52_m600;
    private BigDecimal somatorio53_m600;
    private BigDecimal somatorio54_m600;
    private BigDecimal somatorio71_m600;
    private BigDecimal somatorio72_m600;

    /**
     * Returns the stored reference unchanged. BigDecimal is immutable, so sharing it cannot alter
     * this object. The scale is kept as stored. For example, a value set as new
     * BigDecimal("10.50") comes back with scale 2, and equals() against 10.5 is false while
     * compareTo() returns 0.
     */
    public BigDecimal getVl_tot_cont_nc_per() {
        return VL_TOT_CONT_NC_PER;
    }

    /**
     * Stores the argument as given, with no null check, rounding or scale change. Passing null
     * clears the value back to its initial state.
     */
    public void setVl_tot_cont_nc_per(BigDecimal vlTotContNcPer) {
        this.VL_TOT_CONT_NC_PER = vlTotContNcPer;
    }

    public BigDecimal getVl_tot_cred_desc() {
        return VL_TOT_CRED_DESC;
    }

    public void setVl_tot_cred_desc(BigDecimal vlTotCredDesc) {
        this.VL_TOT_CRED_DESC = vlTotCredDesc;
    }

    public BigDecimal getVl_tot_cred_desc_ant() {
        return VL_TOT_CRED_DESC_ANT;
    }

    public void setVl_tot_cred_desc_ant(BigDecimal vlTotCredDescAnt) {
        this.VL_TOT_CRED_DESC_ANT = vlTotCredDescAnt;
    }

    public BigDecimal getVl_tot_cont_nc_dev() {
        return VL_TOT_CONT_NC_DEV;
    }

    public void setVl_tot_cont_nc_dev(BigDecimal vlTotContNcDev) {
        this.VL_TOT_CONT_NC_DEV = vlTotContNcDev;
    }

    public BigDecimal getVl_rec_nc() {
        return VL_REC_NC;
    }

    public void setVl_rec_nc(BigDecimal vlRecNc) {
        this.VL_REC_NC = vlRecNc;
    }

    public BigDecimal getVl_out_ded_nc() {
        return VL_OUT_DED_NC;
    }

    public void setVl_out_ded_nc(BigDecimal vlOutDedNc) {
        this.VL_OUT_DED_NC = vlOutDedNc;
    }

    public BigDecimal getVl_cont_nc_rec() {
        return VL_CONT_NC_REC;
    }

    public void setVl_cont_nc_rec(BigDecimal vlContNcRec) {
        this.VL_CONT_NC_REC = vlContNcRec;
    }

    public BigDecimal getVl_tot_cont_cum_per() {
        return VL_TOT_CONT_CUM_PER;
    }

    public void setVl_tot_cont_cum_per(BigDecimal vlTotContCumPer) {
        this.VL_TOT_CONT_CUM_PER = vlTotContCumPer;
    }

    public BigDecimal getVl_ret_cum() {
        return VL_RET_CUM;
    }

    public void setVl_ret_cum(BigDecimal vlRetCum) {
        this.VL_RET_CUM = vlRetCum;
    }

    public BigDecimal getVl_out_ded_cum() {
        return VL_OUT_DED_CUM;
    }

    public void setVl_out_ded_cum(BigDecimal vlOutDedCum) {
        this.VL_OUT_DED_CUM = vlOutDedCum;
    }

    public BigDecimal getVl_cont_cum_rec() {
        return VL_CONT_CUM_REC;
    }

    public void setVl_cont_cum_rec(BigDecimal vlContCumRec) {
        this.VL_CONT_CUM_REC = vlContCumRec;
    }

    /**
     * This pair is the last accessor pair of the unsuffixed VL_ group. The unsuffixed somatorio
     * accessors follow it, in the order the somatorio fields are declared.
     */
    public BigDecimal getVl_tot_cont_rec() {
        return VL_TOT_CONT_REC;
    }

    public void setVl_tot_cont_rec(BigDecimal vlTotContRec) {
        this.VL_TOT_CONT_REC = vlTotContRec;
    }

    /**
     * Like the VL_ accessors, the somatorio accessors only read or replace one field each. Setting
     * somatorio1 does not touch somatorio2, somatorio3 or any other total.
     */
    public BigDecimal getSomatorio1() {
        return somatorio1;
    }

    public void setSomatorio1(BigDecimal somatorio1) {
        this.somatorio1 = somatorio1;
    }

    public BigDecimal getSomatorio2() {
        return somatorio2;
    }

    public void setSomatorio2(BigDecimal somatorio2) {
        this.somatorio2 = somatorio2;
    }

    public BigDecimal getSomatorio3() {
        return somatorio3;
    }

    public void setSomatorio3(BigDecimal somatorio3) {
        this.somatorio3 = somatorio3;
    }

    public BigDecimal getSomatorio4() {
        return somatorio4;
    }

    public void setSomatorio4(BigDecimal somatorio4) {
        this.somatorio4 = somatorio4;
    }

    public BigDecimal getSomatorio31() {
        return somatorio31;
    }

    public void setSomatorio31(BigDecimal somatorio31) {
        this.somatorio31 = somatorio31;
    }

    public BigDecimal getSomatorio32() {
        return somatorio32;
    }

    public void setSomatorio32(BigDecimal somatorio32) {
        this.somatorio32 = somatorio32;
    }

    public BigDecimal getSomatorio51() {
        return somatorio51;
    }

    /**
     * The parameter is named somatorio5, but the assignment targets the field somatorio51. No
     * field named somatorio5 exists, so the value lands in somatorio51.
     */
    public void setSomatorio51(BigDecimal somatorio5) {
        this.somatorio51 = somatorio5;
    }

    public BigDecimal getSomatorio52() {
        return somatorio52;
    }

    public void setSomatorio52(BigDecimal somatorio52) {
        this.somatorio52 = somatorio52;
    }

    public BigDecimal getSomatorio53() {
        return somatorio53;
    }

    public void setSomatorio53(BigDecimal somatorio53) {
        this.somatorio53 = somatorio53;
    }

    public BigDecimal getSomatorio54() {
        return somatorio54;
    }

    public void setSomatorio54(BigDecimal somatorio54) {
        this.somatorio54 = somatorio54;
    }

    public BigDecimal getSomatorio71() {
        return somatorio71;
    }

    /**
     * The parameter somatorio7 is stored into the field somatorio71, which is the field
     * getSomatorio71 returns.
     */
    public void setSomatorio71(BigDecimal somatorio7) {
        this.somatorio71 = somatorio7;
    }

    public BigDecimal getSomatorio72() {
        return somatorio72;
    }

    public void setSomatorio72(BigDecimal somatorio72) {
        this.somatorio72 = somatorio72;
    }

    public BigDecimal getSomatorio99() {
        return somatorio99;
    }

    /**
     * The parameter somatorio9 is stored into the field somatorio99. This getter/setter pair is
     * the only access to somatorio99.
     */
    public void setSomatorio99(BigDecimal somatorio9) {
        this.somatorio99 = somatorio9;
    }

    /**
     * The "_m600" accessors keep the uppercase field name in the method name. Under JavaBeans
     * introspection, this getter maps to the property name "VL_TOT_CONT_NC_PER_m600", because a
     * name whose first two letters are capitals is not decapitalized. The unsuffixed getter
     * getVl_tot_cont_nc_per maps to "vl_tot_cont_nc_per".
     */
    public BigDecimal getVL_TOT_CONT_NC_PER_m600() {
        return VL_TOT_CONT_NC_PER_m600;
    }

    /**
     * The assignment needs no "this." because the parameter name differs from the field name. If a
     * parameter is ever renamed to match its field exactly, the assignment must gain "this." or it
     * will only reassign the parameter.
     */
    public void setVL_TOT_CONT_NC_PER_m600(BigDecimal vLTOTCONTNCPERM600) {
        VL_TOT_CONT_NC_PER_m600 = vLTOTCONTNCPERM600;
    }


    public BigDecimal getVL_TOT_CRED_DESC_m600() {
        return VL_TOT_CRED_DESC_m600;
    }

    public void setVL_TOT_CRED_DESC_m600(BigDecimal vLTOTCREDDESCM600) {
        VL_TOT_CRED_DESC_m600 = vLTOTCREDDESCM600;
    }


    public BigDecimal getVL_TOT_CRED_DESC_ANT_m600() {
        return VL_TOT_CRED_DESC_ANT_m600;
    }

    public void setVL_TOT_CRED_DESC_ANT_m600(BigDecimal vLTOTCREDDESCANTM600) {
        VL_TOT_CRED_DESC_ANT_m600 = vLTOTCREDDESCANTM600;
    }


    public BigDecimal getVL_TOT_CONT_NC_DEV_m600() {
        return VL_TOT_CONT_NC_DEV_m600;
    }

    public void setVL_TOT_CONT_NC_DEV_m600(BigDecimal vLTOTCONTNCDEVM600) {
        VL_TOT_CONT_NC_DEV_m600 = vLTOTCONTNCDEVM600;
    }


    public BigDecimal getVL_REC_NC_m600() {
        return VL_REC_NC_m600;
    }

    public void setVL_REC_NC_m600(BigDecimal vLRECNCM600) {
        VL_REC_NC_m600 = vLRECNCM600;
    }


    public BigDecimal getVL_OUT_DED_NC_m600() {
        return VL_OUT_DED_NC_m600;
    }

    public void setVL_OUT_DED_NC_m600(BigDecimal vLOUTDEDNCM600) {
        VL_OUT_DED_NC_m600 = vLOUTDEDNCM600;
    }


    public BigDecimal getVL_CONT_NC_REC_m600() {
        return VL_CONT_NC_REC_m600;
    }

    public void setVL_CONT_NC_REC_m600(BigDecimal vLCONTNCRECM600) {
        VL_CONT_NC_REC_m600 = vLCONTNCRECM600;
    }


    public BigDecimal getVL_TOT_CONT_CUM_PER_m600() {
        return VL_TOT_CONT_CUM_PER_m600;
    }

    public void setVL_TOT_CONT_CUM_PER_m600(BigDecimal vLTOTCONTCUMPERM600) {
        VL_TOT_CONT_CUM_PER_m600 = vLTOTCONTCUMPERM600;
    }


    public BigDecimal getVL_RET_CUM_m600() {
        return VL_RET_CUM_m600;
    }

    public void setVL_RET_CUM_m600(BigDecimal vLRETCUMM600) {
        VL_RET_CUM_m600 = vLRETCUMM600;
    }


    public BigDecimal getVL_OUT_DED_CUM_m600() {
        return VL_OUT_DED_CUM_m600;
    }

    public void setVL_OUT_DED_CUM_m600(BigDecimal vLOUTDEDCUMM600) {
        VL_OUT_DED_CUM_m600 = vLOUTDEDCUMM600;
    }


    public BigDecimal getVL_CONT_CUM_REC_m600() {
        return VL_CONT_CUM_REC_m600;
    }

    public void setVL_CONT_CUM_REC_m600(BigDecimal vLCONTCUMRECM600) {
        VL_CONT_CUM_REC_m600 = vLCONTCUMRECM600;
    }


    /**
     * This is the last VL_ "_m600" accessor pair. It mirrors getVl_tot_cont_rec and
     * setVl_tot_cont_rec and has the same null and scale behaviour.
     */
    public BigDecimal getVL_TOT_CONT_REC_m600() {
        return VL_TOT_CONT_REC_m600;
    }

    public void setVL_TOT_CONT_REC_m600(BigDecimal vLTOTCONTRECM600) {
        VL_TOT_CONT_REC_m600 = vLTOTCONTRECM600;
    }

    /**
     * The somatorio "_m600" accessors follow the same uppercase-suffix pattern. Under JavaBeans
     * introspection this getter's property is "somatorio1_m600", since only the leading capital S
     * is lowered.
     */
    public BigDecimal getSomatorio1_m600() {
        return somatorio1_m600;
    }

    public void setSomatorio1_m600(BigDecimal somatorio1M600) {
        somatorio1_m600 = somatorio1M600;
    }

    public BigDecimal getSomatorio2_m600() {
        return somatorio2_m600;
    }

    public void setSomatorio2_m600(BigDecimal somatorio2M600) {
        somatorio2_m600 = somatorio2M600;
    }

    public BigDecimal getSomatorio3_m600() {
        return somatorio3_m600;
    }

    public void setSomatorio3_m600(BigDecimal somatorio3M600) {
        somatorio3_m600 = somatorio3M600;
    }

    public BigDecimal getSomatorio4_m600() {
        return somatorio4_m600;
    }

    public void setSomatorio4_m600(BigDecimal somatorio4M600) {
        somatorio4_m600 = somatorio4M600;
    }

    public BigDecimal getSomatorio31_m600() {
        return somatorio31_m600;
    }

    public void setSomatorio31_m600(BigDecimal somatorio31M600) {
        somatorio31_m600 = somatorio31M600;
    }

    public BigDecimal getSomatorio32_m600() {
        return somatorio32_m600;
    }

    public void setSomatorio32_m600(BigDecimal somatorio32M600) {
        somatorio32_m600 = somatorio32M600;
    }

    public BigDecimal getSomatorio51_m600() {
        return somatorio51_m600;
    }

    /**
     * Here the parameter somatorio51M600 matches its field's number, unlike the unsuffixed
     * setSomatorio51, whose parameter is named somatorio5.
     */
    public void setSomatorio51_m600(BigDecimal somatorio51M600) {
        somatorio51_m600 = somatorio51M600;
    }

    public BigDecimal getSomatorio52_m600() {
        return somatorio52_m600;
    }

    public void setSomatorio52_m600(BigDecimal somatorio52M600) {
        somatorio52_m600 = somatorio52M600;
    }

    public BigDecimal getSomatorio53_m600() {
        return somatorio53_m600;
    }

    public void setSomatorio53_m600(BigDecimal somatorio53M600) {
        somatorio53_m600 = somatorio53M600;
    }

    public BigDecimal getSomatorio54_m600() {
        return somatorio54_m600;
    }

    public void setSomatorio54_m600(BigDecimal somatorio54M600) {
        somatorio54_m600 = somatorio54M600;
    }

    public BigDecimal getSomatorio71_m600() {
        return somatorio71_m600;
    }

    public void setSomatorio71_m600(BigDecimal somatorio71M600) {
        somatorio71_m600 = somatorio71M600;
    }

    public BigDecimal getSomatorio72_m600() {
        return somatorio72_m600;
    }

    /**
     * This is the final accessor pair. The class declares no equals, hashCode or toString, so two
     * instances holding equal values still compare by identity.
     */
    public void setSomatorio72_m600(BigDecimal somatorio72M600) {
        somatorio72_m600 = somatorio72M600;
    }

}
