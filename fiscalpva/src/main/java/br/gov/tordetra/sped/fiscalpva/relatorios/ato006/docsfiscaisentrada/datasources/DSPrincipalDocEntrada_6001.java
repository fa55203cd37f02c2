/*
 * Feeds a JasperReports report of incoming fiscal documents for one search ID. The outer data
 * source walks a database cursor of documents row by row. For each row it builds a map of nested
 * data sources (document header, analytic records, observations) that the report's subreports pull
 * from by field name. The document count fetched in the constructor is the total for progress and
 * cancellation, and it marks the last document, where the totals and adjustment summaries are
 * attached. The inner classes share the outer DAO, and the header source reads the outer cursor's
 * current row, so each one must be built while that row is current.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaisentrada.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.AjustesEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.DocumentosEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.RegAnaliticoEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.ResumoAjustesEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.ResumoTotaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaisentrada.entidades.ObservacoesEntrada_C100D100;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * 
 * Data source principal dos
 * documentos fiscais de entrada
 * 
 */
public class DSPrincipalDocEntrada_6001 extends DataSourceRelatorioObservable {

	private Iterator<DocumentosEntrada> iterator = null;
	/**
	 * DAO shared by the outer source and every inner source; each nested query goes through it.
	 */
	private IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada;
	/**
	 * Loaded lazily on the first next(); _DataSourceDocEntrada reads its current row directly.
	 */
	private ResultSet rsDocumentosEntrada = null;
	private ParametroPesquisa parametroPesquisa;
	/**
	 * Field map of the current document; getFieldValue serves it and next() replaces it per row.
	 */
	private HashMap<String, Object> hashDocEntrada = new HashMap<String, Object>();

	/**
	 * Filled once in the constructor; used as the progress total and to detect the last document.
	 */
	private Integer quantidadeDeDocumentosDeEntradaPorPeriodo;
	/**
	 * Counts rows consumed; it is also bumped once when the cursor runs out, and by
	 * _DataSourceSubRelatorioResumoAjustes.
	 */
	private Integer progresso = 0;

	/**
	 * The count query runs here, so building this source can already throw ExcecaoBanco.
	 */
	public DSPrincipalDocEntrada_6001(ParametroPesquisa parametroPesquisa, IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada) throws ExcecaoBanco {

		this.parametroPesquisa = parametroPesquisa;
		this.daoDocumentosFiscaisEntrada = daoDocumentosFiscaisEntrada;
		this.quantidadeDeDocumentosDeEntradaPorPeriodo = daoDocumentosFiscaisEntrada.getQuantidadeDeDocumentosDeEntradaPorPeriodo(parametroPesquisa.getID());
	}

	/**
	 * Only the first call runs the documents query; later calls keep the open cursor. Any failure
	 * is rethrown as ExcecaoBanco.
	 */
	private void carregarRegistrosSeExistir() throws ExcecaoBanco {

		if (this.rsDocumentosEntrada == null) {
			try {
				atualizaProgresso(null, null, "Execution query...");
				this.rsDocumentosEntrada = daoDocumentosFiscaisEntrada.getDocumentosFiscaisEntradaDoPeriodoDeApuracao(parametroPesquisa.getID());

			} catch (Exception e) {
				e.printStackTrace();
				throw new ExcecaoBanco(e);
			}

		}
	}

	public Integer getQuantidadeDeDocumentosDeEntradaPorPeriodo() {
		return quantidadeDeDocumentosDeEntradaPorPeriodo;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {

		// Returns null for unknown names and before the first next().
		return hashDocEntrada.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		boolean hasNext = false;

		try {
			carregarRegistrosSeExistir();
			// A cursor already closed yields no row instead of being advanced.
			if (!this.rsDocumentosEntrada.isClosed()) {
				hasNext = this.rsDocumentosEntrada.next();
			}
			if (hasNext) {
				// Column 2 is the register type and column 3 the document id; both key the nested
				// queries below.
				String strReg = this.rsDocumentosEntrada.getString(2);
				String strId = this.rsDocumentosEntrada.getString(3);
				// Progress is counted before the check, so with 40 documents the third row reports
				// 3 of 40; a true result from atualizaProgresso means the user cancelled.
				progresso++;
				if (atualizaProgresso(progresso, new Integer(this.quantidadeDeDocumentosDeEntradaPorPeriodo), "Buscando registros ")) {
					throw new ExcecaoAcaoProgressiva("Operação cancelada");
				}
				// A fresh map per row keeps keys such as observations or summaries from an earlier
				// row off rows that do not set them.
				hashDocEntrada = new HashMap<String, Object>();
				// Its constructor copies the header columns from the cursor right now, so it must
				// be created before the cursor moves.
				hashDocEntrada.put("DataSourceDocEntrada", new _DataSourceDocEntrada());
				// Only the id and register are stored here; the analytic query runs on that
				// source's own first next().
				hashDocEntrada.put("DataSourceSubReportEntradaAnalitico", new _DataSourceSubReportEntradaAnalitico(strId, strReg));
				// C100 and D100 rows load their observations eagerly; for any other register the
				// key is absent and the field reads as null.
				if (strReg.equals("C100")) {
					Collection<ObservacoesEntrada_C100D100> beanCollection = CustomResultSet
							.getListDomainEnt(new ObservacoesEntrada_C100D100(), this.daoDocumentosFiscaisEntrada.getObservacoesLancamentoC100(strId));
					hashDocEntrada.put("DataSourceSubReportEntradasObservacoes", new _DataSourceSubRelatorioObservacoesC100_D100(beanCollection));
				} else

				if (strReg.equals("D100")) {
					Collection<ObservacoesEntrada_C100D100> beanCollection = CustomResultSet
							.getListDomainEnt(new ObservacoesEntrada_C100D100(), this.daoDocumentosFiscaisEntrada.getObservacoesLancamentoD100(strId));
					hashDocEntrada.put("DataSourceSubReportEntradasObservacoes", new _DataSourceSubRelatorioObservacoesC100_D100(beanCollection));
				}

				// No último documento, anexa os resumos de totais e ajustes
				if (progresso.intValue() == this.quantidadeDeDocumentosDeEntradaPorPeriodo.intValue()) {
					ResultSet rsResumoTotaisEntrada = this.daoDocumentosFiscaisEntrada.getResumoTotaisEntrada(parametroPesquisa.getID());
					hashDocEntrada.put("DataSourceResumoTotais", new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoTotaisEntrada(),
							rsResumoTotaisEntrada)));

					ResultSet rsResumoAjusteEntrada = this.daoDocumentosFiscaisEntrada.getResumoAjustesEntrada(parametroPesquisa.getID());
					hashDocEntrada.put("DataSourceResumoAjustes", new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoAjustesEntrada(),
							rsResumoAjusteEntrada)));

				}
			}
			// At end of data the connection behind the cursor is closed through
			// ConnectionDelegator, and progress moves one step past the total.
			if (!hasNext && !rsDocumentosEntrada.isClosed()) {
				new ConnectionDelegator(rsDocumentosEntrada.getStatement().getConnection()).close();
				progresso++;
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new JRException(e);
		}

		return hasNext;
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * One-row source holding the header columns of the outer cursor's row that was current when it
	 * was built.
	 */
	public class _DataSourceDocEntrada extends DataSourceRelatorioObservable {
		private HashMap<String, Object> docEntrada;
/**
 * Starts at -1 so the first next() makes it 0 and returns true, and the second makes it 1 and
 * returns false.
 */
private int indexDataSourceDocEntrada = -1;
		public _DataSourceDocEntrada() throws SQLException {
			docEntrada = obterHashDocEntrada();
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {

			return docEntrada.get(field.getName());
		}

		// Fornece um único registro com os dados do documento corrente
		@Override
		public boolean next() throws JRException {
indexDataSourceDocEntrada++;
return indexDataSourceDocEntrada<1;
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}

		/**
		 * Copies cursor columns into field names; the dates in columns 5 and 4 are formatted to
		 * strings and left out when null.
		 */
		private HashMap<String, Object> obterHashDocEntrada() throws SQLException {
			HashMap<String, Object> hashDocEntrada = new HashMap<String, Object>();
			hashDocEntrada.put("strReg", rsDocumentosEntrada.getString(2));
			hashDocEntrada.put("strId", rsDocumentosEntrada.getString(3));
			if (rsDocumentosEntrada.getDate(5) != null) {
				hashDocEntrada.put("dataEntrada", Formatador.dateParaString(rsDocumentosEntrada.getDate(5)));
			}
			if (rsDocumentosEntrada.getDate(4) != null) {
				hashDocEntrada.put("dataEmissao", Formatador.dateParaString(rsDocumentosEntrada.getDate(4)));
			}

			hashDocEntrada.put("nrDoc", rsDocumentosEntrada.getString(7));
			hashDocEntrada.put("modelo", rsDocumentosEntrada.getString(8));
			hashDocEntrada.put("serie", rsDocumentosEntrada.getString(9));
			hashDocEntrada.put("subSerie", rsDocumentosEntrada.getString(10));
			hashDocEntrada.put("situacao", rsDocumentosEntrada.getString(11));

			// CPF (column 15) and CNPJ (column 14) share the key cnpfCpf; a blank or null value is
			// skipped, and when both are filled the CNPJ wins because it is written second.
			if (rsDocumentosEntrada.getString(15) != null && !rsDocumentosEntrada.getString(15).trim().equals("")) {
				hashDocEntrada.put("cnpfCpf", Formatador.getCPFFormatado(rsDocumentosEntrada.getString(15)));
			}
			if (rsDocumentosEntrada.getString(14) != null && !rsDocumentosEntrada.getString(14).trim().equals("")) {
				hashDocEntrada.put("cnpfCpf", Formatador.getCNPJFormatado(rsDocumentosEntrada.getString(14)));
			}

			hashDocEntrada.put("ie", rsDocumentosEntrada.getString(16));
			hashDocEntrada.put("uf", rsDocumentosEntrada.getString(18));
			// Column 17 holds a municipality code, turned into its description through the
			// external-tables singleton.
			hashDocEntrada.put("municipio", ControleRelatorioTabExternas.getsingleton().obterDescricaoCodMun(rsDocumentosEntrada.getString(17)));
			hashDocEntrada.put("razaoSocial", rsDocumentosEntrada.getString(19));

			return hashDocEntrada;
		}

	}

	/**
	 * Lists the analytic records of one document, queried by id and register type on the first
	 * next().
	 */
	class _DataSourceSubReportEntradaAnalitico extends DataSourceRelatorioObservable {
		private String strId;
		private String strReg;

		private HashMap<String, Object> regAnalitico;
		private Iterator<RegAnaliticoEntrada> itRegAnalitico = null;
		private RegAnaliticoEntrada regAnaliticoEntrada = null;

		public _DataSourceSubReportEntradaAnalitico(String strId, String strReg) {
			this.strId = strId;
			this.strReg = strReg;

		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {

			return regAnalitico.get(field.getName());
		}

		@Override
		public boolean next() throws JRException {
			boolean hasNext = false;

			// If loading fails, a JRException is thrown, which stops the report.
			if (itRegAnalitico == null) {
				try {
					// The query result is turned into RegAnaliticoEntrada beans and iterated; the
					// query runs only once per instance.
					itRegAnalitico = CustomResultSet.getListDomainEnt(new RegAnaliticoEntrada(),
							daoDocumentosFiscaisEntrada.getRegistroAnaliticoEntrada(strId, strReg)).iterator();
				} catch (SQLException e) {

					e.printStackTrace();
					throw new JRException(e);
				} catch (ExcecaoBanco e) {
					e.printStackTrace();
					throw new JRException(e);
				}
			}
			if (itRegAnalitico != null) {
				hasNext = itRegAnalitico.hasNext();
				if (hasNext) {
					regAnaliticoEntrada = itRegAnalitico.next();
					// New map per record; the numeric strings are converted to BigDecimal through
					// Formatador.
					regAnalitico = new HashMap<String, Object>();
					regAnalitico.put("cstIcms", regAnaliticoEntrada.getStrCST_ICMS());
					regAnalitico.put("cfop", regAnaliticoEntrada.getStrCFOP());
					regAnalitico.put("aliquotaIcms", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrAliquotaICMS()));
					regAnalitico.put("valorOperacao", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrValorOperacao()));
					regAnalitico.put("baseCalculoIcms", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrBaseDeCalculoICMS()));
					regAnalitico.put("valorIcms", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrValorICMS()));
					regAnalitico.put("baseCalculoIcmsST", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrBaseDeCalculoICMSST()));
					regAnalitico.put("valorIcmsST", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrValorICMSST()));
					regAnalitico.put("valorIpi", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrValorIPI()));
					regAnalitico.put("reducaoBaseCalculo", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrReducaoDaBaseDeCalculo()));
					// Only analytic rows whose parent is neither C100 nor D100 get an observations
					// data source. A null parent throws NullPointerException.
					if (!regAnaliticoEntrada.getStrRegPai().equals("C100") && !regAnaliticoEntrada.getStrRegPai().equals("D100")) {
						regAnalitico.put("DataSourceSubReportEntradasObservacoes",
								new _DataSourceSubRelatorioObservacoes(regAnaliticoEntrada.getStrChaveRegAnalitico()));
					}

				}
			}
			return hasNext;
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}

		/**
		 * Streams observation texts for one analytic record key, fetched lazily from the DAO.
		 */
		class _DataSourceSubRelatorioObservacoes extends DataSourceRelatorioObservable {
			private String strChaveRegAnalitico;
			private ResultSet observacoesLancamentos;
			private String campoObsLancamentoFiscal;
			/**
			 * Once false, the query is not run again on a later next().
			 */
			private boolean temProximo = true;

			public _DataSourceSubRelatorioObservacoes(String strChaveRegAnalitico) {
				this.strChaveRegAnalitico = strChaveRegAnalitico;
			}

			@Override
			public Object getFieldValue(JRField field) throws JRException {
				String campo = field.getName();
				// Only obsLancamentoFiscal is served; every other field reads as null.
				if (campo.equals("obsLancamentoFiscal")) {
					return campoObsLancamentoFiscal;
				}
				return null;
			}

			@Override
			public boolean next() throws JRException {
				try {
					// The DAO result is wrapped in CustomResultSet on the first call.
					if (observacoesLancamentos == null && temProximo) {
						observacoesLancamentos = new CustomResultSet(
								daoDocumentosFiscaisEntrada.getObservacoesLancamentoOutrosRegistros(strChaveRegAnalitico));
					}
					if (observacoesLancamentos == null) {
						return false;
					}
					boolean retorno = observacoesLancamentos.next();
					if (retorno) {
						// Column 2 of the observations query holds the text.
						this.campoObsLancamentoFiscal = observacoesLancamentos.getString(2);
						if (observacoesLancamentos.isAfterLast()) {
							temProximo = false;
						}
					} else {
						// On exhaustion the inherited fecharResultSet closes the cursor.
						fecharResultSet(observacoesLancamentos);
					}
					return retorno;
				} catch (ExcecaoBanco e) {
					throw new JRException(e);
				} catch (SQLException e) {
					throw new JRException(e);
				}
			}

			public void habilitarPaginacao(boolean habilitar) {
			}

			@Override
			public void setPaginaDaProximaRequisicao(long pagina) {
			}

		}

	}

	/**
	 * Lists adjustment beans given in full to the constructor; a null collection yields no rows.
	 */
	public class _DataSourceSubReportEntradasAjustes extends DataSourceRelatorioObservable {

		private Collection<AjustesEntrada> beanCollection;
		/**
		 * One map is reused and every key is rewritten on each row, so no value survives from the
		 * previous adjustment.
		 */
		private HashMap<String, Object> hashMapAjuste = new HashMap<String, Object>();
		private Iterator<AjustesEntrada> itAjusteEntrada = null;
		private AjustesEntrada ajusteEntrada = null;

		public _DataSourceSubReportEntradasAjustes(Collection<AjustesEntrada> beanCollection) {

			this.beanCollection = beanCollection;

		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			return hashMapAjuste.get(field.getName());
		}

		@Override
		public boolean next() throws JRException {
			boolean hasNext = false;

			// The iterator is created on the first next(), not in the constructor.
			if (itAjusteEntrada == null && beanCollection != null) {
				itAjusteEntrada = beanCollection.iterator();
			}
			if (itAjusteEntrada != null) {
				hasNext = itAjusteEntrada.hasNext();
				if (hasNext) {
					ajusteEntrada = itAjusteEntrada.next();
					hashMapAjuste.put("strCodigo", ajusteEntrada.getStrCodigo());
					hashMapAjuste.put("item", ajusteEntrada.getStrItem());
					hashMapAjuste.put("baseCalculo", Formatador.stringParaBigDecimal(ajusteEntrada.getStrBaseDeCalculo()));
					hashMapAjuste.put("aliquotaIcms", Formatador.stringParaBigDecimal(ajusteEntrada.getStrAliquotaICMS()));
					hashMapAjuste.put("valorAjuste", Formatador.stringParaBigDecimal(ajusteEntrada.getStrValorDeAjuste()));
					hashMapAjuste.put("outrosValores", Formatador.stringParaBigDecimal(ajusteEntrada.getStrOutrosValores()));

				}
			}

			return hasNext;
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}

	}

	/**
	 * Reads adjustment summary rows straight from a ResultSet: column 1 is the adjustment code,
	 * column 2 its total.
	 */
	public class _DataSourceSubRelatorioResumoAjustes extends DataSourceRelatorioObservable {
		private ResultSet rsAjustes;
		private HashMap<String, Object> ajustes;

		public _DataSourceSubRelatorioResumoAjustes(ResultSet rsAjustes) {
			this.rsAjustes = rsAjustes;
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			return ajustes.get(field.getName());
		}

		@Override
		public boolean next() throws JRException {
			if (rsAjustes != null) {
				// A new map is made even on the final call, so after the end every field reads as
				// null.
				ajustes = new HashMap<String, Object>();
				try {
					boolean retorno = rsAjustes.next();
					if (retorno) {
						ajustes.put("strCodigo", rsAjustes.getString(1));
						// The code is also turned into its description through the external-tables
						// singleton.
						ajustes.put("descricaoAjuste", ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAj(rsAjustes.getString(1)));
						ajustes.put("totalAjuste", Formatador.stringParaBigDecimal(rsAjustes.getString(2)));

					}
					if (!retorno && !rsAjustes.isClosed()) {
						// At the end the connection behind the cursor is closed, and the outer
						// progress counter is bumped.
						new ConnectionDelegator(rsAjustes.getStatement().getConnection()).close();
						progresso++;
					}
					return retorno;
				} catch (SQLException e) {
					throw new JRException(e);
				}

			}
			// A null ResultSet means no rows.
			return false;
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}

	}

	/**
	 * Walks the observation beans of a C100 or D100 document; the iterator is made in the
	 * constructor, so a null collection yields no rows.
	 */
	public class _DataSourceSubRelatorioObservacoesC100_D100 extends DataSourceRelatorioObservable {
		private Collection data = null;
		private Iterator<ObservacoesEntrada_C100D100> itObservacoesEntrada_C100D100 = null;
		private ObservacoesEntrada_C100D100 observacoesEntrada = null;

		private _DataSourceSubRelatorioObservacoesC100_D100(Collection beanCollection) {
			data = beanCollection;
			if (data != null) {
				itObservacoesEntrada_C100D100 = data.iterator();
			}
		}

		public boolean next() {
			boolean hasNext = false;

			if (itObservacoesEntrada_C100D100 != null) {
				hasNext = itObservacoesEntrada_C100D100.hasNext();
				if (hasNext) {
					observacoesEntrada = itObservacoesEntrada_C100D100.next();
				}
			}
			return hasNext;
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			String campo = field.getName();
			if (campo.equals("obsLancamentoFiscal")) {
				return observacoesEntrada.getObsLancamentoFiscal();
			} else if (campo.equals("DataSourceSubReportEntradasAjustes")) {
				try {
					if (observacoesEntrada.getIdRegC195() != null) {
						return new _DataSourceSubReportEntradasAjustes(CustomResultSet.getListDomainEnt(new AjustesEntrada(),
								daoDocumentosFiscaisEntrada.getAjusteDFC100(observacoesEntrada.getIdRegC195())));

					}
					return new _DataSourceSubReportEntradasAjustes(CustomResultSet.getListDomainEnt(new AjustesEntrada(),
							daoDocumentosFiscaisEntrada.getAjusteDFD100(observacoesEntrada.getIdRegD195())));
				} catch (ExcecaoBanco e) {
					e.printStackTrace();
					throw new JRException(e);
				} catch (SQLException e) {
					e.printStackTrace();
					throw new JRException(e);
				}
			}
			return null;
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}

}
