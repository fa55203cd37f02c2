/*
 * Supplies requerimento field values to the V3 report from an XML file. It resolves the SCP field
 * itself and hands every other field to the parent data source. It also overrides the header text
 * so that it ends with the document's version attribute.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v3.requerimento.datasource;

import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.LeitorXmlRequerimentoV3;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.requerimento.datasource.DataSourceRequerimento2_0;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRequerimento3_0 extends DataSourceRequerimento2_0 {

    public DataSourceRequerimento3_0(String caminhoRequerimentoXml) throws Exception {
        super(caminhoRequerimentoXml);
        // Assigned after super, so this V3 reader replaces whatever the parent left in leitor.
        // Both this class and the inherited lookups then use it.
        this.leitor = new LeitorXmlRequerimentoV3(caminhoRequerimentoXml);
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        Object value = null;
        String fieldName = jrField.getName();
        // Any other name, including an unknown one, falls through to the parent.
        if ("SCP".equals(fieldName)) {
            value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@scp");
        } else {
            value = super.getFieldValue(jrField);
        }
        return value;
    }

    @Override
    protected String getCabecalho() {
        return "PRESIDÊNCIA DA REPÚBLICA\n" + "SECRETARIA DA MICRO E PEQUENA EMPRESA\n"
                + "SECRETARIA DE RACIONALIZAÇÃO E SIMPLIFICAÇÃO\n"
                + "DEPARTAMENTO DE REGISTRO EMPRESARIAL E INTEGRAÇÃO                                                     Versão: "
                + leitor.retornaConteudoXML("docSPEDContabil/requerimento/@versao");
    }
}
