/*
 * Holds the embedded-database facade given at construction and returns the generic DAO for
 * TabelaExternaReferenciada. Each request asks that facade for a DAO keyed by the entity class.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.dao;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.TabelaExternaReferenciada;

public class FabricaDAOEscrituracao {

    private BDEmbutidoFachada fachadaBDEmbutido;

    /**
     * There is no null check, so a null facade is stored and fails with a NullPointerException
     * only when the DAO is first requested.
     */
    public FabricaDAOEscrituracao(BDEmbutidoFachada fachadaBanco) {
        this.fachadaBDEmbutido = fachadaBanco;
    }

    public IDAOGenerico<TabelaExternaReferenciada> getDaoTabelaExternaReferenciada() {
        return fachadaBDEmbutido.getDaoGenerico(TabelaExternaReferenciada.class);
    }

}
