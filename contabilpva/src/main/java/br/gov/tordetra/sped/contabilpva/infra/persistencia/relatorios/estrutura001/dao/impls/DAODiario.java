/*
 * Serves journal entries for a date range and an entry number. getDiarioCount builds the
 * parameters, rebuilds the temporary tables and returns the row count of TB_I250. getDiario builds
 * the same parameters and runs the same count without rebuilding anything, so TB_I250 must already
 * exist from an earlier getDiarioCount before the DIARIO query runs.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDiario;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesDiario;

import com.google.inject.Inject;

import java.sql.Date;
import java.sql.ResultSet;

public class DAODiario extends DaoSpedContabilGenericoAbstrato implements
		IDaoDiario {

	@Inject
	public DAODiario(IExecutorSql executorSql) {
        super(executorSql);

    }
	
	@Override
	public ResultSet getDiario(IEntidadePesquisa parametroPesquisa) throws ExcecaoBanco {
	 
		ProvedorDeParametrosDoXml  provedor = getParametros(parametroPesquisa);
		// The count result is discarded here; the call only refreshes the total held by the base
		// class.
		obterQuantidadeTotalRegistro();
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDiario.DIARIO.getId(), provedor);
    }
	
	@Override
	public Integer getDiarioCount(IEntidadePesquisa parametroPesquisa) throws ExcecaoBanco {
	 
		ProvedorDeParametrosDoXml  provedor = getParametros(parametroPesquisa);
		// The tables must be rebuilt before counting, because the count reads TB_I250.
		criarTemporarias(provedor);
	    return obterQuantidadeTotalRegistro();
    }

	private ProvedorDeParametrosDoXml getParametros(final IEntidadePesquisa parametroPesquisa) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		
		provedor.adicionarParametro("dataParametroInicial", new Date(((java.util.Date)parametroPesquisa.paramentrosPesquisa().get("dataParametroInicial")).getTime()));
		provedor.adicionarParametro("dataParametroFinal", new Date(((java.util.Date)parametroPesquisa.paramentrosPesquisa().get("dataParametroFinal")).getTime()));
		// numeroLancamento is passed unconverted and is null when the key is absent.
		provedor.adicionarParametro("numeroLancamento", parametroPesquisa.paramentrosPesquisa().get("numeroLancamento"));
 		
 		// The count SQL is set here as a side effect, so every caller of getParametros counts from
 		// TB_I250.
 		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM  TB_I250";
 		return provedor;
	}
	
	private void criarTemporarias(ProvedorDeParametrosDoXml  provedor ) throws ExcecaoBanco {
		// The two removal queries take no parameters, so null is passed. Only the TB_I250 query
		// uses the date range and entry number.
		executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDiario.REMOVER_TB_I050.getId(),null);
		executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDiario.REMOVER_TB_I250.getId(), null);
		executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDiario.TB_I250.getId(), provedor);
	}
}
