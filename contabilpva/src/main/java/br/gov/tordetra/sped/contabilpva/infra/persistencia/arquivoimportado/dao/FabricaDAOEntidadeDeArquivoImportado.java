/*
 * Gives typed generic DAOs for the imported-file tables, all taken from one embedded-database
 * facade passed in when the factory is built. Each getter asks that facade for the DAO of one
 * entity class.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.arquivoimportado.dao;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.TabelaExternaMetadados;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaExternaReferenciada;
import br.gov.tordetra.vepxml.persistenciabd.entidade.MetaInf;

/**
 *
 * Classe responsável por retornar DAOGenerico's das tabelas de arquivo importado
 *
 */
public class FabricaDAOEntidadeDeArquivoImportado {
	private BDEmbutidoFachada fachadaBDEmbutido;

	public FabricaDAOEntidadeDeArquivoImportado(BDEmbutidoFachada fachadaBanco) {
		this.fachadaBDEmbutido = fachadaBanco;
	}

	public IDAOGenerico<TabelaExternaMetadados> getDaoTabelaExternaReferenciada() {
		// The raw cast lets the DAO fetched for TabelaExternaReferenciada be returned typed as
		// IDAOGenerico<TabelaExternaMetadados>.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(TabelaExternaReferenciada.class);
	}

	public IDAOGenerico<MetaInf> getDaoMetaInf() {
		return fachadaBDEmbutido.getDaoGenerico(MetaInf.class);
	}
}
