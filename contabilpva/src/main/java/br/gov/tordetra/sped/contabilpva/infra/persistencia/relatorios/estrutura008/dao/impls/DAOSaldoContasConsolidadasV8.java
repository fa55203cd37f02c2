/*
 * Reads the consolidated account balance records from the embedded database as raw ResultSets,
 * using queries looked up by their enum id. The three levels are chained: K300 is read with no
 * parameters, K310 is filtered by the id of a K300 record, and K315 by the id of a K310 record.
 * Each call runs its own query and holds no state between calls.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoSaldoContasConsolidadas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries.EnumQueriesSaldoContasConsolidadas;

import com.google.inject.Inject;

import java.sql.ResultSet;

/**
 * <p>
 * Responsabilidade : DAO dos saldos das contas
 * consolidadas
 * </p>
 */
public class DAOSaldoContasConsolidadasV8 extends DaoSpedContabilGenericoAbstrato implements IDaoSaldoContasConsolidadas{

	/**
	 * Construtor
	 */
	@Inject
	public DAOSaldoContasConsolidadasV8(IExecutorSql executorSql) {
		super(executorSql);
		
		// Sets a field inherited from the base DAO to a count over reg_K300, so for this DAO the
		// total-record query counts K300 rows.
		this.consultaObterTotalRegistro = "SELECT "
										   + " COUNT(*) AS totalRegistro"
										   + " FROM reg_K300";
	}

	@Override
	public ResultSet getSaldoContasConsolidasK300() throws ExcecaoBanco{
		// Passes null as the parameter provider because the K300 query takes no parameters. The
		// rows come back unmapped, without conversion into domain objects.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesSaldoContasConsolidadas.SALDO_CONTAS_CONSOLIDADAS_K300.getId(), null);
	}

	@Override
	public ResultSet getSaldoContasConsolidadasK310(String parametroIDK300) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The key "idParametro" must match the parameter name used by the K310 query. The value is
		// the K300 id given by the caller.
		provedor.adicionarParametro("idParametro", parametroIDK300);
		
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesSaldoContasConsolidadas.SUB_SALDO_CONTAS_CONSOLIDADAS_K310.getId(), 
				provedor);
	}

	@Override
	public ResultSet getSaldoContasConsolidadasK315(String parametroIDK310) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// Reuses the same key "idParametro" as K310, here carrying the K310 id, so the K315 query
		// must use that same name.
		provedor.adicionarParametro("idParametro", parametroIDK310);
		
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesSaldoContasConsolidadas.SUB_SALDO_CONTAS_CONSOLIDADAS_K315.getId(), 
				provedor);
	}
	

}
