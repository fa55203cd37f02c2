/*
 * Supplies the summary-only variant of the incoming documents report as a single-row Jasper data
 * source. The constructor sets the descriptor on the shared DAO, rebuilds the DAO's auxiliary
 * table of incoming documents and records the document count for the search ID; the controller
 * reads that count through the getter. On its single row, next loads the totals and adjustments
 * summaries into bean collection data sources. These are stored in a map that getFieldValue reads
 * by field name, and progress is reported in three steps, any of which can cancel the run.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.ResumoAjustesEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.ResumoTotaisEntrada;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.sql.ResultSet;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DSResumoDocEntrada extends DataSourceRelatorioObservable {
	private IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada;
	private ParametroPesquisa parametroPesquisa;
	/**
	 * Empty until the first next, so any field read before then resolves to null.
	 */
	private HashMap<String, Object> hashDocEntrada = new HashMap<String, Object>();
	private Integer quantidadeDeDocumentosDeEntradaPorPeriodo;
	/**
	 * Counts calls to next; only the call that raises it from 0 to 1 produces a row.
	 */
	private Integer progresso = 0;

	public DSResumoDocEntrada(ParametroPesquisa parametroPesquisa,
			IDaoDocumentosFiscaisEntrada daoDocEntrada,
			DescritorEscrituracao descritorEscrituracao) throws ExcecaoBanco {
		this.parametroPesquisa = parametroPesquisa;
		this.daoDocumentosFiscaisEntrada = daoDocEntrada;
		// The descriptor id must be a numeric string; otherwise Integer.parseInt throws
		// NumberFormatException before any table work starts.
		this.daoDocumentosFiscaisEntrada.setIdDescritor(Integer.parseInt(descritorEscrituracao.getId()));
		atualizaProgresso(1, 1, "Carregando Tabelas Temporarias");
		// The auxiliary table is dropped and reloaded before the count is taken, so the count is
		// read from the freshly loaded table.
		daoDocEntrada.apagarTabelaAuxiliarDeDocumentosDeEntrada();
		daoDocEntrada.carregarTabelaAuxiliarDeDocumentosDeEntrada();
		quantidadeDeDocumentosDeEntradaPorPeriodo = daoDocEntrada
				.getQuantidadeDeDocumentosDeEntradaPorPeriodo(parametroPesquisa.getID());
	}
	
	public Integer getQuantidadeDeDocumentosDeEntradaPorPeriodo() {
		return quantidadeDeDocumentosDeEntradaPorPeriodo;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		return hashDocEntrada.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		boolean hasNext = false;
		
		Integer progresso = this.progresso;
		this.progresso = this.progresso+1;
		
		
		try {
		
			// Trace: the first call moves progresso from 0 to 1 and returns true. The second moves
			// it from 1 to 2 and returns false, leaving the map from the first row in place.
			hasNext = this.progresso.intValue() == 1;

			if(hasNext){
				hashDocEntrada = new HashMap<String, Object>();
	
				// A true return from atualizaProgresso aborts with ExcecaoAcaoProgressiva, which
				// the catch below rewraps as JRException.
				if(atualizaProgresso(1,3,"Finalizando. ")){throw new ExcecaoAcaoProgressiva("Operação cancelada");}	
				ResultSet rsResumoTotaisEntrada = daoDocumentosFiscaisEntrada.getResumoTotaisEntrada(parametroPesquisa.getID());
				// The rows are copied into a list of ResumoTotaisEntrada beans before the next
				// line closes the connection behind the result set; reversing that order would
				// close the connection before the rows are read.
				hashDocEntrada.put("DataSourceResumoTotais", new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoTotaisEntrada(), rsResumoTotaisEntrada)));
				new ConnectionDelegator(rsResumoTotaisEntrada.getStatement()
						.getConnection()).close();
				if(atualizaProgresso(2,3,"Finalizando..")){throw new ExcecaoAcaoProgressiva("Operação cancelada");}
				ResultSet rsResumoAjusteEntrada = daoDocumentosFiscaisEntrada.getResumoAjustesEntrada(parametroPesquisa.getID());
				hashDocEntrada.put("DataSourceResumoAjustes",new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoAjustesEntrada(), rsResumoAjusteEntrada)));
				new ConnectionDelegator(rsResumoAjusteEntrada.getStatement().getConnection()).close();
				if(atualizaProgresso(3,3,"Finalizando...")){throw new ExcecaoAcaoProgressiva("Operação cancelada");}
			}			
		} catch (Exception e) {
			e.printStackTrace();
			throw new JRException(e);
		}
		return hasNext;
	}

	/**
	 * Left empty: this single-row source ignores page requests and paging switches.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long arg0) {
	}

	@Override
	public void habilitarPaginacao(boolean arg0) {
	}
}
