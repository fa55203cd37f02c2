/*
 * Feeds a JasperReports report of incoming fiscal documents for one search period, one report row
 * per document. The constructor rebuilds an auxiliary table through the DAO and stores the
 * document count. The first call to next() then runs the period query, and each later call
 * advances the shared cursor rsDocumentosEntrada and builds a fresh map of nested data sources
 * that getFieldValue serves by field name. Some inner classes copy the current cursor row when
 * they are built. Others load their own lists through the same DAO, either eagerly in next() or
 * lazily on their first next(). Totals and adjustment summaries are attached only to the row whose
 * position equals the stored count. The cursor's connection is released through
 * ConnectionDelegator when the rows run out or when an error occurs.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.docsfiscaisentrada.datasources;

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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.docsfiscaisentrada.entidades.OIEConsumidorFinal;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DSPrincipalDocEntrada_10004 extends DataSourceRelatorioObservable {

	
	/**
	 * Only its id is used here; it is parsed as an int and set on the DAO in the constructor.
	 */
	protected DescritorEscrituracao descritor;
	private Iterator<DocumentosEntrada> iterator = null;
	private IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada;
	/**
	 * Stays null until the first next() runs the period query; inner data sources read its current
	 * row, so it is shared state across this class.
	 */
	private ResultSet rsDocumentosEntrada = null;
	private ParametroPesquisa parametroPesquisa;
	/**
	 * getFieldValue reads from this map; before the first successful next() it is the empty
	 * initial map, so every field name yields null.
	 */
	private HashMap<String, Object> hashDocEntrada= new HashMap<String, Object>();
	/**
	 * Read once in the constructor after the auxiliary table is loaded; used both as the progress
	 * total and to spot the last document row.
	 */
	private Integer quantidadeDeDocumentosDeEntradaPorPeriodo;
	
	/**
	 * Counts rows consumed by next(); it also goes up once more when the cursor is exhausted, so
	 * 40 documents end with a value of 41.
	 */
	private Integer progresso = 0;
	
	/**
	 * Does database work at construction time, so building this object already costs a table
	 * rebuild and a count query.
	 */
	public DSPrincipalDocEntrada_10004(ParametroPesquisa parametroPesquisa, IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada, DescritorEscrituracao descritor) throws ExcecaoBanco {
		this.descritor = descritor;
		this.parametroPesquisa = parametroPesquisa;
		this.daoDocumentosFiscaisEntrada = daoDocumentosFiscaisEntrada;
		
		// Integer.parseInt throws NumberFormatException if the descriptor id is not numeric; the
		// id is set on the DAO before the auxiliary table calls that follow.
		daoDocumentosFiscaisEntrada.setIdDescritor(Integer.parseInt(descritor.getId()));
		
		atualizaProgresso(1, 1, "Carregando Tabelas Temporarias");
		// The auxiliary table is dropped and reloaded on each construction, and the count on the
		// next line is taken only after the reload.
		daoDocumentosFiscaisEntrada.apagarTabelaAuxiliarDeDocumentosDeEntrada();
		daoDocumentosFiscaisEntrada.carregarTabelaAuxiliarDeDocumentosDeEntrada(); 
		this.quantidadeDeDocumentosDeEntradaPorPeriodo = daoDocumentosFiscaisEntrada.getQuantidadeDeDocumentosDeEntradaPorPeriodo(parametroPesquisa.getID());
	}
	
	/**
	 * Runs the period query only on the first call, while the cursor is still null; any failure is
	 * printed and rethrown wrapped in ExcecaoBanco.
	 */
	private void carregarRegistrosSeExistir() throws ExcecaoBanco {
		
		if (rsDocumentosEntrada == null) {
			//Se a consulta do banco nao foi efetuada ainda.
			try{
				atualizaProgresso(null, null, "Execution query...");
				//faz a consulta do banco.
				rsDocumentosEntrada =  daoDocumentosFiscaisEntrada.getDocumentosFiscaisEntradaDoPeriodoDeApuracao(parametroPesquisa.getID());
			}catch (Exception e) {
				e.printStackTrace();
				throw new ExcecaoBanco(e);
			}
		}
	}
	
	public Integer getQuantidadeDeDocumentosDeEntradaPorPeriodo() {
		return quantidadeDeDocumentosDeEntradaPorPeriodo;
	}

	/**
	 * Keys are subreport names such as DataSourceDocEntrada; a name not put in the current row's
	 * map returns null.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		return hashDocEntrada.get(field.getName());
	}

	/**
	 * Each call advances the shared cursor by one row and rebuilds the field map; any exception
	 * ends in a JRException after the cursor's connection is released.
	 */
	public boolean next() throws JRException {
		boolean hasNext = false;
		try {
			
			carregarRegistrosSeExistir();
			
			// If the result set reports itself closed, hasNext stays false and no row is read.
			if (!rsDocumentosEntrada.isClosed())
				hasNext = rsDocumentosEntrada.next();
			
			if (hasNext){ //Apura o progresso...
				// Column 2 is the register code compared with C100 and D100 below; column 3 is the
				// id passed to the DAO lookups and subreports.
				String strReg = rsDocumentosEntrada.getString(2);
				
				String strId = rsDocumentosEntrada.getString(3);

				// The counter is raised before reporting, so with 40 documents the third row
				// reports 3 of 40.
				progresso++;
				// A true result from atualizaProgresso means the user cancelled; the exception
				// thrown goes to the catch below, which releases the connection and rethrows it as
				// a JRException.
				if (atualizaProgresso(progresso, new Integer((int) quantidadeDeDocumentosDeEntradaPorPeriodo.intValue()), "Buscando registros ")) {
					throw new ExcecaoAcaoProgressiva("Operação cancelada");
				}
								
                // A new map per row keeps C100 or D100 entries from a previous row from carrying
                // over to a row of another register type.
                hashDocEntrada = new HashMap<String,Object>();
                // _DataSourceDocEntrada copies the cursor's current row in its constructor, so it
                // must be built here, while the cursor is on this row.
                hashDocEntrada.put("DataSourceDocEntrada", new _DataSourceDocEntrada());
					
				// Only the id and register code are stored here; the analytic records are queried
				// when the subreport first calls next().
				hashDocEntrada.put("DataSourceSubReportEntradaAnalitico", new _DataSourceSubReportEntradaAnalitico(strId,strReg));
					
				// Only C100 and D100 rows get observation and OIE lists, loaded eagerly into
				// collections; for other codes those keys are absent and resolve to null.
				if (strReg.equals("C100")) {
						
					Collection<ObservacoesEntrada_C100D100> beanCollection = CustomResultSet.getListDomainEnt(new ObservacoesEntrada_C100D100(), daoDocumentosFiscaisEntrada.getObservacoesLancamentoC100(strId));
					hashDocEntrada.put("DataSourceSubReportEntradasObservacoes", new _DataSourceSubRelatorioObservacoesC100_D100(beanCollection));
                    
					Collection<OIEConsumidorFinal> beanCollectionOie = CustomResultSet.getListDomainEnt(new OIEConsumidorFinal(), daoDocumentosFiscaisEntrada.getOIEConsumidorFinal(strId, strReg));
					hashDocEntrada.put("DataSourceSubReportOIEConsumidorFinal", new _DataSourceSubReportOIEConsumidorFinal(beanCollectionOie));
						
				}else if (strReg.equals("D100")) {
						
					// Differs from the C100 branch only in the observations query; the OIE query
					// is the same call, with strReg as the distinguishing argument.
					Collection<ObservacoesEntrada_C100D100> beanCollection = CustomResultSet.getListDomainEnt(new ObservacoesEntrada_C100D100(), daoDocumentosFiscaisEntrada.getObservacoesLancamentoD100(strId));
					hashDocEntrada.put("DataSourceSubReportEntradasObservacoes", new _DataSourceSubRelatorioObservacoesC100_D100(beanCollection));
                    
					Collection<OIEConsumidorFinal> beanCollectionOie = CustomResultSet.getListDomainEnt(new OIEConsumidorFinal(), daoDocumentosFiscaisEntrada.getOIEConsumidorFinal(strId, strReg));
					hashDocEntrada.put("DataSourceSubReportOIEConsumidorFinal", new _DataSourceSubReportOIEConsumidorFinal(beanCollectionOie));
				}
					
				// The last row is found by position: with a count of 40, the summaries are
				// attached to the map of the 40th row read.
				if(progresso.intValue() == quantidadeDeDocumentosDeEntradaPorPeriodo.intValue()){ //se for a ultima linha do resultset.
					ResultSet rsResumoTotaisEntrada = daoDocumentosFiscaisEntrada.getResumoTotaisEntrada(parametroPesquisa.getID());
                    // The summary rows are copied into a bean collection before the connection
                    // behind them is released, so the report reads them from memory afterwards.
                    hashDocEntrada.put("DataSourceResumoTotais", new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoTotaisEntrada(), rsResumoTotaisEntrada)));
                    new ConnectionDelegator(rsResumoTotaisEntrada.getStatement().getConnection()).close();
                    
					// Built the same way as the totals: copied into beans first, then the
					// connection is released.
					ResultSet rsResumoAjusteEntrada = daoDocumentosFiscaisEntrada.getResumoAjustesEntrada(parametroPesquisa.getID());
                    hashDocEntrada.put("DataSourceResumoAjustes", new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoAjustesEntrada(), rsResumoAjusteEntrada)));
                    new ConnectionDelegator(rsResumoAjusteEntrada.getStatement().getConnection()).close();
				}
			}
				
			// When the cursor runs out while still open, its connection is released; later calls
			// then see a closed result set and return false.
			if (!hasNext && !rsDocumentosEntrada.isClosed()) {
				
				progresso++;
				new ConnectionDelegator(rsDocumentosEntrada.getStatement().getConnection()).close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// Failures while releasing the connection are only printed, so the exception
				// rethrown below is always the original one.
				if (rsDocumentosEntrada != null && !rsDocumentosEntrada.isClosed()) {
					new ConnectionDelegator(rsDocumentosEntrada.getStatement().getConnection()).close();
				}
			} catch (SQLException eFechamento) {
				eFechamento.printStackTrace();
			}
			throw new JRException(e);
		}
		return hasNext;
	}
	
	/**
	 * Data source for one record: copies the outer cursor's current row into a map when built, and
	 * next() returns true once (index -1 to 0), then false (0 to 1).
	 */
	public class _DataSourceDocEntrada extends DataSourceRelatorioObservable {
		
		private HashMap<String, Object> docEntrada;
		
		private int indexDataSourceDocEntrada = -1;

		public _DataSourceDocEntrada() throws SQLException {
			docEntrada = obterHashDocEntrada();
		}

		public Object getFieldValue(JRField field) throws JRException {
			return docEntrada.get(field.getName());
		}

		public boolean next() throws JRException {
			indexDataSourceDocEntrada++;
			return (indexDataSourceDocEntrada < 1);
		}
		
		/**
		 * Reads column positions of the shared cursor; the mapping depends on the column order of
		 * the DAO's period query.
		 */
		private HashMap<String, Object> obterHashDocEntrada() throws SQLException {
			
			HashMap<String, Object> hashDocEntrada = new HashMap<String, Object>();
			hashDocEntrada.put("strReg", rsDocumentosEntrada.getString(2)); 
			hashDocEntrada.put("strId", rsDocumentosEntrada.getString(3));
			
			// Dates are turned into strings by Formatador; a null date leaves the key out, so the
			// report field gets null.
			if(rsDocumentosEntrada.getDate(5)!=null)
				hashDocEntrada.put("dataEntrada", Formatador.dateParaString(rsDocumentosEntrada.getDate(5)));
			
			if(rsDocumentosEntrada.getDate(4)!=null)
				hashDocEntrada.put("dataEmissao", Formatador.dateParaString(rsDocumentosEntrada.getDate(4)));
			
			hashDocEntrada.put("nrDoc", rsDocumentosEntrada.getString(7));
			hashDocEntrada.put("modelo", rsDocumentosEntrada.getString(8));
			hashDocEntrada.put("serie", rsDocumentosEntrada.getString(9));
			hashDocEntrada.put("subSerie", rsDocumentosEntrada.getString(10));
			hashDocEntrada.put("situacao", rsDocumentosEntrada.getString(11));
			
			// Both this check and the next write to cnpfCpf: column 15 with the CPF format, then
			// column 14 with the CNPJ format. When both are non-blank, the CNPJ value wins because
			// it is written last, and whitespace-only values are skipped.
			if(rsDocumentosEntrada.getString(15)!=null && !rsDocumentosEntrada.getString(15).trim().equals(""))
				hashDocEntrada.put("cnpfCpf", Formatador.getCPFFormatado(rsDocumentosEntrada.getString(15)));
			
			if(rsDocumentosEntrada.getString(14)!=null && !rsDocumentosEntrada.getString(14).trim().equals(""))
				hashDocEntrada.put("cnpfCpf", Formatador.getCNPJFormatado(rsDocumentosEntrada.getString(14)));
			
			hashDocEntrada.put("ie", rsDocumentosEntrada.getString(16));
			hashDocEntrada.put("uf", rsDocumentosEntrada.getString(18));
			// The municipality description is looked up from the code in column 17 through the
			// ControleRelatorioTabExternas singleton, while uf is taken raw from column 18.
			hashDocEntrada.put("municipio", ControleRelatorioTabExternas.getsingleton().obterDescricaoCodMun(rsDocumentosEntrada.getString(17)));
			hashDocEntrada.put("razaoSocial", rsDocumentosEntrada.getString(19));
			return hashDocEntrada;
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}
	
	/**
	 * Subreport of analytic records for one document id and register code; each record becomes a
	 * map whose amount strings are converted to BigDecimal by Formatador.stringParaBigDecimal.
	 */
	class _DataSourceSubReportEntradaAnalitico extends DataSourceRelatorioObservable {
		
		private HashMap<String, Object> regAnalitico;
		
		private Iterator<RegAnaliticoEntrada> itRegAnalitico = null;
		private RegAnaliticoEntrada regAnaliticoEntrada = null;
		
		private String strId;
		private String strReg;

		public _DataSourceSubReportEntradaAnalitico(String strId,String strReg) {
			this.strId = strId;
			this.strReg = strReg;
		}

		public Object getFieldValue(JRField field) throws JRException {
			return regAnalitico.get(field.getName());
		}

		/**
		 * The analytic records are loaded in full on the first call. If loading fails, a
		 * JRException is thrown, which stops the report.
		 */
		public boolean next() throws JRException {
			
			boolean hasNext = false;

			if (itRegAnalitico == null) {
				
				try {
						itRegAnalitico = CustomResultSet.getListDomainEnt(new RegAnaliticoEntrada(), daoDocumentosFiscaisEntrada.getRegistroAnaliticoEntrada(strId,strReg)).iterator();
					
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
					
					regAnaliticoEntrada = (RegAnaliticoEntrada) itRegAnalitico.next();
					// A new map per record, so a record without an observations entry does not
					// show the previous record's one.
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
					
					// Only analytic records whose parent register is neither C100 nor D100 get
					// their own observations subreport, keyed by the analytic record key. C100 and
					// D100 observations come from the outer row's map instead.
					if(!regAnaliticoEntrada.getStrRegPai().equals("C100") && !regAnaliticoEntrada.getStrRegPai().equals("D100"))
						regAnalitico.put("DataSourceSubReportEntradasObservacoes", new _DataSourceSubRelatorioObservacoes(regAnaliticoEntrada.getStrChaveRegAnalitico()));
				}
			
			}
			return hasNext;
		}
		
		/**
		 * Observations for one analytic record key, read through a CustomResultSet wrapper; only
		 * the field obsLancamentoFiscal is answered, and any other name gets null.
		 */
		class _DataSourceSubRelatorioObservacoes extends DataSourceRelatorioObservable{
			
			private ResultSet observacoesLancamentos;
			private String campoObsLancamentoFiscal;
			private String strChaveRegAnalitico;
			private boolean temProximo = true;
			
			
			public _DataSourceSubRelatorioObservacoes(String strChaveRegAnalitico){
				this.strChaveRegAnalitico = strChaveRegAnalitico;
			}
			
			public Object getFieldValue(JRField field) throws JRException{
				
				String campo = field.getName();
				if (campo.equals("obsLancamentoFiscal")) {
					return campoObsLancamentoFiscal; 
				}
				return null;
			}


			@Override
			public boolean next() throws JRException {
				try{
					// The query runs only on the first call; temProximo turning false stops it
					// from running again once the rows were reached past the end.
					if (observacoesLancamentos == null && temProximo)
						observacoesLancamentos = new CustomResultSet(daoDocumentosFiscaisEntrada.getObservacoesLancamentoOutrosRegistros(strChaveRegAnalitico));
					
					if (observacoesLancamentos == null) {
						
						return false;
					}
					boolean retorno = observacoesLancamentos.next();
					
					// Column 2 of the current row is cached for getFieldValue; isAfterLast after a
					// successful move clears temProximo.
					if (retorno) {
						campoObsLancamentoFiscal = observacoesLancamentos.getString(2);
						if (observacoesLancamentos.isAfterLast())
							temProximo = false;
					}else{
						// When no row is left, the wrapped result set is passed to the inherited
						// fecharResultSet.
						fecharResultSet(observacoesLancamentos);
					}
					
					return retorno;									
				}catch(ExcecaoBanco e){
					throw new JRException(e);
				}catch(SQLException e){
					throw new JRException(e);
				}
			}

			public void habilitarPaginacao(boolean habilitar) {
			}

			@Override
			public void setPaginaDaProximaRequisicao(long pagina) {
			}
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}
	
	/**
	 * Walks a collection of observation beans loaded eagerly by the outer next(); a null
	 * collection leaves the iterator null, so next() returns false at once.
	 */
	public class _DataSourceSubRelatorioObservacoesC100_D100 extends DataSourceRelatorioObservable{
		
		private Collection data=null;
		private Iterator<ObservacoesEntrada_C100D100> itObservacoesEntrada_C100D100 = null;
		private ObservacoesEntrada_C100D100 observacoesEntrada= null;

		private _DataSourceSubRelatorioObservacoesC100_D100(Collection beanCollection){
			data = beanCollection;
			
			if (data!=null) {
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
		
		/**
		 * Answers from the bean set by the last next(); an unknown field name returns null.
		 */
		public Object getFieldValue(JRField field) throws JRException {
			
			String campo = field.getName();
			if (campo.equals("obsLancamentoFiscal")) {
				return observacoesEntrada.getObsLancamentoFiscal(); 
			
			}else if (campo.equals("DataSourceSubReportEntradasAjustes")) {
				
				try {
					
					// Each request builds a new adjustments data source: C100 adjustments are
					// queried when the C195 id is set, otherwise D100 adjustments with the D195
					// id.
					if (observacoesEntrada.getIdRegC195() != null) {
						return new _DataSourceSubReportEntradasAjustes((Collection<AjustesEntrada>) CustomResultSet.getListDomainEnt(new AjustesEntrada(), daoDocumentosFiscaisEntrada.getAjusteDFC100(observacoesEntrada.getIdRegC195())));	
					}else{
						return new _DataSourceSubReportEntradasAjustes((Collection<AjustesEntrada>) CustomResultSet.getListDomainEnt(new AjustesEntrada(), daoDocumentosFiscaisEntrada.getAjusteDFD100(observacoesEntrada.getIdRegD195())));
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
	
	/**
	 * Walks OIE beans loaded eagerly by the outer next(), exposing fcpDestino, icmsDestino and
	 * icmsRemetente from the current bean; any other field name gets null.
	 */
	public class _DataSourceSubReportOIEConsumidorFinal extends DataSourceRelatorioObservable{
		
		private Collection data=null;
		private Iterator<OIEConsumidorFinal> itOIEConsumidorFinal = null;
		private OIEConsumidorFinal oieConsumidorFinal= null;

		private _DataSourceSubReportOIEConsumidorFinal(Collection beanCollection){
			data = beanCollection;
			
			if (data!=null) {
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
		
		public Object getFieldValue(JRField field) throws JRException {
			
			String campo = field.getName();
			if (campo.equals("fcpDestino")) {
				return oieConsumidorFinal.getFcpDestino(); 
			
			}else if (campo.equals("icmsDestino")) {
				
				return oieConsumidorFinal.getIcmsDestino();
			}else if (campo.equals("icmsRemetente")){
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
	
	/**
	 * Adjustment lines for one observation; the iterator is created on the first next(), and a
	 * null collection yields no rows.
	 */
	public class _DataSourceSubReportEntradasAjustes extends DataSourceRelatorioObservable{
		
		private Collection<AjustesEntrada> beanCollection;
		/**
		 * One map is reused for every record; this works because each record writes all six keys,
		 * so no stale value remains.
		 */
		private HashMap<String, Object> hashMapAjuste = new HashMap<String, Object>();
		private Iterator<AjustesEntrada> itAjusteEntrada = null;
		private AjustesEntrada ajusteEntrada = null;

		public _DataSourceSubReportEntradasAjustes(Collection<AjustesEntrada> beanCollection){
			this.beanCollection = beanCollection;
		}
		
		public Object getFieldValue(JRField field) throws JRException {
			return hashMapAjuste.get(field.getName());
		}

		public boolean next() throws JRException {
			boolean hasNext = false;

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
	 * Reads adjustment totals straight from a result set: column 1 is the code, which is also used
	 * to look up its description, and column 2 is the total as BigDecimal. A null result set
	 * yields no rows.
	 */
	public class _DataSourceSubRelatorioResumoAjustes extends DataSourceRelatorioObservable{
		private ResultSet rsAjustes;
		private HashMap<String, Object> ajustes;

		public _DataSourceSubRelatorioResumoAjustes(ResultSet rsAjustes) {
			this.rsAjustes = rsAjustes;
		}

		public Object getFieldValue(JRField field) throws JRException {
			return ajustes.get(field.getName());
		}

		public boolean next() throws JRException {
			if (rsAjustes != null) {
				ajustes =new HashMap<String, Object>();
				try {
					boolean retorno = rsAjustes.next();
					 if (retorno) {
						ajustes.put("strCodigo", rsAjustes.getString(1));
						ajustes.put("descricaoAjuste", ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAj(rsAjustes.getString(1)));
						ajustes.put("totalAjuste", Formatador.stringParaBigDecimal(rsAjustes.getString(2)));
					}
					 
					// When the rows run out, the result set's connection is released unless it is
					// already closed.
					if (!retorno && !rsAjustes.isClosed())
						new ConnectionDelegator(rsAjustes.getStatement().getConnection()).close();
					 
					return retorno;					
				} catch (SQLException e) {
					throw new JRException(e);
				}
			}
			return false;
		}
		
		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}
	
	/**
	 * Paging requests are accepted and ignored by this data source and by each nested one.
	 */
	public void habilitarPaginacao(boolean habilitar) {
		
	}

	@Override
	public void setPaginaDaProximaRequisicao(long proximaPagina) {
		
	}

}
