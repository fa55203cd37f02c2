/*
 * Feeds a JasperReports report of incoming fiscal documents for one search period, reading them
 * row by row from a database result set and exposing each row's fields and nested sub-report data
 * sources through a per-row map. The outer next() runs the query lazily on its first call. For
 * each row it builds a single-row document data source and an analytic-record data source keyed by
 * the row's id and register, plus a consumer-final OIE data source for C100 and D100 rows. The
 * inner classes read the outer result set and DAO directly, so the document data source must be
 * built while the outer cursor sits on its row. Progress is reported per row against a count
 * fetched in the constructor, and the connection is closed once the rows run out.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006oie.docsfiscaisentrada.datasources;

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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaisentrada.entidades.ObservacoesEntrada_C100D100;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.docsfiscaisentrada.entidades.OIEConsumidorFinal;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class _DataSourceMainDocumentosFiscaisEntrada_ato006_oie extends DataSourceRelatorioObservable {

	private Iterator<DocumentosEntrada> iterator = null;
	private IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada;
	private ResultSet rsDocumentosEntrada = null;
	private ParametroPesquisa parametroPesquisa;
	/**
	 * Field map for the current outer row. Each successful next() replaces it with a fresh map,
	 * and before the first call it is empty, so getFieldValue then returns null for every field.
	 */
	private HashMap<String, Object> hashDocEntrada = new HashMap<String, Object>();
	/**
	 * Total used as the progress denominator, fetched once from the DAO when the data source is
	 * constructed.
	 */
	private Integer quantidadeDeDocumentosDeEntradaPorPeriodo;
	/**
	 * Number of rows handed out so far; it is bumped once more when the end is reached and the
	 * connection is closed.
	 */
	private Integer progresso = 0;

	/**
	 * Hits the database at once for the document count of the period given by
	 * parametroPesquisa.getID(); a failure there surfaces as ExcecaoBanco from the constructor.
	 */
	public _DataSourceMainDocumentosFiscaisEntrada_ato006_oie(ParametroPesquisa parametroPesquisa, IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada) throws ExcecaoBanco {
		super();
		this.parametroPesquisa = parametroPesquisa;
		this.daoDocumentosFiscaisEntrada = daoDocumentosFiscaisEntrada;
		this.quantidadeDeDocumentosDeEntradaPorPeriodo = daoDocumentosFiscaisEntrada.getQuantidadeDeDocumentosDeEntradaPorPeriodo(parametroPesquisa.getID());
	}

	/**
	 * Runs the period query only on the first next() call; later calls see the non-null result set
	 * and do nothing. Any exception from the DAO is printed and rewrapped as ExcecaoBanco, which
	 * next() in turn wraps in JRException.
	 */
	private void carregarRegistrosSeExistir() throws ExcecaoBanco {
		if (rsDocumentosEntrada == null){
			try {
				atualizaProgresso(null, null, "Execution query...");
				rsDocumentosEntrada = daoDocumentosFiscaisEntrada.getDocumentosFiscaisEntradaDoPeriodoDeApuracao(parametroPesquisa.getID());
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
		// Values come from the map built by the latest next(). Names not put there, such as the
		// OIE sub-report for rows other than C100 or D100, give null.
		return hashDocEntrada.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		boolean hasNext = false;
		try {
			carregarRegistrosSeExistir();
			hasNext = rsDocumentosEntrada.next();
			if (hasNext) {
				// Column 2 holds the register code and column 3 the record id; both key the
				// sub-report queries below.
				String strReg = rsDocumentosEntrada.getString(2);
				String strId = rsDocumentosEntrada.getString(3);
				progresso++;

				// A true return from atualizaProgresso is taken as a cancel request. The
				// ExcecaoAcaoProgressiva thrown here is caught below and rethrown as JRException,
				// which stops the fill. With 40 documents, the third row reports 3 of 40.
				if(atualizaProgresso(progresso,new Integer(quantidadeDeDocumentosDeEntradaPorPeriodo), "Buscando registros ")){
					throw new ExcecaoAcaoProgressiva("Operação cancelada");
				}
				
				// A fresh map per row, so no key from the previous row, such as the OIE
				// sub-report, carries over to a row that does not set it.
				hashDocEntrada = new HashMap<String, Object>();
				// _DataSourceDocEntrada copies the current row's columns in its constructor, so it
				// must be created here, before the cursor moves again.
				hashDocEntrada.put("DataSourceDocEntrada", new _DataSourceDocEntrada());
				hashDocEntrada.put("DataSourceSubReportEntradaAnalitico", new _DataSourceSubReportEntradaAnalitico(strId, strReg));
				
				
				// Only C100 and D100 rows get the consumer-final OIE sub-report; both branches run
				// the same DAO call with the row's id and register.
				if (strReg.equals("C100")) 
				{
					Collection<ObservacoesEntrada_C100D100> beanCollectionOie = CustomResultSet.getListDomainEnt(new OIEConsumidorFinal(), daoDocumentosFiscaisEntrada.getOIEConsumidorFinal(strId, strReg));
					hashDocEntrada.put("DataSourceSubReportOIEConsumidorFinal", new _DataSourceSubReportOIEConsumidorFinal(beanCollectionOie));
				}	
				else if (strReg.equals("D100")) 
				{
					Collection<ObservacoesEntrada_C100D100> beanCollectionOie = CustomResultSet.getListDomainEnt(new OIEConsumidorFinal(), daoDocumentosFiscaisEntrada.getOIEConsumidorFinal(strId, strReg));
					hashDocEntrada.put("DataSourceSubReportOIEConsumidorFinal", new _DataSourceSubReportOIEConsumidorFinal(beanCollectionOie));
				}
				
			}
			// When the cursor is exhausted and the result set is still open, the connection behind
			// its statement is closed through ConnectionDelegator.
			if (!hasNext && !rsDocumentosEntrada.isClosed()) {
				progresso++;
				new ConnectionDelegator(rsDocumentosEntrada.getStatement().getConnection()).close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new JRException(e);
		}
		return hasNext;
	}

	/**
	 * Paging is not used by this data source; the call does nothing.
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * Single-row data source over the outer result set's current row: its map is filled once in
	 * the constructor, and next() then reports exactly one row.
	 */
	public class _DataSourceDocEntrada extends DataSourceRelatorioObservable {
		private HashMap<String, Object> docEntrada;
		private int indexDataSourceDocEntrada = -1;

		public _DataSourceDocEntrada() throws SQLException  {
			docEntrada = obterHashDocEntrada();
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			return docEntrada.get(field.getName());
		}

		@Override
		public boolean next() throws JRException {
			// The index starts at -1, so the first call moves to 0 and returns true, and the
			// second moves to 1 and returns false.
			indexDataSourceDocEntrada++;
			return (indexDataSourceDocEntrada < 1);
		}

		/**
		 * Reads the outer cursor's current row by column position. Columns 4 and 5 are dates, 7 to
		 * 11 are plain strings, 14 and 15 the tax ids, 16 to 19 ie, municipality code, uf and
		 * name. Columns 1, 6, 12 and 13 are not read.
		 */
		private HashMap<String, Object> obterHashDocEntrada() throws SQLException {
			HashMap<String, Object> hashDocEntrada = new HashMap<String, Object>();
			hashDocEntrada.put("strReg", rsDocumentosEntrada.getString(2));
			hashDocEntrada.put("strId", rsDocumentosEntrada.getString(3));
			// Dates are formatted only when present; a null date leaves its key out, so that field
			// reads as null.
			if(rsDocumentosEntrada.getDate(5) != null){
				hashDocEntrada.put("dataEntrada", Formatador.dateParaString(rsDocumentosEntrada.getDate(5)));
			}
			if(rsDocumentosEntrada.getDate(4) != null){
				hashDocEntrada.put("dataEmissao", Formatador.dateParaString(rsDocumentosEntrada.getDate(4)));
			}
			hashDocEntrada.put("nrDoc", rsDocumentosEntrada.getString(7));
			hashDocEntrada.put("modelo", rsDocumentosEntrada.getString(8));
			hashDocEntrada.put("serie", rsDocumentosEntrada.getString(9));
			hashDocEntrada.put("subSerie", rsDocumentosEntrada.getString(10));
			hashDocEntrada.put("situacao", rsDocumentosEntrada.getString(11));
			// Both tax-id columns write the same key. Column 15 is formatted with getCPFFormatado,
			// then column 14 with getCNPJFormatado, so when both are non-blank the column 14 value
			// wins. Null or whitespace-only values are skipped.
			if(rsDocumentosEntrada.getString(15) != null && !rsDocumentosEntrada.getString(15).trim().equals("")){
				hashDocEntrada.put("cnpfCpf", Formatador.getCPFFormatado(rsDocumentosEntrada.getString(15)));
			}
			if(rsDocumentosEntrada.getString(14) != null && !rsDocumentosEntrada.getString(14).trim().equals("")){
				hashDocEntrada.put("cnpfCpf", Formatador.getCNPJFormatado(rsDocumentosEntrada.getString(14)));
			}
			hashDocEntrada.put("ie", rsDocumentosEntrada.getString(16));
			hashDocEntrada.put("uf", rsDocumentosEntrada.getString(18));
			// The municipality code in column 17 is turned into a description through the
			// ControleRelatorioTabExternas singleton.
			hashDocEntrada.put("municipio", ControleRelatorioTabExternas.getsingleton().obterDescricaoCodMun(rsDocumentosEntrada.getString(17)));
			hashDocEntrada.put("razaoSocial", rsDocumentosEntrada.getString(19));
			
			return hashDocEntrada;
		}

		@Override
		public void habilitarPaginacao(boolean habilitar) {
			// Não implementado, pois não faz paginação
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {

		}
	}


	/**
	 * Lists the analytic records for one document, identified by the id and register of the outer
	 * row that created it; the list is fetched on the first next().
	 */
	class _DataSourceSubReportEntradaAnalitico extends DataSourceRelatorioObservable {
		private HashMap<String, Object> regAnalitico;
		private Iterator<RegAnaliticoEntrada> itRegAnalitico = null;
		private RegAnaliticoEntrada regAnaliticoEntrada = null;
		private String strId;
		private String strReg;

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
				// On a query failure a JRException is thrown, which stops the report.
				if (itRegAnalitico == null) {
					try {
						// The list is loaded only once; SQLException and ExcecaoBanco are both
						// printed and rewrapped.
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
						// Rate and amount strings are converted with
						// Formatador.stringParaBigDecimal, so the report receives BigDecimal
						// values, while CST and CFOP stay strings.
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
						// The observation sub-report is attached only to records whose parent
						// register is neither C100 nor D100; for those two the key is absent and
						// the field reads null.
						if (regAnaliticoEntrada.getStrRegPai().equals("C100")==false 
								&& regAnaliticoEntrada.getStrRegPai().equals("D100")==false)
						{
							regAnalitico.put("DataSourceSubReportEntradasObservacoes", new _DataSourceSubRelatorioObservacoes(regAnaliticoEntrada.getStrChaveRegAnalitico()));
						}
						
					}
				}
			
			return hasNext;
		}

		@Override
		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {

		}

		@Deprecated
		class _DataSourceSubRelatorioObservacoes extends DataSourceRelatorioObservable {
			private ResultSet observacoesLancamentos;
			private String campoObsLancamentoFiscal;
			private String strChaveRegAnalitico;
			private boolean temProximo = true;

			public _DataSourceSubRelatorioObservacoes(String strChaveRegAnalitico) {
				this.strChaveRegAnalitico = strChaveRegAnalitico;
			}

			@Override
			public Object getFieldValue(JRField field) throws JRException {
				String campo = field.getName();
				// Only obsLancamentoFiscal is answered; any other field name returns null.
				if (campo.equals("obsLancamentoFiscal")) {
					return campoObsLancamentoFiscal;
				}
				return null;
			}

			@Override
			public boolean next() throws JRException {
				try {
					// The query is issued only while no result set exists and temProximo is still
					// true.
					if (observacoesLancamentos == null && temProximo) {
						observacoesLancamentos = new CustomResultSet(
								daoDocumentosFiscaisEntrada.getObservacoesLancamentoOutrosRegistros(strChaveRegAnalitico));
					}
					if (observacoesLancamentos == null) {
						return false;
					}
					boolean retorno = observacoesLancamentos.next();
					if (retorno) {
						campoObsLancamentoFiscal = observacoesLancamentos.getString(2);
						if (!observacoesLancamentos.isClosed() && observacoesLancamentos.isAfterLast()) {
							temProximo = false;
						}
					} else {
						fecharResultSet(observacoesLancamentos);
					}
					return retorno;
				} catch (ExcecaoBanco e) {
					// Both DAO and SQL failures are rewrapped as JRException without being
					// printed.
					throw new JRException(e);
				} catch (SQLException e) {
					throw new JRException(e);
				}
			}

			@Override
			public void habilitarPaginacao(boolean habilitar) {
			}

			@Override
			public void setPaginaDaProximaRequisicao(long pagina) {
			}
		}
	}

	/**
	 * Iterates a supplied collection of adjustment beans, creating the iterator on the first
	 * next(); a null collection yields no rows.
	 */
	public class _DataSourceSubReportEntradasAjustes extends DataSourceRelatorioObservable {
		private Collection<AjustesEntrada> beanCollection;
		/**
		 * One map is reused for every row; each next() overwrites the same six keys.
		 */
		private HashMap<String, Object> hashMapAjuste = new HashMap<String , Object>();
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
			if (itAjusteEntrada == null){
				if(beanCollection != null){
					itAjusteEntrada = beanCollection.iterator();
				}
			}
			if (itAjusteEntrada != null) {
				hasNext = itAjusteEntrada.hasNext();
				if (hasNext) {
					ajusteEntrada = itAjusteEntrada.next();
					hashMapAjuste.put("strCodigo", ajusteEntrada.getStrCodigo());
					hashMapAjuste.put("item", ajusteEntrada.getStrItem());
					// Base, rate, adjustment and other amounts are converted from strings to
					// BigDecimal.
					hashMapAjuste.put("baseCalculo", Formatador.stringParaBigDecimal(ajusteEntrada.getStrBaseDeCalculo()));
					hashMapAjuste.put("aliquotaIcms", Formatador.stringParaBigDecimal(ajusteEntrada.getStrAliquotaICMS()));
					hashMapAjuste.put("valorAjuste", Formatador.stringParaBigDecimal(ajusteEntrada.getStrValorDeAjuste()));
				    hashMapAjuste.put("outrosValores", Formatador.stringParaBigDecimal(ajusteEntrada.getStrOutrosValores()));
				}
			}
			return hasNext;
		}

		@Override
		public void habilitarPaginacao(boolean habilitar) {

		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}

	@Deprecated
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
				// A new map per call, so once the rows run out the map is empty and every field
				// reads null.
				ajustes = new HashMap<String, Object>();
				try {
					boolean retorno = rsAjustes.next();
					if (retorno) {
						ajustes.put("strCodigo", rsAjustes.getString(1));
						ajustes.put("descricaoAjuste", ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAj(rsAjustes.getString(1)));
						ajustes.put("totalAjuste", Formatador.stringParaBigDecimal(rsAjustes.getString(2)));
					}
					return retorno;
				} catch (SQLException e) {
					throw new JRException(e);
				}
			}
			return false;
		}

		@Override
		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
		
	}
	/**
	 * Iterates consumer-final OIE beans given at construction. The iterator is made in the
	 * constructor, so a null collection yields no rows.
	 */
	public class _DataSourceSubReportOIEConsumidorFinal extends DataSourceRelatorioObservable {

		private Collection data = null;
		private Iterator<OIEConsumidorFinal> itOIEConsumidorFinal = null;
		private OIEConsumidorFinal oieConsumidorFinal = null;

		private _DataSourceSubReportOIEConsumidorFinal(Collection beanCollection) {
			this.data = beanCollection;
			if (this.data != null) {
				itOIEConsumidorFinal = data.iterator();
			}
		}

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

		/**
		 * Maps three field names to getters of the bean taken by the latest next(); any other name
		 * gives null.
		 */
		public Object getFieldValue(JRField field) throws JRException {
			String campo = field.getName();
			if (campo.equals("fcpDestino")) {
				return oieConsumidorFinal.getFcpDestino();
			} 
			else if (campo.equals("icmsDestino")) {
				return oieConsumidorFinal.getIcmsDestino();
			} 
			else if (campo.equals("icmsRemetente")) {
				return oieConsumidorFinal.getIcmsRemetente();
			}
			return null;
		}
		@Override
		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}

	}

}
