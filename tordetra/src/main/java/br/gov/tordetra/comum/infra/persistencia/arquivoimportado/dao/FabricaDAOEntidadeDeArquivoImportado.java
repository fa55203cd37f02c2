package br.gov.tordetra.comum.infra.persistencia.arquivoimportado.dao;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;

/** DAOs do banco geral das entidades de arquivo importado; os programas acrescentam os seus. */
public class FabricaDAOEntidadeDeArquivoImportado {

	private final BDEmbutidoFachada fachadaBDEmbutido;

	public FabricaDAOEntidadeDeArquivoImportado(BDEmbutidoFachada fachadaBanco) {
		this.fachadaBDEmbutido = fachadaBanco;
	}

	protected BDEmbutidoFachada getFachadaBDEmbutido() {
		return fachadaBDEmbutido;
	}
}
