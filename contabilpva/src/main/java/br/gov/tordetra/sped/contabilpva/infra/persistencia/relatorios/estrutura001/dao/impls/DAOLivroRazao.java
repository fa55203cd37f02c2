/*
 * Runs the ledger report queries; each method puts named values into a ProvedorDeParametrosDoXml
 * and passes them, with an enum query id, to the inherited
 * executarQueryDoXmlSemConversaoEmObjetoDoDominio, returning its ResultSet to the caller. The
 * class also keeps consultaObterTotalRegistro, which the base class uses to count records. The
 * constructor sets it to count every reg_i200/reg_i250 pair. getPartidaLancamentos replaces it
 * with a count built from the same filter. So a count taken after that call matches the rows that
 * were last searched.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoLivroRazao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesBalanceteDiarioConta;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesLivroRazao;

import com.google.inject.Inject;

import java.sql.Date;
import java.sql.ResultSet;

public class DAOLivroRazao extends DaoSpedContabilGenericoAbstrato implements IDaoLivroRazao {

	@Inject
	public DAOLivroRazao(IExecutorSql executorSql) {
		super(executorSql);
		// Default count with no filter, as a join of each reg_i250 row to its parent reg_i200 by
		// ID_PAI; it holds until getPartidaLancamentos first runs.
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM  reg_i200 INNER JOIN reg_i250 ON reg_i200.ID = reg_i250.ID_PAI;";
	}

	@Override
	public ResultSet getPartidaLancamentos(IEntidadePesquisa idParametro) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The search map must hold java.util.Date values under both date keys: another type fails
		// the cast, and a missing key fails on getTime(). The millisecond value is kept as it
		// converts to java.sql.Date.
		provedor.adicionarParametro("dataParametroInicial",
				new Date(((java.util.Date) idParametro.paramentrosPesquisa().get("dataParametroInicial")).getTime()));
		provedor.adicionarParametro("dataParametroFinal",
				new Date(((java.util.Date) idParametro.paramentrosPesquisa().get("dataParametroFinal")).getTime()));
		// idConta is passed on exactly as found in the map, with no cast or check.
		provedor.adicionarParametro("idConta", idParametro.paramentrosPesquisa().get("idConta"));
		
		// Seta a query de consulta do total de dados
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM "
				+ this.geradorXML.getSqlDoXml(EnumQueriesLivroRazao.PARTIDA_LANCAMENTO_REG1200_REGI250_COUNT.getId(), provedor);

		// The count query above and this query take the same provider, so the stored total and the
		// returned rows share one date range and account.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesLivroRazao.PARTIDA_LANCAMENTO_REG1200_REGI250.getId(), provedor);
	}
	
	@Override
	public ResultSet getConta(String cod_cta) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("cod_cta", cod_cta);
		// This reuses a query id from the trial-balance enum, so a change to BUSCAR_CONTA there
		// also changes this method.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalanceteDiarioConta.BUSCAR_CONTA.getId(),
				provedor);
	}

	@Override
	public ResultSet getListaMeses(String cod_cta) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("cod_cta", cod_cta);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalanceteDiarioConta.OBTER_LISTA_MESES.getId(),
				provedor);
	}

	@Override
	public ResultSet saldoPeriodicoSelecionarPorConta(String cod_cta) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("cod_cta", cod_cta);
		// The query takes only the account code as a parameter; unlike getPartidaLancamentos, it
		// leaves the count query unchanged.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesLivroRazao.SALDO_PERIODICO_SELECIONAR_POR_CONTA.getId(), provedor);
	}
}
