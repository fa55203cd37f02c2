/*
 * Supplies the summary-only version of the output-documents report as a data source that yields
 * exactly one row. Its constructor binds the DAO to the bookkeeping descriptor's id, loads the
 * auxiliary output-documents table and stores the period's document count, which the controller
 * reads to set semRegistro. On the first next() call the row is filled with two nested bean data
 * sources, the totals and adjustments summaries, both queried by the search parameter's ID.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.ResumoAjustesSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.ResumoTotaisSaida;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DSResumoDocSaida extends DataSourceRelatorioObservable{
	
	private IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida;
	private ParametroPesquisa parametroPesquisa;
	/**
	 * Maps field names to values for the single row; getFieldValue returns null for any name not
	 * put here.
	 */
	private HashMap<String, Object> hashDocSaida = new HashMap<String, Object>();
	private Integer progresso = 0;
	private Integer quantidadeDeDocumentosDeSaidaPorPeriodo;
	
	long tempo = 0;
	
	public DSResumoDocSaida(ParametroPesquisa idE100periodoApuracao, IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida, DescritorEscrituracao descritor) throws ExcecaoBanco{
		this.parametroPesquisa = idE100periodoApuracao;
		this.daoDocumentosFiscaisSaida = daoDocumentosFiscaisSaida;
		// Integer.parseInt throws NumberFormatException when the descriptor id is not a decimal
		// integer, before anything is loaded.
		daoDocumentosFiscaisSaida.setIdDescritor(Integer.parseInt(descritor.getId()));
		atualizaProgresso(1, 1, "Carregando Tabelas Temporarias");
		daoDocumentosFiscaisSaida.carregarTabelaAuxiliarDeDocumentosDeSaida();
		// The count is fetched once here and cached, so the getter does not re-query the DAO.
		quantidadeDeDocumentosDeSaidaPorPeriodo = daoDocumentosFiscaisSaida.getQuantidadeDeDocumentosDeSaidaPorPeriodo(parametroPesquisa.getID());
	}
	
	public Integer getQuantidadeDeDocumentosDeSaidaPorPeriodo(){
		return this.quantidadeDeDocumentosDeSaidaPorPeriodo;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		return hashDocSaida.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		
		// First call makes progresso 1 and returns true; the second makes it 2 and returns false,
		// so the report sees one row.
		progresso++;
		// apenas uma linha: os resumos sao carregados na primeira chamada
		boolean hasNext = progresso == 1;
		
		if (hasNext){
			try {
					atualizaProgresso(null, null, "Finalizando... ");
					hashDocSaida.put("DataSourceResumoTotais", new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoTotaisSaida(), daoDocumentosFiscaisSaida.getResumoTotaisSaida(parametroPesquisa.getID()))));
					hashDocSaida.put("DataSourceResumoAjustes", new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoAjustesSaida(), daoDocumentosFiscaisSaida.getResumoAjustesSaida(parametroPesquisa.getID()))));
			} catch (Exception e) {
				e.printStackTrace();
				throw new JRException(e);
			}
		}
		
		return hasNext;
	}
	
	public void habilitarPaginacao(boolean habilitar) {
		// N/A
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		// N/A
	}
	
	
}
