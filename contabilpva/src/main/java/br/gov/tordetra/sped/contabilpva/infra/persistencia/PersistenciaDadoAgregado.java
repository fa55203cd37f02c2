/*
 * Specializes the imported-file persistence without adding state; its one getter returns the
 * inherited entity DAO factory, built on the same embedded-database facade as the report
 * factories.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.arquivoimportado.dao.FabricaDAOEntidadeDeArquivoImportado;

public class PersistenciaDadoAgregado extends PersistenciaEntidadeDeArquivoImportado {

    public PersistenciaDadoAgregado(IEntidadeComPersistenciaPropria entidadeComPersistenciaPropria) {
        super(entidadeComPersistenciaPropria);
    }

    public FabricaDAOEntidadeDeArquivoImportado getFabricaDAODadoAgregado() {
        return fabricaDAOEntidadeDeArquivoImportado;
    }

}
