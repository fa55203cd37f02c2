/*
 * Specialises the estrutura001 DRE DAO for reg_j150. Each getDre_J150 call first resets the count
 * to the rows whose ID_PAI matches the search entity's id, then fetches data with the
 * DRE_J150_8001_V1 query.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAODre;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesDre;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAODreV8 extends DAODre {

	@Inject
	public DAODreV8(IExecutorSql executorSql) {
		super(executorSql);
		// Starts as an unfiltered count, which getDre_J150 replaces on every call.
		super.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_j150";
	}

	@Override
	public ResultSet getDre_J150(IEntidadePesquisa idParametro) throws ExcecaoBanco {
		// A null idParametro throws NullPointerException at the next line, before any query runs.
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idParametro.obterIdParamentroPesquisa());

		// Built by string concatenation, so an id of 42 gives "... WHERE ID_PAI = 42;". The field
		// keeps this filtered text after the method returns, so it reflects the last id requested.
		super.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_j150 WHERE ID_PAI = " + idParametro.obterIdParamentroPesquisa()
				+ ";";
		// Called after the count query is swapped and before the data query runs. Its return value
		// is discarded here.
		obterQuantidadeTotalRegistro();

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDre.DRE_J150_8001_V1.getId(), provedor);
	}
}
