/*
 * Adapts the DMPL report controller to version 7: it takes its DAO from the V7 report DAO factory
 * and supplies a V7 dynamic report built from the imported-file entity.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dmpl.controle;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dmpl.controle.CtrlGerarDMPL;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dynreport.DynamicReportDmpl;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dynreport.DynamicReportDmplV7;

public class CtrlGerarDMPLV7 extends CtrlGerarDMPL {

    public CtrlGerarDMPLV7(final PersistenciaEntidadeDeArquivoImportado persistencia, final EntidadeDeArquivoImportado entidade) {
        super(persistencia, entidade);
        this.daoDMPL = persistencia.getFabricaDAORelatoriosV7().getDaoDMPL();
        // The entity is stored here because getDynamicReportDmpl reads this field to build the
        // dynamic report.
        this.entidadeDeArquivoImportado = entidade;
    }

    @Override
    protected DynamicReportDmpl getDynamicReportDmpl() {
        return new DynamicReportDmplV7(this.entidadeDeArquivoImportado);
    }

}
