/*
 * Opening and closing terms controller for layout version 2: it takes the V2 terms DAO from the
 * persistence's V2 report DAO factory and otherwise reuses the V1 controller unchanged.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v2.termodeabertuencer.controle;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.controle.CtrlGerarTermoAbertEncer;

public class CtrlGerarTermoAbertEncerV2 extends CtrlGerarTermoAbertEncer {
    public CtrlGerarTermoAbertEncerV2(PersistenciaEntidadeDeArquivoImportado persistencia, EntidadeDeArquivoImportado entidade) {
	super(persistencia.getFabricaDAORelatoriosV2().getDaoTermoAbertuEncerlV2(), entidade);
    }
}
