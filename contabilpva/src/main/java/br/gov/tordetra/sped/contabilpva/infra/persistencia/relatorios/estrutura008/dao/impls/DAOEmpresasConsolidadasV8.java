/*
 * Reads reg_K100 and its K110 and K115 child records. The K100 query needs no input, while the two
 * child queries take the parent id as a string, bind it under idParametro and run their
 * enum-identified XML queries. Every getter returns the ResultSet open, leaving iteration and
 * closing to the caller. The count query set here covers only reg_K100.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoEmpresasConsolidadas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries.EnumQueriesEmpresasConsolidadas;

import com.google.inject.Inject;

import java.sql.ResultSet;

/**
 * Classe responsavel pela criacao da DAO do reg_K100
 */
public class DAOEmpresasConsolidadasV8 extends DaoSpedContabilGenericoAbstrato implements IDaoEmpresasConsolidadas {

	@Inject
	public DAOEmpresasConsolidadasV8(IExecutorSql executorSql) {
		super(executorSql);
		// The getters in this class never change this field, so the count stays that of all K100
		// rows, unlike DAODreV8.
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_K100";
	}

	@Override
	public ResultSet getEmpresasConsolidadas() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesEmpresasConsolidadas.EMPRESAS_CONSOLIDADAS.getId(), null);
	}

	@Override
	public ResultSet getEmpConsolidadasEventoSocietarioK110(String idParametro) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The id goes through the provider under the name idParametro rather than being spliced
		// into SQL text in this class.
		provedor.adicionarParametro("idParametro", idParametro);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesEmpresasConsolidadas.EMP_CONSOLIDADAS_EVENTOSOCIETARIO_K110.getId(),
				provedor);
	}

	@Override
	public ResultSet getEventoSocietarioDetalheEmpresasK115(String idParametro) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// Same single-parameter pattern as K110, run against the
		// EVENTO_SOCIETARIO_DETALHE_EMPRESAS_K115 query.
		provedor.adicionarParametro("idParametro", idParametro);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesEmpresasConsolidadas.EVENTO_SOCIETARIO_DETALHE_EMPRESAS_K115.getId(),
				provedor);
	}
}
