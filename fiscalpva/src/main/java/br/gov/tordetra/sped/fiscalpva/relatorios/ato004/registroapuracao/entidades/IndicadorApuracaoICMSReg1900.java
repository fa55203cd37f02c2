/*
 * Holds one ICMS apuration indicator of register 1900 with its identifiers, period and dates, and
 * turns it into display text and search parameters. The description of the indicator code comes
 * from the current escrituração descriptor's metadata for field IND_APUR_ICMS of register 1900,
 * and getLabel and getParametroPesquisa both build on that lookup. Hashing and equality compare
 * the string built by chaveMestra, so all seven key fields take part.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.Date;

public class IndicadorApuracaoICMSReg1900 {

    private String ID;
    private String IdReg1910;
    private Date DT_INI;
    private Date DT_FIN;
    private String periodoApur;

    private ParametroPesquisa parametroPesquisa;

    private String IND_APUR_ICMS;

    private String DESCR_COMPL_OUT_APUR;

    private String label;

    public String getDESCR_COMPL_OUT_APUR() {
        return DESCR_COMPL_OUT_APUR;
    }

    public void setDESCR_COMPL_OUT_APUR(String DESCR_COMPL_OUT_APUR) {
        this.DESCR_COMPL_OUT_APUR = DESCR_COMPL_OUT_APUR;
    }

    public String getIND_APUR_ICMS() {
        return IND_APUR_ICMS;
    }

    public void setIND_APUR_ICMS(String IND_APUR_ICMS) {
        this.IND_APUR_ICMS = IND_APUR_ICMS;
    }

    /**
     * Returns an empty string for a null or blank code without touching the descriptor; otherwise
     * the raw, untrimmed code is the key into the valid-values description table, so a code with
     * surrounding spaces is looked up as it stands.
     */
    public String getDescricaoInd_apur_icms() {
        String descr = "";
        if (IND_APUR_ICMS != null && !IND_APUR_ICMS.trim().equals("")) {
            DescritorEscrituracao descritorEscrituracao = EnumXmlDescritorEscrituracao.DESCRITOR_ATO_004_ESTRUTURA_002.getDescritorVigente();
            MetadadosRegistro metadadosRegistro = descritorEscrituracao.getMetadadosRegistro("1900");
            MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo("IND_APUR_ICMS");
            descr = (String) metadadosCampo.getMetadadosValorValido().getValorDescricao().get(IND_APUR_ICMS);
        }
        return descr;
    }

    public String getLabel() {
        if (IND_APUR_ICMS == null) {
            return "";
        }
        if (IND_APUR_ICMS.trim().equals("")) {
            return "";
        }

        // The label field is rebuilt on each call for a non-blank code; for example, code 0
        // described as D with period P gives 0 - D : P.
        label = IND_APUR_ICMS + " - " + getDescricaoInd_apur_icms();

        return label + " : " + getPeriodoApur();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Concatenates the fields in this fixed order with no separator, turning nulls into empty
     * strings and dates into their Date.toString form. hashCode and equals both use this string,
     * so changing the order or adding a field changes identity for every collection holding these
     * objects.
     */
    public String chaveMestra() {
        String chave = (IND_APUR_ICMS == null ? "" : IND_APUR_ICMS);
        chave += (ID == null ? "" : ID);
        chave += (IdReg1910 == null ? "" : IdReg1910);
        chave += (periodoApur == null ? "" : periodoApur);
        chave += (DESCR_COMPL_OUT_APUR == null ? "" : DESCR_COMPL_OUT_APUR);

        chave += (DT_INI == null ? "" : DT_INI.toString());
        chave += (DT_FIN == null ? "" : DT_FIN.toString());

        return chave;
    }

    @Override
    public int hashCode() {
        return chaveMestra().hashCode();
    }

    @Override
    public boolean equals(Object obj){
        return ((IndicadorApuracaoICMSReg1900)obj).chaveMestra().equals(chaveMestra());
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getIdReg1910() {
        return getID();
    }

    public void setIdReg1910(String idReg1910) {
        this.IdReg1910 = idReg1910;
    }

    public Date getDT_INI() {
        return DT_INI;
    }

    public void setDT_INI(Date DT_INI) {
        this.DT_INI = DT_INI;
    }

    public Date getDT_FIN() {
        return DT_FIN;
    }

    public void setDT_FIN(Date DT_FIN) {
        this.DT_FIN = DT_FIN;
    }

    /**
     * Never returns null, so callers building text can append the result directly.
     */
    public String getPeriodoApur() {
    	return (periodoApur != null ? periodoApur : "");    	
    }

    public void setPeriodoApur(String periodoApur) {
        this.periodoApur = periodoApur;
    }
    
    /**
     * Builds a fresh ParametroPesquisa on each call from getIdReg1910, getLabel and the indicator,
     * and replaces the stored field with it.
     */
    public ParametroPesquisa getParametroPesquisa(){
    	parametroPesquisa = new ParametroPesquisa();
    	parametroPesquisa.setID(getIdReg1910());
    	parametroPesquisa.setLabel(getLabel());
    	parametroPesquisa.setIND_APUR(getIND_APUR_ICMS());
    	
    	return parametroPesquisa;
    }

}
