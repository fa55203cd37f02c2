/*
 * Hands out the generic DAO for the Escrituracao entity, taken from the embedded-database facade
 * given at construction. Each call asks the facade again; the DAO is not cached here.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.master.dao;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;

/** DAOs das entidades do banco master. */
public class FabricaDAOMaster {

	private final BDEmbutidoFachada fachadaBDEmbutido;

	public FabricaDAOMaster(BDEmbutidoFachada fachadaBanco) {
		this.fachadaBDEmbutido = fachadaBanco;
	}

	public IDAOGenerico<Escrituracao> getDaoEscrituracao() {
		return fachadaBDEmbutido.getDaoGenerico(Escrituracao.class);
	}
}
