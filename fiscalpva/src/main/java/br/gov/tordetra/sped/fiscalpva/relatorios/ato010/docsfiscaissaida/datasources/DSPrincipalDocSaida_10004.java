/*
 * Feeds a JasperReports report listing the outgoing fiscal documents of one search period, one
 * report record per document row returned by the DAO. The constructor fetches the expected row
 * count, and the first call to next runs the row query. Each later call turns the current row into
 * a field map that holds nested data sources: a one-row header, analytic records, observations and
 * OIE consumer-final values. On the row whose counter equals the expected count, summary totals
 * and adjustments are added as well. The inner classes iterate bean collections and call the same
 * DAO for their own lookups, and the outer next closes the query's connection once rows run out or
 * an error occurs.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.docsfiscaissaida.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.AjustesSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.ObservacoesSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.RegAnaliticoSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.ResumoAjustesSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.ResumoTotaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaisentrada.entidades.ObservacoesEntrada_C100D100;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaissaida.entidades.ObservacoesSaida_C100D100;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.docsfiscaisentrada.entidades.OIEConsumidorFinal;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DSPrincipalDocSaida_10004 extends DataSourceRelatorioObservable {

	/**
	 * Shared with every inner data source, which reaches it through the enclosing instance for its
	 * lazy lookups.
	 */
	private IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida;
	/**
	 * Stays null until the first next call loads it; its statement's connection is the one next
	 * closes at the end.
	 */
	ResultSet _resDocumentosSaida = null;
	private ParametroPesquisa parametroPesquisa;
	/**
	 * Field map of the current record, read by getFieldValue; next replaces it for every row
	 * rather than clearing it.
	 */
	private HashMap<String, Object> hashDocSaida = new HashMap<String, Object>();
	/**
	 * Counts the rows read so far and is compared with the expected count to find the last row.
	 */
	private Integer progresso = 0;
	/**
	 * Expected number of rows from the constructor's count query; next sets it to -1 after
	 * emitting the single placeholder record for an empty period.
	 */
	private Integer quantidadeDeDocumentosDeSaidaPorPeriodo;
	long tempo = 0;

	/**
	 * The count query runs here, so a database failure surfaces at construction, while the row
	 * query waits until the first next call.
	 */
	public DSPrincipalDocSaida_10004(ParametroPesquisa idE100periodoApuracao, IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida) throws ExcecaoBanco {
		parametroPesquisa = idE100periodoApuracao;
		this.daoDocumentosFiscaisSaida = daoDocumentosFiscaisSaida;
		quantidadeDeDocumentosDeSaidaPorPeriodo = daoDocumentosFiscaisSaida.getQuantidadeDeDocumentosDeSaidaPorPeriodo(parametroPesquisa.getID());
	}

	/**
	 * Runs the row query only once; the progress message is posted before the query starts.
	 */
	private void carregarRegistrosSeExistir() throws ExcecaoBanco {
		if (_resDocumentosSaida == null) {
			atualizaProgresso(null, null, "Execution query...");
			_resDocumentosSaida = daoDocumentosFiscaisSaida.getDocumentosFiscaisSaidaDoPeriodoDeApuracao(parametroPesquisa.getID());
		}
	}

	public Integer getQuantidadeDeDocumentosDeSaidaPorPeriodo() {
		return quantidadeDeDocumentosDeSaidaPorPeriodo;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Keys absent from the current map yield null, for example the summary keys on any row but
		// the last, or the observation keys for record types other than C100 and D100.
		return hashDocSaida.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		boolean hasNext = false;
		try {
			// The first call triggers the query; later calls reuse the open result set.
			carregarRegistrosSeExistir();
			// After the connection has been closed the cursor is not advanced, so hasNext stays
			// false.
			if (!_resDocumentosSaida.isClosed()) {
				hasNext = _resDocumentosSaida.next();
			}
			if (hasNext) {
				// Column 2 holds the record type (such as C100 or D100) and column 3 the record
				// id; both become keys for the subreport queries.
				String strReg = _resDocumentosSaida.getString(2);
				String strId = _resDocumentosSaida.getString(3);

				progresso++;
				// When atualizaProgresso returns true the run is cancelled; the exception thrown
				// here lands in the catch below, which closes the connection and rethrows it as a
				// JRException.
				if (atualizaProgresso(progresso, quantidadeDeDocumentosDeSaidaPorPeriodo, "Buscando registros ")) {
					throw new ExcecaoAcaoProgressiva("Operação cancelada");
				}

				// A fresh map per row keeps one document's sub-data-sources and summary keys out
				// of the next record.
				hashDocSaida = new HashMap<String, Object>();
				// obterHashDocSaida reads the cursor's current row, so it must run before the
				// result set moves on.
				hashDocSaida.put("DataSourceSubSaida", new _DataSourceDocSaida(obterHashDocSaida()));
				// Only the keys are stored here; the analytic query runs on the sub-data-source's
				// first next.
				hashDocSaida.put("DataSourceSubReportSaidaAnalitico", new _DataSourceSubReportSaidaAnalitico(strId, strReg));

				// Observations and OIE consumer-final values are attached only for C100 and D100;
				// the lookup differs by type, while both branches use the same OIE query with the
				// type passed in.
				if (strReg.equals("C100")) {
					Collection<ObservacoesSaida> beanCollection = CustomResultSet.getListDomainEnt(new ObservacoesSaida_C100D100(), daoDocumentosFiscaisSaida.getObservacoesLancamentoC100(strId));
					hashDocSaida.put("DataSourceSubReportSaidaObservacoes", new _DataSourceSubReportSaidaObservacaoC100_D100(beanCollection));
					
					Collection<ObservacoesEntrada_C100D100> beanCollectionOie = CustomResultSet.getListDomainEnt(new OIEConsumidorFinal(), daoDocumentosFiscaisSaida.getOIEConsumidorFinal(strId, strReg));
					hashDocSaida.put("DataSourceSubReportOIEConsumidorFinal", new _DataSourceSubReportOIEConsumidorFinal(beanCollectionOie));
				} else if (strReg.equals("D100")) {
					Collection<ObservacoesSaida> beanCollection = CustomResultSet.getListDomainEnt(new ObservacoesSaida_C100D100(), daoDocumentosFiscaisSaida.getObservacoesLancamentoD100(strId));
					hashDocSaida.put("DataSourceSubReportSaidaObservacoes",new _DataSourceSubReportSaidaObservacaoC100_D100(beanCollection));
					
					Collection<ObservacoesEntrada_C100D100> beanCollectionOie = CustomResultSet.getListDomainEnt(new OIEConsumidorFinal(), daoDocumentosFiscaisSaida.getOIEConsumidorFinal(strId, strReg));
					hashDocSaida.put("DataSourceSubReportOIEConsumidorFinal",new _DataSourceSubReportOIEConsumidorFinal(beanCollectionOie));
				}

				// Detects the last row by count: with an expected count of 3, the third row
				// carries the totals and adjustments. They are attached only when the counter
				// equals the count exactly.
				if (progresso.intValue() == quantidadeDeDocumentosDeSaidaPorPeriodo.intValue()) {
					
					atualizaProgresso(null, null, "Finalizando... ");

					hashDocSaida.put("DataSourceResumoTotais", new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoTotaisSaida(), daoDocumentosFiscaisSaida.getResumoTotaisSaida(parametroPesquisa.getID()))));
					hashDocSaida.put("DataSourceResumoAjustes", new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoAjustesSaida(), daoDocumentosFiscaisSaida.getResumoAjustesSaida(parametroPesquisa.getID()))));
				}

			} else if (quantidadeDeDocumentosDeSaidaPorPeriodo == 0) {
				// An empty period still produces one record, built from whatever map hashDocSaida
				// holds, so the report prints its page. Setting the count to -1 makes the
				// following call return false: the cursor is already exhausted and -1 no longer
				// matches 0, and that call then closes the connection.
				hasNext = true;
				quantidadeDeDocumentosDeSaidaPorPeriodo = -1;
			}
			
			// The connection is closed once no row was read, also when the result is empty;
			// isClosed is checked so that it is closed only once.
			if (!hasNext && !_resDocumentosSaida.isClosed()) {
				new ConnectionDelegator(_resDocumentosSaida.getStatement().getConnection()).close();
			}

			return hasNext;
		} catch (Exception e) {
			// Every failure path, including cancellation, tries to close the connection once
			// before wrapping the error, so the report engine sees only JRException.
			e.printStackTrace();
			try {
				if (_resDocumentosSaida != null && !_resDocumentosSaida.isClosed()) {
					new ConnectionDelegator(_resDocumentosSaida.getStatement().getConnection()).close();
				}
			} catch (SQLException eFechamento) {
				eFechamento.printStackTrace();
			}
			throw new JRException(e);
		}
	}

	// //////////////////////////////////////////////
	// ////////////////// DOCUMENTOS SAIDA
	// //////////////////////////////////////////////
	public class _DataSourceDocSaida extends DataSourceRelatorioObservable {

		/**
		 * Holds the header fields built by obterHashDocSaida for one document.
		 */
		private HashMap<String, Object> docSaida;
		/**
		 * Starts at -1 so that exactly one record is produced.
		 */
		private int indexDataSourceDocSaida = -1;

		public _DataSourceDocSaida(HashMap<String, Object> docSaida) {
			this.docSaida = docSaida;
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			return docSaida.get(field.getName());
		}

		@Override
		public boolean next() throws JRException {
			indexDataSourceDocSaida++;
			// The first call raises the index to 0 and returns true; the second raises it to 1 and
			// returns false, as does every later call.
			return indexDataSourceDocSaida < 1;
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}

	/**
	 * Copies the current row's columns into header field keys; columns 1, 4, 15 and 16 are not
	 * read.
	 */
	private HashMap<String, Object> obterHashDocSaida() throws SQLException {
		HashMap<String, Object> hashDocSaida = new HashMap<String, Object>();
		hashDocSaida.put("strReg", _resDocumentosSaida.getString(2));
		hashDocSaida.put("strId", _resDocumentosSaida.getString(3));
		// Both date keys are set only when the column is non-null, so a missing date leaves the
		// field null instead of a formatted empty string.
		if (_resDocumentosSaida.getDate(5) != null) {
			hashDocSaida.put("dataSaida", Formatador.dateParaString(_resDocumentosSaida.getDate(5)));
		}
		if (_resDocumentosSaida.getDate(6) != null) {
			hashDocSaida.put("dataEmissao", Formatador.dateParaString(_resDocumentosSaida.getDate(6)));
		}
		hashDocSaida.put("strNumeroInicial", _resDocumentosSaida.getString(7));
		hashDocSaida.put("strNumeroFinal", _resDocumentosSaida.getString(8));
		hashDocSaida.put("modelo", _resDocumentosSaida.getString(9));
		hashDocSaida.put("strNumeroCaixa", _resDocumentosSaida.getString(10));
		hashDocSaida.put("strNumeroSerieFab", _resDocumentosSaida.getString(11));
		hashDocSaida.put("serie", _resDocumentosSaida.getString(12));
		hashDocSaida.put("subSerie", _resDocumentosSaida.getString(13));
		hashDocSaida.put("situacao", _resDocumentosSaida.getString(14));
		
		/* Campo vale qual foi cadastrado */
		if ((_resDocumentosSaida.getString(17) != null) && (!_resDocumentosSaida.getString(17).trim().equals(""))) {
			hashDocSaida.put("cnpfCpf", Formatador.getCNPJFormatado(_resDocumentosSaida.getString(17).toString()));
		}
		
		if ((_resDocumentosSaida.getString(18) != null) && (!_resDocumentosSaida.getString(18).trim().equals(""))) {
			hashDocSaida.put("cnpfCpf", Formatador.getCPFFormatado(_resDocumentosSaida.getString(18).toString()));
		}
		
		hashDocSaida.put("ie", _resDocumentosSaida.getString(19));
		// Column 21 feeds uf and column 20 feeds municipio, reversed from their key order.
		hashDocSaida.put("uf", _resDocumentosSaida.getString(21));
		hashDocSaida.put("municipio", _resDocumentosSaida.getString(20));
		hashDocSaida.put("razaoSocial", _resDocumentosSaida.getString(22));

		return hashDocSaida;
	}

	// //////////////////////////////////////////////
	// ////////////////// SUBREPORT SAIDA ANALITICO
	// //////////////////////////////////////////////
	public class _DataSourceSubReportSaidaAnalitico extends DataSourceRelatorioObservable {

		private HashMap<String, Object> regAnalitico;
		private Iterator<RegAnaliticoSaida> itRegAnaliticoSaida;
		private RegAnaliticoSaida regAnaliticoSaida;
		private RegAnaliticoSaida reg;
		private String strId;
		private String strReg;

		/**
		 * Only the keys are stored; nothing is queried until the report engine first calls next.
		 */
		public _DataSourceSubReportSaidaAnalitico(String strId, String strReg) throws ExcecaoBanco {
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
			// The analytic list is loaded on the first next; if the list comes back null the
			// iterator stays null and every call returns false.
			if (itRegAnaliticoSaida == null) {
				try {
					List<RegAnaliticoSaida> list = CustomResultSet.getListDomainEnt(new RegAnaliticoSaida(), daoDocumentosFiscaisSaida.getRegistroAnaliticoSaida(strId, strReg));
					if (list != null)
						itRegAnaliticoSaida = list.iterator();

				} catch (SQLException e) {
					e.printStackTrace();
					throw new JRException(e);
				} catch (ExcecaoBanco e) {
					e.printStackTrace();
					throw new JRException(e);
				}
			}

			if (itRegAnaliticoSaida != null) {
				hasNext = itRegAnaliticoSaida.hasNext();
				if (hasNext) {
					regAnaliticoSaida = itRegAnaliticoSaida.next();
					// A fresh map per analytic record, so no observation data source is left over
					// from the previous item.
					regAnalitico = new HashMap<String, Object>();

					regAnalitico.put("cstIcms", regAnaliticoSaida.getStrCST_ICMS());
					regAnalitico.put("cfop", regAnaliticoSaida.getStrCFOP());
					// Amounts come from the bean as strings and are converted to BigDecimal
					// through Formatador.stringParaBigDecimal for numeric report fields.
					regAnalitico.put("aliquotaIcms", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrAliquotaICMS()));
					regAnalitico.put("valorOperacao", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorOperacao()));
					regAnalitico.put("baseCalculoIcms", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrBaseDeCalculoICMS()));
					regAnalitico.put("valorIcms", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorICMS()));
					regAnalitico.put("baseCalculoIcmsST", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrBaseDeCalculoICMSST()));
					regAnalitico.put("valorIcmsST", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorICMSST()));
					regAnalitico.put("valorIpi", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorIPI()));
					regAnalitico.put("reducaoBaseCalculo", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrReducaoDaBaseDeCalculo()));

					/* Realiza o join da observação caso não seja uma nota */
					if ((!regAnaliticoSaida.getStrRegPai().equals("C100")) && (!regAnaliticoSaida.getStrRegPai().equals("D100"))) {
						try {
							Collection<ObservacoesSaida> beanCollection = CustomResultSet.getListDomainEnt(new ObservacoesSaida(), daoDocumentosFiscaisSaida.getObservacoesLancamentoOutrosRegistros(regAnaliticoSaida.getStrCodObservacao()));
							regAnalitico.put("DataSourceSubReportSaidaObservacoes", new _DataSourceSubReportSaidaObservacaoOutrosRegs(beanCollection));
						} catch (Exception e) {
							e.printStackTrace();
							throw new JRException(e);
						}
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
	}

	// //////////////////////////////////////////////
	// ////////////////// OBSERVACAO OUTROS REGS
	// //////////////////////////////////////////////
	public class _DataSourceSubReportSaidaObservacaoOutrosRegs extends DataSourceRelatorioObservable {

		/**
		 * Holds the observation beans for a non-C100/D100 analytic item; iteration starts from the
		 * constructor's iterator.
		 */
		private Collection data = null;
		private Iterator<ObservacoesSaida> itObservacaoOutrosRegs = null;
		private ObservacoesSaida observacoesSaida = null;

		public _DataSourceSubReportSaidaObservacaoOutrosRegs(Collection beanCollection) {
			this(beanCollection, true);
		}

		/**
		 * The boolean argument is accepted but not used; a null collection leaves the iterator
		 * null, so next returns false at once.
		 */
		private _DataSourceSubReportSaidaObservacaoOutrosRegs(Collection beanCollection, boolean isUseFieldDescription) {

			data = beanCollection;

			if (data != null) {
				itObservacaoOutrosRegs = data.iterator();
			}
		}

		@Override
		public boolean next() {
			boolean hasNext = false;

			if (itObservacaoOutrosRegs != null) {
				hasNext = itObservacaoOutrosRegs.hasNext();

				if (hasNext) {
					observacoesSaida = itObservacaoOutrosRegs.next();
				}
			}

			return hasNext;
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			// obsLancamentoFiscal is the only field served; any other name yields null.
			if (field.getName().equals("obsLancamentoFiscal")) {
				return observacoesSaida.getObsLancamentoFiscal();
			}
			return null;
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}
	
	// //////////////////////////////////////////////
	// ////////////////// OIE CONSUMIDOR FINAL
	// //////////////////////////////////////////////
	public class _DataSourceSubReportOIEConsumidorFinal extends DataSourceRelatorioObservable {

		private Collection data = null;
		private Iterator<OIEConsumidorFinal> itOIEConsumidorFinal = null;
		private OIEConsumidorFinal oieConsumidorFinal = null;

		/**
		 * The private constructor lets only the enclosing class build it; a null collection yields
		 * a data source with no records.
		 */
		private _DataSourceSubReportOIEConsumidorFinal(Collection beanCollection) {

			data = beanCollection;

			if (data != null) {
				itOIEConsumidorFinal = data.iterator();
			}
		}

		@Override
		public boolean next() {
			boolean hasNext = false;

			if (itOIEConsumidorFinal != null) {
				hasNext = itOIEConsumidorFinal.hasNext();

				if (hasNext) {
					oieConsumidorFinal = itOIEConsumidorFinal.next();
				}
			}

			return hasNext;
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			// Maps the three OIE field names to the bean's getters, and any other name yields
			// null; it reads the bean that the last successful next set.
			String campo = field.getName();
			if (campo.equals("fcpDestino")) {
				return oieConsumidorFinal.getFcpDestino();
			} else if (campo.equals("icmsDestino")) {
				return oieConsumidorFinal.getIcmsDestino();
			} else if (campo.equals("icmsRemetente")) {
				return oieConsumidorFinal.getIcmsRemetente();
			}
			return null;
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}

	// ////////////////////////////////////
	// ////////////////// C100/D100 OBSERVACOES
	// ////////////////////////////////////
	public class _DataSourceSubReportSaidaObservacaoC100_D100 extends DataSourceRelatorioObservable {

		private Collection data = null;
		private Iterator<ObservacoesSaida_C100D100> itObservacoesSaida_C100D100 = null;
		private ObservacoesSaida_C100D100 observacoesSaida = null;


		/**
		 * Wraps the C100 or D100 observation beans built by the outer next; a null collection
		 * gives no records.
		 */
		private _DataSourceSubReportSaidaObservacaoC100_D100(Collection beanCollection) {

			data = beanCollection;

			if (data != null) {
				itObservacoesSaida_C100D100 = data.iterator();
			}
		}

		@Override
		public boolean next() {
			boolean hasNext = false;
			if (itObservacoesSaida_C100D100 != null) {
				hasNext = itObservacoesSaida_C100D100.hasNext();
				if (hasNext) {
					observacoesSaida = itObservacoesSaida_C100D100.next();
				}
			}
			return hasNext;
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {

			String campo = field.getName();

			if (campo.equals("obsLancamentoFiscal")) {
				return observacoesSaida.getObsLancamentoFiscal();
			} else if (campo.equals("DataSourceSubReportSaidaAjustes")) {
				try {
					// A C195 id selects the C100 adjustment query; otherwise the D195 id is used
					// for the D100 query.
					if (observacoesSaida.getIdRegC195() != null) {
						return new _DataSourceSubReportSaidaAjustes(CustomResultSet.getListDomainEnt(new AjustesSaida(), daoDocumentosFiscaisSaida.getAjusteDFC100(observacoesSaida.getIdRegC195())));
					} else {
						return new _DataSourceSubReportSaidaAjustes(CustomResultSet.getListDomainEnt(new AjustesSaida(), daoDocumentosFiscaisSaida.getAjusteDFD100(observacoesSaida.getIdRegD195())));
					}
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

	// ////////////////////////////////////
	// ////////////////// SUBREPORT AJUSTES
	// ////////////////////////////////////
	public class _DataSourceSubReportSaidaAjustes extends DataSourceRelatorioObservable {

		/**
		 * One map is reused for every adjustment record; all seven keys are written on each
		 * successful next, so each record's values replace the previous ones.
		 */
		private HashMap<String, Object> hashMapAjuste = new HashMap<String, Object>();
		private AjustesSaida ajustesSaida;
		private Collection<AjustesSaida> dataSaidaAjustes;
		private Iterator<AjustesSaida> itAjusteSaida;

		/**
		 * A null collection leaves the iterator null, so next returns false on the first call.
		 */
		public _DataSourceSubReportSaidaAjustes(Collection<AjustesSaida> beanCollection) {
			dataSaidaAjustes = beanCollection;
			if (dataSaidaAjustes != null) {
				itAjusteSaida = dataSaidaAjustes.iterator();
			}
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			return hashMapAjuste.get(field.getName());
		}

		@Override
		public boolean next() throws JRException {
			boolean hasNext = false;
			if (itAjusteSaida != null) {
				hasNext = itAjusteSaida.hasNext();

				if (hasNext) {
					ajustesSaida = itAjusteSaida.next();
					hashMapAjuste.put("situacao", ajustesSaida.getCOD_SIT());
					hashMapAjuste.put("codigoAjuste", ajustesSaida.getStrCodigo());
					hashMapAjuste.put("item", ajustesSaida.getStrItem());
					// Base, rate, adjustment and other amounts are converted from strings to
					// BigDecimal, while status, code and item are passed through unchanged.
					hashMapAjuste.put("baseCalculo", Formatador.stringParaBigDecimal(ajustesSaida.getStrBaseDeCalculo()));
					hashMapAjuste.put("aliquotaIcms", Formatador.stringParaBigDecimal(ajustesSaida.getStrAliquotaICMS()));
					hashMapAjuste.put("strValorDeAjuste", Formatador.stringParaBigDecimal(ajustesSaida.getStrValorDeAjuste()));
					hashMapAjuste.put("outrosValores", Formatador.stringParaBigDecimal(ajustesSaida.getStrOutrosValores()));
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
	 * Page requests are ignored; the outer source always reads its rows in order from the single
	 * result set.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	public void habilitarPaginacao(boolean habilitar) {
	}
}
