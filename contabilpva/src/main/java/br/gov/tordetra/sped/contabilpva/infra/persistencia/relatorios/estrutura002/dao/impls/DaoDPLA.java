/*
 * Mirrors DaoDMPL for the DPLA report and differs only in selecting reg_j210 rows with IND_TIP '0'
 * and in taking its XML query from EnumQueriesDPLA. The inherited consultaObterTotalRegistro field
 * is instance state. The constructor sets it, and each obterRegJ210 call overwrites it before the
 * count step runs.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.interfaces.IDaoDPLA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.queries.EnumQueriesDPLA;

import com.google.inject.Inject;

import java.sql.ResultSet;

/**
 * 
 * Classe de acesso ao Banco de dados para gerar o DPLAV2
 *
 */
public class DaoDPLA extends DaoSpedContabilGenericoAbstrato implements IDaoDPLA {

	@Inject
	public DaoDPLA(IExecutorSql executorSql) {
		super(executorSql);
		// Default count used until obterRegJ210 narrows it: every reg_j210 row of type '0',
		// regardless of parent.
		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM  reg_j210 WHERE IND_TIP = '0';";
	}
	
	@Override
	public ResultSet obterRegJ215(String subQueryRegJ215) throws ExcecaoBanco {
		// Runs the caller's SQL text unchanged and without parameters.
		return super.executarQuerySemConversaoEmObjetoDoDominio(subQueryRegJ215);
	}

	@Override
	public ResultSet obterRegJ210(IEntidadePesquisa idParametro) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idParametro.obterIdParamentroPesquisa());
		// For an ID of 7 this builds WHERE ID_PAI = 7 AND IND_TIP = '0', matching the type that
		// the constructor's default count uses.
		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM  reg_j210 WHERE ID_PAI = "+
									 idParametro.obterIdParamentroPesquisa() + " AND IND_TIP = '0';";
		// Called only after the field holds this parent's query, so that the count and the XML
		// query below cover the same parent.
		obterQuantidadeTotalRegistro();
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(getQueryObterRegJ210(), provedor);
	}

	/**
	 * Overridable hook for the J210 query ID. obterRegJ210 reads it on every call.
	 */
	protected String getQueryObterRegJ210() {
		return EnumQueriesDPLA.OBTER_REGJ210.getId();
	}

}
