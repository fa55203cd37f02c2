/*
 * Overrides only the K010 layout lookup of DAORCPE_Ato12, keeping every other inherited RCPE
 * query. The lookup runs BUSCA_LEIAUTE_K010, takes the first column of the first row and wraps the
 * statement's connection in a ConnectionDelegator to close it.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe017.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.queries.EnumQueriesRCPE;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe012.impls.DAORCPE_Ato12;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAORCPE_Ato017 extends DAORCPE_Ato12 {

	
	
	@Inject
	public DAORCPE_Ato017(IExecutorSql executorSql) {
		super(executorSql);
		
	}


	

	@Override
	public Integer selecionaTipoLeiauteK010() throws ExcecaoBanco {
		// An empty provider is passed here, where the other DAOs pass null.
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.BUSCA_LEIAUTE_K010.getId(), provedor);
		// Returned unchanged when the query yields no row, so an empty result gives 5.
		Integer resultado = 5;
	    try {
			if (rs.next()) {
				resultado = rs.getInt(1);									
			}
			// Fecha a conexão
			ConnectionDelegator connDialetoOracle = new ConnectionDelegator(
			rs.getStatement().getConnection());
			connDialetoOracle.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return resultado;
	}


   
}
