/*
 * Reads the reg_j210 rows with IND_TIP '1' for the DMPL report and runs caller-built subqueries
 * for reg_j215. obterRegJ210 first points the inherited count query at the parent ID taken from
 * the search entity, then calls the inherited count step, then runs the XML query named by
 * getQueryObterRegJ210. A subclass can override that method to swap the query while keeping the
 * count logic.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.interfaces.IDaoDMPL;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.queries.EnumQueriesDMPL;

import com.google.inject.Inject;

import java.sql.ResultSet;

/**
 * 
 * Classe de acesso ao Banco de dados para gerar o dmplV2
 *
 */
public class DaoDMPL extends DaoSpedContabilGenericoAbstrato implements IDaoDMPL {

	@Inject
	public DaoDMPL(IExecutorSql executorSql) {
		super(executorSql);
		// Default count used before any obterRegJ210 call: every reg_j210 row of type '1', across
		// all parents.
		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM  reg_j210 WHERE IND_TIP = '1';";
	}
	
	@Override
	public ResultSet obterRegJ215(String subQueryRegJ215) throws ExcecaoBanco {
		// The string is run exactly as given, with no parameter provider, so the caller must pass
		// the complete SQL text.
		return super.executarQuerySemConversaoEmObjetoDoDominio(subQueryRegJ215);
	}

	@Override
	public ResultSet obterRegJ210(IEntidadePesquisa idParametro) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idParametro.obterIdParamentroPesquisa());
		// The ID is placed into the text as is, so an ID of 42 gives WHERE ID_PAI = 42 AND IND_TIP
		// = '1'.
		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM  reg_j210 WHERE ID_PAI = "+
									 idParametro.obterIdParamentroPesquisa() + " AND IND_TIP = '1';";
		// Must follow the reassignment above so the count uses this parent's filter and not the
		// one left by an earlier call.
		obterQuantidadeTotalRegistro();
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(getQueryObterRegJ210(), provedor);
	}

	protected String getQueryObterRegJ210() {
		return EnumQueriesDMPL.OBTER_REGJ210.getId();
	}

}
