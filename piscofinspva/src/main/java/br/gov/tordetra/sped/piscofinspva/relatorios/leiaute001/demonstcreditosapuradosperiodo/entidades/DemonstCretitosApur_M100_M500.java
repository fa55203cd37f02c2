/*
 * Holds one row of the credit demonstration, with the PIS figures (M100) and the COFINS figures
 * (M500) side by side as plain fields filled through setters. Two getters derive their values
 * instead of returning stored ones. The credit-type description is looked up in TabelaTipoCredito
 * by the M100 code, falling back to the M500 code. The detail list attached by the data source is
 * wrapped in a fresh JRBeanCollectionDataSource for a nested report. Both derived getters
 * overwrite their backing field on every call, so a value given to their setters does not survive
 * a read.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.demonstcreditosapuradosperiodo.entidades;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaTipoCredito;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DemonstCretitosApur_M100_M500 {

    private String m100_CHAVE;
    private String m500_CHAVE;

    /** M100 */
    private String m100_ID;
    private String m100_COD_CRED;
    private BigDecimal m100_VL_BC_CRED;
    private BigDecimal m100_QUANT_BC_PIS;
    private BigDecimal m100_ALIQ;
    private BigDecimal m100_VL_CRED;
    private BigDecimal m100_VL_AJUS_ACRES;
    private BigDecimal m100_VL_AJUS_REDUC;
    private BigDecimal m100_VL_CRED_DIF;
    private BigDecimal m100_VL_CRED_DISP;
    private BigDecimal m100_VL_CRED_DESC;
    private BigDecimal m100_SLD_CRED;

    /** M500 */
    private String m500_ID;
    private String m500_COD_CRED;
    private BigDecimal m500_VL_BC_CRED;
    private BigDecimal m500_QUANT_BC_COFINS;
    private BigDecimal m500_ALIQ;
    private BigDecimal m500_VL_CRED;
    private BigDecimal m500_VL_AJUS_ACRES;
    private BigDecimal m500_VL_AJUS_REDUC;
    private BigDecimal m500_VL_CRED_DIF;
    private BigDecimal m500_VL_CRED_DISP;
    private BigDecimal m500_VL_CRED_DESC;
    private BigDecimal m500_SLD_CRED;

    /**
     * Null until the data source attaches the queried M105/M505 rows. It stays null for a row
     * whose M100 or M500 ID is missing.
     */
    private List<DetalhamentoDemonsCred_M105_M505> listaDetalhamentoDemonsCred_M105_M505;
    /**
     * The getter rebuilds this on every read, so the field only keeps the last source it handed
     * out.
     */
    private JRBeanCollectionDataSource dataSourceDetalhamentoDemonsCred_M105_M505;
    /**
     * getCod_cred_descricao recomputes this on every call, so a value set directly is overwritten
     * at the next read.
     */
    private String cod_cred_descricao;

    /**
     * The lookup starts with the M100 code and consults the M500 code only when the first lookup
     * returns null. For example, if the M100 code is missing from the table and the M500 code is
     * found, the M500 description is returned. If both codes are missing, the returned text names
     * the M500 code, because it replaces the M100 message set first.
     */
    public String getCod_cred_descricao() {
        try {

            IItemDataSourceComValidade itemDataSourceM100 = TabelaTipoCredito.getSingleton().getItem(this.m100_COD_CRED);
            if (itemDataSourceM100 != null) {
                cod_cred_descricao = itemDataSourceM100.getDescricao();
            } else {

                // This message is always overwritten below, either by the result of the M500
                // lookup or by one of the catch branches.
                cod_cred_descricao = this.m100_COD_CRED + " Código do Crédito inválido.";

                IItemDataSourceComValidade itemDataSourceM500 = TabelaTipoCredito.getSingleton().getItem(this.m500_COD_CRED);
                if (itemDataSourceM500 != null) {
                    cod_cred_descricao = itemDataSourceM500.getDescricao();
                } else {

                    cod_cred_descricao = this.m500_COD_CRED + " Código do Crédito inválido.";
                }
            }
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
            // A table access or read failure reports only the M100 code, even when the failure
            // came from the M500 lookup.
            cod_cred_descricao = this.m100_COD_CRED + " Código do Crédito inválido.";
        } catch (ExcecaoLeituraTabelaExterna e) {
            e.printStackTrace();
            cod_cred_descricao = this.m100_COD_CRED + " Código do Crédito inválido.";
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception, checked or runtime, yields a message naming both codes. Nothing
            // from the lookup propagates to the report.
            cod_cred_descricao = "(M100_COD_CRED: " + this.m100_COD_CRED + " OU M500_COD_CRED: " + this.m500_COD_CRED
                    + ") Código do Crédito inválido.";
        }

        return cod_cred_descricao;
    }

    /**
     * A value set here lasts only until the next getCod_cred_descricao call.
     */
    public void setCod_cred_descricao(String cod_cred_descricao) {
        this.cod_cred_descricao = cod_cred_descricao;
    }

    public String getM100_CHAVE() {
        return m100_CHAVE;
    }

    public void setM100_CHAVE(String m100_CHAVE) {
        this.m100_CHAVE = m100_CHAVE;
    }

    public String getM500_CHAVE() {
        return m500_CHAVE;
    }

    public void setM500_CHAVE(String m500_CHAVE) {
        this.m500_CHAVE = m500_CHAVE;
    }

    /**
     * The data source queries detail rows only when this ID and the M500 ID are both non-null.
     */
    public String getM100_ID() {
        return m100_ID;
    }

    public void setM100_ID(String m100_ID) {
        this.m100_ID = m100_ID;
    }

    /**
     * This code is the first key for the credit-type description lookup.
     */
    public String getM100_COD_CRED() {
        return m100_COD_CRED;
    }

    public void setM100_COD_CRED(String m100_COD_CRED) {
        this.m100_COD_CRED = m100_COD_CRED;
    }

    public BigDecimal getM100_VL_BC_CRED() {
        return m100_VL_BC_CRED;
    }

    public void setM100_VL_BC_CRED(BigDecimal m100_VL_BC_CRED) {
        this.m100_VL_BC_CRED = m100_VL_BC_CRED;
    }

    public BigDecimal getM100_QUANT_BC_PIS() {
        return m100_QUANT_BC_PIS;
    }

    public void setM100_QUANT_BC_PIS(BigDecimal m100_QUANT_BC_PIS) {
        this.m100_QUANT_BC_PIS = m100_QUANT_BC_PIS;
    }

    public BigDecimal getM100_ALIQ() {
        return m100_ALIQ;
    }

    public BigDecimal getM100_VL_CRED() {
        return m100_VL_CRED;
    }

    public void setM100_ALIQ(BigDecimal m100_ALIQ) {
        this.m100_ALIQ = m100_ALIQ;
    }

    public void setM100_VL_CRED(BigDecimal m100_VL_CRED) {
        this.m100_VL_CRED = m100_VL_CRED;
    }

    public BigDecimal getM100_VL_AJUS_ACRES() {
        return m100_VL_AJUS_ACRES;
    }

    public void setM100_VL_AJUS_ACRES(BigDecimal m100_VL_AJUS_ACRES) {
        this.m100_VL_AJUS_ACRES = m100_VL_AJUS_ACRES;
    }

    public BigDecimal getM100_VL_AJUS_REDUC() {
        return m100_VL_AJUS_REDUC;
    }

    public void setM100_VL_AJUS_REDUC(BigDecimal m100_VL_AJUS_REDUC) {
        this.m100_VL_AJUS_REDUC = m100_VL_AJUS_REDUC;
    }

    public BigDecimal getM100_VL_CRED_DIF() {
        return m100_VL_CRED_DIF;
    }

    public void setM100_VL_CRED_DIF(BigDecimal m100_VL_CRED_DIF) {
        this.m100_VL_CRED_DIF = m100_VL_CRED_DIF;
    }

    public BigDecimal getM100_VL_CRED_DISP() {
        return m100_VL_CRED_DISP;
    }

    public void setM100_VL_CRED_DISP(BigDecimal m100_VL_CRED_DISP) {
        this.m100_VL_CRED_DISP = m100_VL_CRED_DISP;
    }

    public BigDecimal getM100_VL_CRED_DESC() {
        return m100_VL_CRED_DESC;
    }

    public void setM100_VL_CRED_DESC(BigDecimal m100_VL_CRED_DESC) {
        this.m100_VL_CRED_DESC = m100_VL_CRED_DESC;
    }

    public BigDecimal getM100_SLD_CRED() {
        return m100_SLD_CRED;
    }

    public void setM100_SLD_CRED(BigDecimal m100_SLD_CRED) {
        this.m100_SLD_CRED = m100_SLD_CRED;
    }

    /**
     * The data source passes this ID to the detail query together with the M100 ID, M100 first.
     */
    public String getM500_ID() {
        return m500_ID;
    }

    public void setM500_ID(String m500_ID) {
        this.m500_ID = m500_ID;
    }

    /**
     * The description lookup consults this code only when the M100 code is not found in the table.
     */
    public String getM500_COD_CRED() {
        return m500_COD_CRED;
    }

    public void setM500_COD_CRED(String m500_COD_CRED) {
        this.m500_COD_CRED = m500_COD_CRED;
    }

    public BigDecimal getM500_VL_BC_CRED() {
        return m500_VL_BC_CRED;
    }

    public void setM500_VL_BC_CRED(BigDecimal m500_VL_BC_CRED) {
        this.m500_VL_BC_CRED = m500_VL_BC_CRED;
    }

    public BigDecimal getM500_QUANT_BC_COFINS() {
        return m500_QUANT_BC_COFINS;
    }

    public void setM500_QUANT_BC_COFINS(BigDecimal m500_QUANT_BC_COFINS) {
        this.m500_QUANT_BC_COFINS = m500_QUANT_BC_COFINS;
    }

    public BigDecimal getM500_ALIQ() {
        return m500_ALIQ;
    }

    public void setM500_ALIQ(BigDecimal m500_ALIQ) {
        this.m500_ALIQ = m500_ALIQ;
    }

    public BigDecimal getM500_VL_CRED() {
        return m500_VL_CRED;
    }

    public void setM500_VL_CRED(BigDecimal m500_VL_CRED) {
        this.m500_VL_CRED = m500_VL_CRED;
    }

    public BigDecimal getM500_VL_AJUS_ACRES() {
        return m500_VL_AJUS_ACRES;
    }

    public void setM500_VL_AJUS_ACRES(BigDecimal m500_VL_AJUS_ACRES) {
        this.m500_VL_AJUS_ACRES = m500_VL_AJUS_ACRES;
    }

    public BigDecimal getM500_VL_AJUS_REDUC() {
        return m500_VL_AJUS_REDUC;
    }

    public void setM500_VL_AJUS_REDUC(BigDecimal m500_VL_AJUS_REDUC) {
        this.m500_VL_AJUS_REDUC = m500_VL_AJUS_REDUC;
    }

    public BigDecimal getM500_VL_CRED_DIF() {
        return m500_VL_CRED_DIF;
    }

    public void setM500_VL_CRED_DIF(BigDecimal m500_VL_CRED_DIF) {
        this.m500_VL_CRED_DIF = m500_VL_CRED_DIF;
    }

    public BigDecimal getM500_VL_CRED_DISP() {
        return m500_VL_CRED_DISP;
    }

    public void setM500_VL_CRED_DISP(BigDecimal m500_VL_CRED_DISP) {
        this.m500_VL_CRED_DISP = m500_VL_CRED_DISP;
    }

    public BigDecimal getM500_VL_CRED_DESC() {
        return m500_VL_CRED_DESC;
    }

    public void setM500_VL_CRED_DESC(BigDecimal m500_VL_CRED_DESC) {
        this.m500_VL_CRED_DESC = m500_VL_CRED_DESC;
    }

    public BigDecimal getM500_SLD_CRED() {
        return m500_SLD_CRED;
    }

    public void setM500_SLD_CRED(BigDecimal m500_SLD_CRED) {
        this.m500_SLD_CRED = m500_SLD_CRED;
    }

    public List<DetalhamentoDemonsCred_M105_M505> getListaDetalhamentoDemonsCred_M105_M505() {
        return listaDetalhamentoDemonsCred_M105_M505;
    }

    /**
     * The data source calls this with the rows queried for this bean's M100 and M500 IDs.
     */
    public void setListaDetalhamentoDemonsCred_M105_M505(List<DetalhamentoDemonsCred_M105_M505> listaDetalhamentoDemonsCred_M105_M505) {
        this.listaDetalhamentoDemonsCred_M105_M505 = listaDetalhamentoDemonsCred_M105_M505;
    }

    /**
     * Each call creates a new source, so every read starts at the first detail row. A report that
     * reads this field twice gets two independent cursors.
     */
    public JRBeanCollectionDataSource getDataSourceDetalhamentoDemonsCred_M105_M505() {
        if (this.listaDetalhamentoDemonsCred_M105_M505 != null) {
            this.dataSourceDetalhamentoDemonsCred_M105_M505 = new JRBeanCollectionDataSource(this.listaDetalhamentoDemonsCred_M105_M505);
        } else {
            // A null list becomes an empty source, so a nested report over it gets no rows.
            this.dataSourceDetalhamentoDemonsCred_M105_M505 = new JRBeanCollectionDataSource(new ArrayList<DetalhamentoDemonsCred_M105_M505>());
        }
        return dataSourceDetalhamentoDemonsCred_M105_M505;
    }

    /**
     * The getter replaces any source set here the next time it is called.
     */
    public void setDataSourceDetalhamentoDemonsCred_M105_M505(JRBeanCollectionDataSource dataSourceDetalhamentoDemonsCred_M105_M505) {
        this.dataSourceDetalhamentoDemonsCred_M105_M505 = dataSourceDetalhamentoDemonsCred_M105_M505;
    }

}
