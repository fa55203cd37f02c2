/*
 * Reuses the parent chart-of-accounts controller, swapping in the DAO from the V3 report factory.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v3.planodecontas.controle;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.controle.CtrlGerarPlanoDeContas;

public class CtrlGerarPlanoDeContasV3 extends CtrlGerarPlanoDeContas {

    public CtrlGerarPlanoDeContasV3(PersistenciaEntidadeDeArquivoImportado persistencia) {
        super(persistencia);
        // Set after super, so this DAO overwrites whatever the parent constructor stored in the
        // field.
        daoPlanoDeContas = persistencia.getFabricaDAORelatoriosV3().getDaoPlanoDeContas();
    }
}
