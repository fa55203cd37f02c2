/*
 * Runs the auxiliary ledger queries for I510, I550, I555 and J930. The I555 lookup is the only one
 * that takes a parameter, bound as "idParametro". The count query is set once, to all reg_i550
 * rows, so the total matches obterRegI550 and not the other three queries.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoRazaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesRazaoAuxiliar;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAORazaoAuxiliar extends DaoSpedContabilGenericoAbstrato 
	implements IDaoRazaoAuxiliar {

	@Inject
	public DAORazaoAuxiliar(IExecutorSql executorSql) {
		super(executorSql);
		// Fixed count of reg_i550 rows; a call to obterRegI510, obterRegI555 or obterRegJ930 does
		// not change it.
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM  reg_i550;";
	}
        
        @Override
	public ResultSet obterRegI510() throws ExcecaoBanco {
		// Passes no provider, so the query for I510 runs with no filter.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRazaoAuxiliar.OBTER_REGI510.getId(),
				null);
	}
        
        @Override
	public ResultSet obterRegI550() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRazaoAuxiliar.OBTER_REGI550.getId(),
				null);
	}
        
        @Override
	public ResultSet obterRegI555(String idParametro) throws ExcecaoBanco {
            ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
            // This argument is bound as "idParametro", the name the OBTER_REGI555 XML query must
            // use.
            provedor.adicionarParametro("idParametro", idParametro);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRazaoAuxiliar.OBTER_REGI555.getId(),
				provedor);
	}
        
        @Override
	public ResultSet obterRegJ930() throws ExcecaoBanco {
		// This J930 query comes from the auxiliary-ledger enum and is separate from the J930
		// queries in DaoAssinaturaDadoAgregado.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRazaoAuxiliar.OBTER_REGJ930.getId(),
				null);
	}
	
}
