package br.gov.tordetra.comum.infra.persistencia.escrituracao.dao;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.vepxml.persistenciabd.entidade.MetaInf;

/** DAOs das tabelas próprias do banco de uma escrituração; os programas acrescentam os seus. */
public class FabricaDAOEscrituracao {

	/**
	 * Fixed at construction; every getter here asks this same facade, so all DAOs from one factory
	 * share one database.
	 */
	private final BDEmbutidoFachada fachadaBDEmbutido;

	public FabricaDAOEscrituracao(BDEmbutidoFachada fachadaBanco) {
		this.fachadaBDEmbutido = fachadaBanco;
	}

	/**
	 * Protected so that subclasses can ask the same facade for the DAOs they add.
	 */
	protected BDEmbutidoFachada getFachadaBDEmbutido() {
		return fachadaBDEmbutido;
	}

	/** DAO da tabela de metadados das tabelas de registros (nome e tamanho de cada uma). */
	public IDAOGenerico<MetaInf> getDaoMetaInf() {
		// This asks the facade for a new DAO on every call. A null facade given to the constructor
		// fails here with a NullPointerException.
		return fachadaBDEmbutido.getDaoGenerico(MetaInf.class);
	}
}
