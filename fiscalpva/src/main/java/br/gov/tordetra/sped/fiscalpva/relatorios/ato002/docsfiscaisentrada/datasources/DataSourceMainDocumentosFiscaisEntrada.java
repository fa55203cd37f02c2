/*
 * Drives the detailed incoming documents report. Each successful next advances the DAO's document
 * query by one row and exposes, by field name, a one-row header data source plus subreport data
 * sources built from that row. The analytical subreport is attached for every document, the
 * observations subreport only for C100 records, and the totals and adjustments summaries only on
 * the row where the cursor reports itself last. The document count taken in the constructor serves
 * as the progress total. The query cursor is opened lazily on the first next and closed on the
 * call after the last row.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceMainDocumentosFiscaisEntrada extends
		DataSourceRelatorioObservable {
	
	private IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada;
	private IIteradorPaginas iteradorPaginasDocumentosFiscaisEntrada;
	private ResultSet paginaAtual;
	private ParametroPesquisa parametroPesquisa;
	private HashMap<String, Object> hashDocEntrada = new HashMap<String, Object>();
	/**
	 * Becomes false once the last row is emitted; the following next then closes the cursor and
	 * returns false.
	 */
	private boolean temProximo = true;
	/**
	 * Number of rows emitted so far; besides driving progress, a value of zero marks that the
	 * query has produced nothing yet.
	 */
	private Integer progresso = 0;
	private String quantidadeDeDocumentosDeEntradaPorPeriodo;

	public DataSourceMainDocumentosFiscaisEntrada(
			ParametroPesquisa parametroPesquisa,
			IDaoDocumentosFiscaisEntrada daoDocEntrada) throws ExcecaoBanco {

		this.parametroPesquisa = parametroPesquisa;
		this.daoDocumentosFiscaisEntrada = daoDocEntrada;
		// The DAO must return a non-null count or toString throws; the string is turned back into
		// an Integer at each progress update.
		quantidadeDeDocumentosDeEntradaPorPeriodo = daoDocEntrada
				.getQuantidadeDeDocumentosDeEntradaPorPeriodo(
						parametroPesquisa.getID()).toString();
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		return hashDocEntrada.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		try {

			if (!temProximo) {
				// A cursor that still has a statement goes through the inherited fecharResultSet;
				// otherwise only the result set itself is closed.
				if (paginaAtual.getStatement() != null) {
					fecharResultSet(paginaAtual);
					return false;
				}
				paginaAtual.close();
				return false;
			}

			if (paginaAtual == null) {
				paginaAtual = daoDocumentosFiscaisEntrada
						.getDocumentosFiscaisEntradaDoPeriodoDeApuracao(parametroPesquisa
								.getID());
			}

			boolean retorno = paginaAtual.next();
			if (retorno) {
				Integer progresso = this.progresso;
				this.progresso = this.progresso+1;
				 // For example, the first document of 40 reports atualizaProgresso(1, 40, ...);
				 // the return value is not checked here.
				 atualizaProgresso(this.progresso,new Integer(quantidadeDeDocumentosDeEntradaPorPeriodo),"Buscando registros ");
				hashDocEntrada = new HashMap<String, Object>();
				hashDocEntrada.put("DataSourceDocEntrada", new DataSourceDocEntrada(obterHashDocEntrada()));

				// Type and id are read back from the header map, so columns 2 and 3 of the query
				// must be non-null or toString throws.
				String reg = ((DataSourceDocEntrada) hashDocEntrada
						.get("DataSourceDocEntrada")).getDocEntrada().get("strReg")
						.toString();
				String idReg = ((DataSourceDocEntrada) hashDocEntrada
						.get("DataSourceDocEntrada")).getDocEntrada().get("strId")
						.toString();

				hashDocEntrada.put("DataSourceSubReportEntradaAnalitico",
						new DataSourceSubReportEntradaAnalitico(idReg, reg,
								daoDocumentosFiscaisEntrada));

				if (reg.equals("C100")) {
					hashDocEntrada.put(
							"DataSourceSubReportEntradasObservacoes",
							new DSSubRelObsEntrada_RegC100(idReg,
									daoDocumentosFiscaisEntrada));
				}
				// The summary subreports attach only to the row where the cursor reports itself on
				// the last record.
				if (paginaAtual.isLast()) {
					CustomResultSet rsResumoTotaisEntrada = null;
					rsResumoTotaisEntrada = new CustomResultSet(
							daoDocumentosFiscaisEntrada
									.getResumoTotaisEntrada(parametroPesquisa
											.getID()));

					hashDocEntrada.put("DataSourceResumoTotais",
							new DataSourceSubRelatorioResumoTotais(
									rsResumoTotaisEntrada));

					CustomResultSet rsResumoAjusteEntrada = null;
					rsResumoAjusteEntrada = new CustomResultSet(
							daoDocumentosFiscaisEntrada
									.getResumoAjustesEntrada(parametroPesquisa
											.getID()));

					hashDocEntrada.put("DataSourceResumoAjustes",
							new DataSourceSubRelatorioResumoAjustes(
									rsResumoAjusteEntrada));
					temProximo = false;

				}

			} else {
				// For a period with no documents, the first call still returns true once with an
				// empty map, so every field reads null but the report gets one row. progresso then
				// becomes 1, and the next call returns false.
				if (progresso == 0 && !retorno) {
					retorno = true;
					Integer progresso = this.progresso;
					this.progresso = this.progresso+1;
				}
			}
			return retorno;
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			throw new JRException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new JRException(e);
		}

	}

	/**
	 * Columns are read by position, so their numbers must match the select list of
	 * getDocumentosFiscaisEntradaDoPeriodoDeApuracao. Absent dates leave their keys out of the
	 * map, and getFieldValue turns missing keys into null.
	 */
	private HashMap<String, Object> obterHashDocEntrada() throws SQLException {
		HashMap<String, Object> hashDocEntrada = new HashMap<String, Object>();
		hashDocEntrada.put("strReg", paginaAtual.getObject(2));
		hashDocEntrada.put("strId", paginaAtual.getObject(3));
		if(paginaAtual.getObject(5)!= null)
			hashDocEntrada.put("dataEntrada", Formatador.dateParaString(paginaAtual.getObject(5).toString()));
		
		if((paginaAtual.getObject(4))!=null)
			hashDocEntrada.put("dataEmissao", Formatador.dateParaString(paginaAtual.getObject(4).toString()));
			
			
		hashDocEntrada.put("nrDoc", paginaAtual.getObject(7));
		hashDocEntrada.put("modelo", paginaAtual.getObject(8));
		hashDocEntrada.put("serie", paginaAtual.getObject(9));
		hashDocEntrada.put("subSerie", paginaAtual.getObject(10));
		hashDocEntrada.put("situacao", paginaAtual.getObject(11));
		
		if (paginaAtual.getObject(15) != null) {
			if (!(paginaAtual.getObject(15).toString().trim().equals(""))) {
				hashDocEntrada.put("cnpfCpf", Formatador.getCPFFormatado(paginaAtual.getObject(15).toString()));
			}
		}
		
		// Checked after the CPF column and stored under the same key, so when both columns are
		// non-blank the formatted CNPJ replaces the CPF.
		if (paginaAtual.getObject(14) != null) {
			if (!(paginaAtual.getObject(14).toString().trim().equals(""))) {
				hashDocEntrada.put("cnpfCpf", Formatador.getCNPJFormatado(paginaAtual.getObject(14).toString()));
			}
		}
		hashDocEntrada.put("ie", paginaAtual.getObject(16));

		hashDocEntrada.put("uf", paginaAtual.getObject(18));
		
		// The municipality code in column 17 is translated to its description through the shared
		// ControleRelatorioTabExternas singleton.
		hashDocEntrada.put("municipio", ControleRelatorioTabExternas.getsingleton().
				obterDescricaoCodMun(paginaAtual.getString(17)));
		
		hashDocEntrada.put("razaoSocial", paginaAtual.getObject(19));
		return hashDocEntrada;
	}

	/**
	 * Left empty: paging requests are ignored and all rows come from the one cursor.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long arg0) {
	}

	@Override
	public void habilitarPaginacao(boolean arg0) {
	}


}
