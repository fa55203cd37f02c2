/*
 * Hands out generic DAOs for the Escrituracao and Ecd entities, each obtained from the
 * embedded-database facade given at construction, which is the factory's only state.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.master.dao;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Ecd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;

public class FabricaDAOMaster {

	private BDEmbutidoFachada fachadaBDEmbutido;

	/**
	 * A null facade is accepted here but makes both getters fail on first use.
	 */
	public FabricaDAOMaster(BDEmbutidoFachada fachadaBanco) {
		this.fachadaBDEmbutido = fachadaBanco;
	}

	public IDAOGenerico<Escrituracao> getDaoEscrituracao(){
		return this.fachadaBDEmbutido.getDaoGenerico(Escrituracao.class);
	}

	public IDAOGenerico<Ecd> getDaoEcd(){
		return this.fachadaBDEmbutido.getDaoGenerico(Ecd.class);
	}
}
