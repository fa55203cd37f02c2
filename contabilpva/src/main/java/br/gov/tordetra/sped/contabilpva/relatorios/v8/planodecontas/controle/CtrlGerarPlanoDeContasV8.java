package br.gov.tordetra.sped.contabilpva.relatorios.v8.planodecontas.controle;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.controle.CtrlGerarPlanoDeContas;

/**
 * 
 * Description: Controle utilizado para gerar os relatórios plano de contas para
 *              layout v8
 * 
 */
public class CtrlGerarPlanoDeContasV8 extends CtrlGerarPlanoDeContas {

	/**
	 * Construtor da classe {@link CtrlGerarPlanoDeContasV8}.
	 * @param persistencia Fabrica que cria as classes DAO
	 */
	public CtrlGerarPlanoDeContasV8(PersistenciaEntidadeDeArquivoImportado persistencia) {
		super(persistencia);
		// The superclass constructor runs first, so this assignment replaces whatever
		// plan-of-accounts DAO it set; the report then reads through the v8 DAO.
		this.daoPlanoDeContas = persistencia.getFabricaDAORelatoriosV8().getDaoPlanoDeContas();
	}

}
