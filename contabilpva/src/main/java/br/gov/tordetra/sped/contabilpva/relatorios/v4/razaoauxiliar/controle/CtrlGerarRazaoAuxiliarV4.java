package br.gov.tordetra.sped.contabilpva.relatorios.v4.razaoauxiliar.controle;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.razaoauxiliar.controle.CtrlGerarRazaoAuxiliar;

/**
 * Classe criada para abstrair a busca da fábrica de DAOs
 * por um Dao de Razão Auxiliar da versão 4.
 * 
 */
public class CtrlGerarRazaoAuxiliarV4 extends CtrlGerarRazaoAuxiliar {

	/**
	 * The parent sets a default DAO; it is replaced right after by the version 4 auxiliary ledger
	 * DAO.
	 */
	public CtrlGerarRazaoAuxiliarV4(PersistenciaEntidadeDeArquivoImportado persistencia) {
		super(persistencia);
		daoRazaoAuxiliar = persistencia.getFabricaDAORelatoriosV4().getDaoRazaoAuxiliar();
	}

}
