/*
 * Feeds the output-documents report to JasperReports. The principal source walks a DAO result set
 * holding one row per output document of a period. For each row it exposes two nested sources: a
 * one-row source of header fields copied from the cursor, and an analytic source that queries that
 * document's analytic records. Analytic rows other than C100 attach an observations source, and
 * the C100 observations source queries adjustments when its ajustes field is read. The main query
 * runs lazily on the first next(), progress is reported per row and can cancel the run, and the
 * connection behind the result set is closed when iteration ends.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006oie.docsfiscaissaida.datasources;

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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.ObservacoesSaida_C100;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.RegAnaliticoSaida;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class _DataSourcePrincipalDocSaida_ato006_oie extends DataSourceRelatorioObservable {
	
	private IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida;
	/**
	 * Null until the first next(). Columns are read by index, so the DAO query's column order is
	 * relied on: 2 is reg, 3 is id, 4 the emission date and 5 the exit date.
	 */
	private ResultSet _resDocumentosSaida;

	/**
	 * Replaced by a new map for each row, so nested sources handed out for an earlier row keep
	 * their own maps.
	 */
	private HashMap<String, Object> hashDocSaida;

	private ParametroPesquisa parametroPesquisa;
	
	/**
	 * Rows read so far; passed with the total to atualizaProgresso.
	 */
	private Integer progresso = 0;
	/**
	 * Total read from the DAO at construction. It is set to -1 after the blank row of an empty
	 * period so that row is produced once.
	 */
	private Integer quantidadeDeDocumentosDeSaidaPorPeriodo;

	public _DataSourcePrincipalDocSaida_ato006_oie(ParametroPesquisa idE100periodoApuracao, IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida) throws ExcecaoBanco{
		this._resDocumentosSaida = null;
		this.hashDocSaida = new HashMap<String, Object>();
		parametroPesquisa = idE100periodoApuracao;
		this.daoDocumentosFiscaisSaida = daoDocumentosFiscaisSaida;
		// The count query runs here, before and separately from the data query.
		this.quantidadeDeDocumentosDeSaidaPorPeriodo = daoDocumentosFiscaisSaida.getQuantidadeDeDocumentosDeSaidaPorPeriodo(parametroPesquisa.getID());
	}
		
	
	/**
	 * Runs the data query only while the cursor is null, so repeated next() calls reuse it; any
	 * failure is rethrown as ExcecaoBanco.
	 */
	private void carregarRegistrosSeExistir() throws ExcecaoBanco {
		if (_resDocumentosSaida == null) {
			try {
				atualizaProgresso(null, null, "Execution query...");
				_resDocumentosSaida = daoDocumentosFiscaisSaida.getDocumentosFiscaisSaidaDoPeriodoDeApuracao(parametroPesquisa.getID());
			} catch (Exception e) {
				e.printStackTrace();
				throw new ExcecaoBanco(e);
			}			
		}
	}
	
	public Integer getQuantidadeDeDocumentosDeSaidaPorPeriodo(){
		return quantidadeDeDocumentosDeSaidaPorPeriodo;
	}
	
	
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Until a document row is read the map is the empty one from the constructor, so fields of
		// the blank row of an empty period read null.
		return hashDocSaida.get(field.getName());
	}
	

	@Override
	public boolean next() throws JRException {
		boolean hasNext = false;
		try {
			
			carregarRegistrosSeExistir();
			// The null check covers a DAO that returns no result set.
			hasNext = (_resDocumentosSaida != null && _resDocumentosSaida.next());
			if(hasNext){
				// reg and id are read before the maps are built; together they key the analytic
				// query for this document.
				String strReg = _resDocumentosSaida.getString(2);
				String strId = _resDocumentosSaida.getString(3);
				
				progresso++;
				// A true return means cancellation and raises ExcecaoAcaoProgressiva, which the
				// catch below wraps in JRException. For example, the third of 10 documents reports
				// 3 of 10.
				if (atualizaProgresso(progresso, quantidadeDeDocumentosDeSaidaPorPeriodo, "Buscando registros ")) {
					throw new ExcecaoAcaoProgressiva("Opera\u00e7\u00e3o cancelada");
				}			
						
				hashDocSaida = new HashMap<String, Object>();
				// The row is copied now because the cursor moves on at the next call, while the
				// subreport reads its fields later.
				hashDocSaida.put("DataSourceSubSaida", new _DataSourceDocSaida(obterHashDocSaida()) );
				// This source defers its DAO query until its own first next().
				hashDocSaida.put("DataSourceSubReportSaidaAnalitico", new _DataSourceSubReportSaidaAnalitico(strId, strReg));
			}else if(!hasNext && quantidadeDeDocumentosDeSaidaPorPeriodo == 0){
				// Sem documentos no período: devolve uma única linha vazia para o relatório
				hasNext = true;
				// Example: count 0 makes the first call return true and sets -1, so on the
				// following call this branch no longer matches and iteration ends.
				quantidadeDeDocumentosDeSaidaPorPeriodo = -1;
			}
			// Once the cursor is past the last row (or, for an empty period, exhausted after the
			// blank row), the underlying connection is closed and false is returned. This check
			// also runs when no row was read, which dereferences the result set.
			if(!_resDocumentosSaida.isClosed() && (_resDocumentosSaida.isAfterLast() || !hasNext)){
				// The connection is reached through the statement behind the result set and closed
				// via ConnectionDelegator.
				ConnectionDelegator connection = new ConnectionDelegator(_resDocumentosSaida.getStatement().getConnection());
				connection.close();
				progresso++;
				hasNext = false;
			}
			return hasNext;
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, including a cancel, surfaces to JasperReports as JRException.
			throw new JRException(e);
		}
	}



	/**
	 * Copies the current cursor row into a fresh map. Dates are formatted only when non-null, so a
	 * missing date leaves its key absent and the field reads null.
	 */
	private HashMap<String, Object> obterHashDocSaida()	throws SQLException {
		HashMap<String, Object> hashDocSaida = new HashMap<String, Object>();
		
		hashDocSaida.put("strReg", _resDocumentosSaida.getString(2));
		hashDocSaida.put("strId", _resDocumentosSaida.getString(3));
		
		if (_resDocumentosSaida.getDate(5) != null) {
			hashDocSaida.put("dataSaida",Formatador.dateParaString(_resDocumentosSaida.getDate(5)));
		}
		if (_resDocumentosSaida.getDate(4) != null) {
			hashDocSaida.put("dataEmissao",Formatador.dateParaString(_resDocumentosSaida.getDate(4)));
		}
		
		hashDocSaida.put("strNumeroInicial",_resDocumentosSaida.getString(7));
		hashDocSaida.put("strNumeroFinal",_resDocumentosSaida.getString(8));
		hashDocSaida.put("modelo",_resDocumentosSaida.getString(9));
		hashDocSaida.put("strNumeroCaixa",_resDocumentosSaida.getString(10));
		hashDocSaida.put("strNumeroSerieFab",_resDocumentosSaida.getString(11));
		hashDocSaida.put("serie",_resDocumentosSaida.getString(12));
		hashDocSaida.put("subSerie",_resDocumentosSaida.getString(13));
		hashDocSaida.put("situacao", _resDocumentosSaida.getString(14));

		// Column 17 is formatted as a CPF and column 18, written afterwards under the same key, as
		// a CNPJ. When both are non-blank the CNPJ wins; when only column 17 is filled, the CPF
		// stays.
		if (_resDocumentosSaida.getString(17) != null
				&& !_resDocumentosSaida.getString(17).toString().trim()
						.equals("")) {
			hashDocSaida.put(
					"cnpfCpf",
					Formatador.getCPFFormatado(_resDocumentosSaida.getString(17)
							.toString()));
		}

		if (_resDocumentosSaida.getString(18) != null
				&& !_resDocumentosSaida.getString(18).toString().trim()
						.equals("")) {
			hashDocSaida.put(
					"cnpfCpf",
					Formatador.getCNPJFormatado(_resDocumentosSaida
							.getString(18).toString()));
		}
		
		hashDocSaida.put("ie", _resDocumentosSaida.getString(19));
		// uf comes from column 21 and municipio from column 20, the reverse of the order of the
		// puts.
		hashDocSaida.put("uf", _resDocumentosSaida.getString(21));
		hashDocSaida.put("municipio", _resDocumentosSaida.getString(20));
		hashDocSaida.put("razaoSocial", _resDocumentosSaida.getString(22));
		return hashDocSaida;
	}


	/**
	 * Pagination hooks are no-ops here and in the nested sources.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}
	
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}



	/**
	 * Analytic subreport for one document, keyed by the id and reg captured from the principal
	 * row.
	 */
	public class _DataSourceSubReportSaidaAnalitico extends DataSourceRelatorioObservable{
		private HashMap<String, Object> regAnalitico;
		private Iterator<RegAnaliticoSaida> itRegAnaliticoSaida;
		private RegAnaliticoSaida regAnaliticoSaida;
		private String strId, strReg;

		public _DataSourceSubReportSaidaAnalitico(String strId, String strReg) throws ExcecaoBanco{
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
			// The query runs once, on the first call; a null list leaves the iterator null and
			// next() returns false.
			if (itRegAnaliticoSaida == null) {
				try {
					List<RegAnaliticoSaida> list = CustomResultSet.getListDomainEnt(new RegAnaliticoSaida(),daoDocumentosFiscaisSaida.getRegistroAnaliticoSaida(strId, strReg));
					if(list != null)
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
					// A new map per analytic row; amount strings become BigDecimal through
					// Formatador.stringParaBigDecimal.
					regAnalitico = new HashMap<String, Object>();


					regAnalitico.put("cstIcms",regAnaliticoSaida.getStrCST_ICMS());
					regAnalitico.put("cfop", regAnaliticoSaida.getStrCFOP());
					regAnalitico.put("aliquotaIcms",Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrAliquotaICMS()));
					regAnalitico.put("valorOperacao",Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorOperacao()));
					regAnalitico.put("baseCalculoIcms",Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrBaseDeCalculoICMS()));
					regAnalitico.put("valorIcms",Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorICMS()));
					regAnalitico.put("baseCalculoIcmsST",Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrBaseDeCalculoICMSST()));
					regAnalitico.put("valorIcmsST",Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorICMSST()));
					regAnalitico.put("valorIpi",Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorIPI()));
					regAnalitico.put("reducaoBaseCalculo",Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrReducaoDaBaseDeCalculo()));
					
					// Non-C100 rows get an observations source built from the row's observation
					// code. C100 rows get no such entry, so that field reads null.
					if(!regAnaliticoSaida.getStrReg().equals("C100")){
						try {
							Collection<ObservacoesSaida> beanCollection = CustomResultSet.getListDomainEnt(new ObservacoesSaida(),daoDocumentosFiscaisSaida.getObservacoesLancamentoOutrosRegistros(regAnaliticoSaida.getStrCodObservacao()));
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
	
	public class _DataSourceSubReportSaidaObservacaoOutrosRegs extends DataSourceRelatorioObservable{
		
		/**
		 * Raw collection; the iterator stays null when it is null, making next() return false.
		 */
		private Collection data = null;
		private Iterator<ObservacoesSaida> itObservacaoOutrosRegs = null;
		private ObservacoesSaida observacoesSaida = null;
		
		
		public _DataSourceSubReportSaidaObservacaoOutrosRegs(Collection beanCollection) {
			// Delegates with the flag set to true.
			this(beanCollection, true);
		}
		
		private _DataSourceSubReportSaidaObservacaoOutrosRegs(Collection beanCollection, boolean isUseFieldDescription) {
			this.data = beanCollection;
			if (this.data != null) {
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
			
			// Only obsLancamentoFiscal is answered; every other field reads null.
			if(field.getName().equals("obsLancamentoFiscal")){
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
	
	/**
	 * Observations source for C100 documents, built only through its private constructor.
	 */
	public class _DataSourceSubReportSaidaObservacaoC100 extends DataSourceRelatorioObservable{
		private Collection data = null;
		private Iterator<ObservacoesSaida_C100> itObservacoesSaida_C100 = null;
		private ObservacoesSaida_C100 observacoesSaida = null;


		
		private _DataSourceSubReportSaidaObservacaoC100(Collection beanCollection) {
			this.data = beanCollection;
			if (this.data != null) {
				itObservacoesSaida_C100 = data.iterator();
			}
		}

		@Override
		public boolean next() {
			boolean hasNext = false;

			if (itObservacoesSaida_C100 != null) {
				hasNext = itObservacoesSaida_C100.hasNext();
				if (hasNext) {
					observacoesSaida = itObservacoesSaida_C100.next();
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
					return new _DataSourceSubReportSaidaAjustes(CustomResultSet.getListDomainEnt(new AjustesSaida(),daoDocumentosFiscaisSaida.getAjusteDFC100(observacoesSaida.getIdRegC195())));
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

	
	public class _DataSourceSubReportSaidaAjustes extends DataSourceRelatorioObservable {

		/**
		 * One map reused across rows; every next() overwrites all seven keys, so no value from an
		 * earlier row survives.
		 */
		private HashMap<String, Object> hashMapAjuste = new HashMap<String, Object>();
		private AjustesSaida ajustesSaida;
		private Collection<AjustesSaida> dataSaidaAjustes;
		private Iterator<AjustesSaida> itAjusteSaida;


		public _DataSourceSubReportSaidaAjustes(Collection<AjustesSaida> beanCollection) {
			this.dataSaidaAjustes = beanCollection;
			if (this.dataSaidaAjustes != null) {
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
					hashMapAjuste.put("baseCalculo",Formatador.stringParaBigDecimal(ajustesSaida.getStrBaseDeCalculo()));
					hashMapAjuste.put("aliquotaIcms",Formatador.stringParaBigDecimal(ajustesSaida.getStrAliquotaICMS()));
					hashMapAjuste.put("strValorDeAjuste",Formatador.stringParaBigDecimal(ajustesSaida.getStrValorDeAjuste()));
					hashMapAjuste.put("outrosValores",Formatador.stringParaBigDecimal(ajustesSaida.getStrOutrosValores()));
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


	public class _DataSourceDocSaida extends DataSourceRelatorioObservable {
		
		private HashMap<String, Object> docSaida;
		/**
		 * Starts at -1 so the first next() yields exactly one row.
		 */
		private int indexDataSourceDocSaida = -1;

		
		public _DataSourceDocSaida(HashMap<String, Object> docSaida) {
			this.docSaida = docSaida;
		}
		

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			
			return docSaida.get(field.getName());
		}


		// Fonte de uma única linha: os dados do documento atual
		@Override
		public boolean next() throws JRException {
			// First call: -1 becomes 0, and 0 < 1 gives true. Second call: 1 < 1 gives false.
			indexDataSourceDocSaida++;
			return indexDataSourceDocSaida < 1;
		}


		public void habilitarPaginacao(boolean habilitar) {
		}

		
		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {

		}

	
	}

}
