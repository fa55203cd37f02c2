/*
 * Adapts the DPLA report controller to version 7: it takes its DAO from the V7 report DAO factory
 * and supplies a V7 dynamic report built from the imported-file entity.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dpla.controle;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dpla.controle.CtrlGerarDPLA;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dynreport.DynamicReportDpla;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dynreport.DynamicReportDplaV7;

public class CtrlGerarDPLAV7 extends CtrlGerarDPLA {

    public CtrlGerarDPLAV7(final PersistenciaEntidadeDeArquivoImportado persistencia, final EntidadeDeArquivoImportado entidade) {
        super(persistencia, entidade);
        this.daoDpla = persistencia.getFabricaDAORelatoriosV7().getDaoDPLA();
        // The entity is stored here because getDynamicReportDpla reads this field to build the
        // dynamic report.
        this.entidadeDeArquivoImportado = entidade;
    }

    @Override
    protected DynamicReportDpla getDynamicReportDpla() {
        return new DynamicReportDplaV7(this.entidadeDeArquivoImportado);
    }

}
