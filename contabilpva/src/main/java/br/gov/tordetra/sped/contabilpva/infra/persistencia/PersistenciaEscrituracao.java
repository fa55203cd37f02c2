/*
 * Specializes the imported-file persistence without adding state; PersistenciaPVA returns this
 * type for every imported-file entity it opens.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.arquivoimportado.dao.FabricaDAOEntidadeDeArquivoImportado;

public class PersistenciaEscrituracao extends PersistenciaEntidadeDeArquivoImportado {

    public PersistenciaEscrituracao(IEntidadeComPersistenciaPropria entidadeComPersistenciaPropria) {
        super(entidadeComPersistenciaPropria);
    }

	/**
	 * The same object as the inherited factory, sharing the facade used by the report factories.
	 */
	public FabricaDAOEntidadeDeArquivoImportado getFabricaDAOEscrituracao() {
		return fabricaDAOEntidadeDeArquivoImportado;
	}
}
