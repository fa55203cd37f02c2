/*
 * Serves the daily balance report for one account, along with an account lookup by code, a word
 * search over analytic accounts and a month list for an account. Each query is loaded by the id of
 * an enum constant and filled from a ProvedorDeParametrosDoXml, and every method returns the raw
 * ResultSet. getBalanceteDiarioConta first runs the REMOVER_ and CRIAR_ auxiliary-table queries
 * with the date range and account id. It then sets the inherited count SQL and runs the count
 * before the main query, and all of these steps share one parameter provider.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalanceteDiarioConta;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesBalanceteDiarioConta;

import com.google.inject.Inject;

import java.sql.Date;
import java.sql.ResultSet;

public class DAOBAlanceteDiarioConta extends DaoSpedContabilGenericoAbstrato implements IDaoBalanceteDiarioConta {

	@Inject
	public DAOBAlanceteDiarioConta(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet getBalanceteDiarioConta(final IEntidadePesquisa parametroPesquisa) throws ExcecaoBanco {
		// This call has side effects and must come first: it runs the auxiliary-table queries
		// before the count SQL is generated or run.
		ProvedorDeParametrosDoXml provedor = getProvedor(parametroPesquisa);

		String sqlCount = geradorXML.getSqlDoXml(
				EnumQueriesBalanceteDiarioConta.BALANCETE_DIARIO_CONTA.getId(), provedor);

		// The generated SQL becomes a derived table named X, so COUNT(*) counts exactly the rows
		// the main query would return.
		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM (" + sqlCount + ") X";

		// This uses the field set just above, so the two lines must stay in this order.
		obterQuantidadeTotalRegistro();

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalanceteDiarioConta.BALANCETE_DIARIO_CONTA.getId(), provedor);
	}

	private ProvedorDeParametrosDoXml getProvedor(final IEntidadePesquisa parametroPesquisa) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

		// The map value must be a java.util.Date: a missing key throws NullPointerException and
		// any other type throws ClassCastException. getTime carries the same millisecond instant
		// into a java.sql.Date.
		provedor.adicionarParametro("dataParametroInicial", new Date(((java.util.Date)parametroPesquisa.paramentrosPesquisa().get("dataParametroInicial")).getTime()));
		provedor.adicionarParametro("dataParametroFinal", new Date(((java.util.Date)parametroPesquisa.paramentrosPesquisa().get("dataParametroFinal")).getTime()));
		// The account id is passed exactly as the map holds it, with no conversion, and is null if
		// the key is absent.
		provedor.adicionarParametro("idConta", parametroPesquisa.paramentrosPesquisa().get("idConta"));

		// The removal query runs before the creation query so that the table can be created again
		// on each search.
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalanceteDiarioConta.REMOVER_TABELA_AUX_BALANCETE_CONTA.getId(), provedor);

		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalanceteDiarioConta.CRIAR_TABELA_AUX_BALANCETE_CONTA.getId(), provedor);
		return provedor;
	}

	@Override
	public ResultSet getConta(final String cod_cta) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("cod_cta", cod_cta);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalanceteDiarioConta.BUSCAR_CONTA.getId(), provedor);
	}

	@Override
	public ResultSet obterContasAnaliticasQueContemPalavra(final String palavra) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The % signs are SQL LIKE wildcards, so "caixa" becomes "%caixa%" and matches anywhere in
		// the text. A null word becomes "%null%".
		provedor.adicionarParametro("palavra", "%"+palavra+"%");
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalanceteDiarioConta.OBTER_CONTAS_ANALITICAS_QUE_CONTEM_PALAVRA.getId(), provedor);
	}

	@Override
	public ResultSet getListaMeses(final String cod_cta) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("cod_cta", cod_cta);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalanceteDiarioConta.OBTER_LISTA_MESES.getId(), provedor);
	}
}
