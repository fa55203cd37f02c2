/*
 * Serves the daily balance report for a single date. Both public methods rebuild the auxiliary
 * table through geraTabAuxBalancete with dataParametro, generate the BALANCETE_DIARIO_DATA_COUNT
 * SQL, wrap it in a COUNT(*) and run that count. getBalanceteDiarioData also passes the count SQL
 * text as a parameter to the main query. getBalanceteDiarioDataCount stops after the count and
 * returns nothing itself.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalanceteDiarioData;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesBalanceteDiarioData;

import com.google.inject.Inject;

import java.sql.Date;
import java.sql.ResultSet;

public class DAOBAlanceteDiarioData extends DaoSpedContabilGenericoAbstrato implements IDaoBalanceteDiarioData{

 	@Inject
    public DAOBAlanceteDiarioData(IExecutorSql executorSql) {
        super(executorSql);
    }

	@Override
	public ResultSet getBalanceteDiarioData(final IEntidadePesquisa parametroPesquisa) throws ExcecaoBanco{

		ProvedorDeParametrosDoXml provedor = this.geraTabAuxBalancete(parametroPesquisa);
		
		String sqlCount = geradorXML.getSqlDoXml(
				EnumQueriesBalanceteDiarioData.BALANCETE_DIARIO_DATA_COUNT.getId(), provedor);

		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM (" + sqlCount + ") X";
		obterQuantidadeTotalRegistro();
		// The raw count SQL is added after it has been generated, so it is not among the
		// parameters used for that generation. It is available only to the main query's XML, which
		// runs on this same provider.
		provedor.adicionarParametro("BALANCETE_DIARIO_COUNT", sqlCount);
		

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalanceteDiarioData.BALANCETE_DIARIO_DATA.getId(), provedor);
	}
	
	@Override
	public void getBalanceteDiarioDataCount(final IEntidadePesquisa parametroPesquisa) throws ExcecaoBanco{

		ProvedorDeParametrosDoXml provedor = this.geraTabAuxBalancete(parametroPesquisa);
		
		String sqlCount = geradorXML.getSqlDoXml(
				EnumQueriesBalanceteDiarioData.BALANCETE_DIARIO_DATA_COUNT.getId(), provedor);

		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM (" + sqlCount + ") X";
		obterQuantidadeTotalRegistro();
	
					
	}
	
	private ProvedorDeParametrosDoXml geraTabAuxBalancete(final IEntidadePesquisa parametroPesquisa) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		
		// This throws NullPointerException when dataParametro is missing and ClassCastException
		// when it is not a java.util.Date.
		provedor.adicionarParametro("dataParametro", new Date(((java.util.Date)parametroPesquisa.paramentrosPesquisa().get("dataParametro")).getTime()));

		// Removing the table before creating it lets each call rebuild the auxiliary table for the
		// new date.
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalanceteDiarioData.REMOVER_TABELA_AUX_BALANCETE_DATA.getId(), provedor);

		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalanceteDiarioData.CRIAR_TABELA_AUX_BALANCETE_DATA.getId(), provedor);
		return provedor;
	}
}
