/*
 * Feeds a JasperReports report with one row per outgoing fiscal document of an assessment period,
 * read from a JDBC ResultSet that the DAO returns. The constructor sets the descriptor id on the
 * DAO, loads the auxiliary table and reads the expected document count. The first next() then runs
 * the main query, and each later call advances the cursor. For each row, next() builds a map of
 * nested data sources: a one-row header, the analytic records, and for C100 or D100 rows the
 * observations, whose rows can in turn yield adjustment sources. The inner classes are non-static
 * so they share the outer DAO. The row whose counter reaches the expected count also carries the
 * summary totals and adjustments, and the connection is closed once the cursor is exhausted.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaissaida.datasources;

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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaissaida.entidades.ObservacoesSaida_C100D100;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DSPrincipalDocSaida_6001 extends DataSourceRelatorioObservable {

	/**
	 * Its getId() is parsed with Integer.parseInt in the constructor, so a non-numeric id makes
	 * construction fail with NumberFormatException.
	 */
	protected DescritorEscrituracao descritor;
	
	private IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida = null;
	/**
	 * Null until the first next(); carregarRegistrosSeExistir uses null to mean the main query has
	 * not run yet.
	 */
	ResultSet _resDocumentosSaida = null;
	private ParametroPesquisa parametroPesquisa;
	/**
	 * Field values of the current main row, read by getFieldValue. next() replaces the map for
	 * each row rather than clearing it, so the maps of earlier rows are left unchanged.
	 */
	private HashMap<String, Object> hashDocSaida = new HashMap<String, Object>();
	/**
	 * Counts the rows consumed so far and is compared with the expected count to find the last
	 * row. It is incremented once more when the cursor runs out.
	 */
	private Integer progresso = 0;
	/**
	 * Set to -1 after an empty period has produced its single blank row, so the zero-count branch
	 * in next() fires only once.
	 */
	private Integer quantidadeDeDocumentosDeSaidaPorPeriodo;
	
	long tempo = 0;
	


	/**
	 * The descriptor id is set on the DAO before the auxiliary table is loaded and the count is
	 * read. The first parameter supplies the period id through getID().
	 */
	public DSPrincipalDocSaida_6001(ParametroPesquisa idE100periodoApuracao,
					IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida, DescritorEscrituracao descritor) throws ExcecaoBanco {

		
		this.descritor = descritor;
		this.parametroPesquisa = idE100periodoApuracao;
		this.daoDocumentosFiscaisSaida = daoDocumentosFiscaisSaida;
		daoDocumentosFiscaisSaida.setIdDescritor(Integer.parseInt(descritor.getId()));
		atualizaProgresso(1, 1, "Carregando Tabelas Temporarias");
		daoDocumentosFiscaisSaida.carregarTabelaAuxiliarDeDocumentosDeSaida();	
		quantidadeDeDocumentosDeSaidaPorPeriodo = daoDocumentosFiscaisSaida.getQuantidadeDeDocumentosDeSaidaPorPeriodo(idE100periodoApuracao.getID());
	}
	
	 /**
	  * Defers the main query to the first next() call, so its progress message appears when the
	  * report starts filling rather than at construction.
	  */
	 private void carregarRegistrosSeExistir()
			 throws ExcecaoBanco 
	 {
		 
	   if(_resDocumentosSaida == null){		 
		   atualizaProgresso(null, null, "Execution query...");
		   _resDocumentosSaida = daoDocumentosFiscaisSaida.getDocumentosFiscaisSaidaDoPeriodoDeApuracao(parametroPesquisa.getID());
	   }
	  }

	 public Integer getQuantidadeDeDocumentosDeSaidaPorPeriodo() {
		return quantidadeDeDocumentosDeSaidaPorPeriodo;
	}

	/**
	 * Returns null for names not put in the current map, including a date whose column was null.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		
		return hashDocSaida.get(field.getName());
	}

	
	public boolean next() throws JRException {
		
		boolean hasNext = false;
		try{
				carregarRegistrosSeExistir();
				
				// Reading is skipped once the set reports closed, which leaves hasNext false.
				if(!_resDocumentosSaida.isClosed())
					hasNext = _resDocumentosSaida.next();			
			
				if (hasNext)
				{
					// Column 2 holds the register type that selects the observation query, and
					// column 3 holds the id passed to the sub-queries.
					String strReg = _resDocumentosSaida.getString(2);
					String strId = _resDocumentosSaida.getString(3);
					progresso++;
					// A true return from atualizaProgresso is treated as cancellation; the thrown
					// exception is wrapped into a JRException by the catch below.
					if(this.atualizaProgresso(progresso,quantidadeDeDocumentosDeSaidaPorPeriodo, "Buscando registros "))
					{
						throw new ExcecaoAcaoProgressiva("Operação cancelada");
					}
					
					hashDocSaida = new HashMap<String, Object>();				
					// The header map is read from the cursor's current position, so it must be
					// built before the cursor moves again.
					hashDocSaida.put("DataSourceSubSaida", new _DataSourceDocSaida(obterHashDocSaida()));
					hashDocSaida.put("DataSourceSubReportSaidaAnalitico", new _DataSourceSubReportSaidaAnalitico(strId, strReg));
				
					// Only C100 and D100 get observations at document level; other register types
					// receive theirs through the analytic records.
					if(strReg.equals("C100"))
					{
						Collection<ObservacoesSaida> beanCollection = CustomResultSet.getListDomainEnt(new ObservacoesSaida_C100D100(), daoDocumentosFiscaisSaida.getObservacoesLancamentoC100(strId));		    
						hashDocSaida.put("DataSourceSubReportSaidaObservacoes", new _DataSourceSubReportSaidaObservacaoC100_D100(beanCollection));
						
					}
					else if (strReg.equals("D100"))
					{
						Collection<ObservacoesSaida> beanCollection = CustomResultSet.getListDomainEnt(new ObservacoesSaida_C100D100(), daoDocumentosFiscaisSaida.getObservacoesLancamentoD100(strId));		    
						hashDocSaida.put("DataSourceSubReportSaidaObservacoes", new _DataSourceSubReportSaidaObservacaoC100_D100(beanCollection));
						
					}
					
					if(progresso == 825){
						System.out.println("");
					}
						
					// For example, with an expected count of 3, the third row also carries the
					// summary totals and summary adjustments. If the cursor yields fewer rows than
					// the count, no row carries them.
					if(progresso.intValue() == quantidadeDeDocumentosDeSaidaPorPeriodo.intValue())
					{
						
						atualizaProgresso(null, null, "Finalizando... ");
						
						hashDocSaida.put("DataSourceResumoTotais", new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoTotaisSaida(), daoDocumentosFiscaisSaida.getResumoTotaisSaida(parametroPesquisa.getID()))));					
						hashDocSaida.put("DataSourceResumoAjustes", new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoAjustesSaida(), daoDocumentosFiscaisSaida.getResumoAjustesSaida(parametroPesquisa.getID()))));
						
					}					
				}
				else if(quantidadeDeDocumentosDeSaidaPorPeriodo == 0)
				{
					
					// With no rows and a count of zero, one blank row is reported so the report
					// still renders, and the count becomes -1. The next call then falls through
					// with hasNext false and closes the connection.
					hasNext = true;
					quantidadeDeDocumentosDeSaidaPorPeriodo = -1;
				}
				 // The isClosed check stops a second close on repeated calls after the end.
				 if(!hasNext && !_resDocumentosSaida.isClosed())
				 {
					 progresso++;
					 //fecha conexao
					 new ConnectionDelegator(_resDocumentosSaida.getStatement().getConnection()).close();
				 }
			 

		    return hasNext;
		}
		catch(Exception e){
			// Every failure, including cancellation, is printed and then rethrown as a JRException
			// for the report engine.
			e.printStackTrace();
		    throw new JRException(e);
		}		
	  }
	
	/**
	 * Reads columns by position. Dates are formatted only when non-null, and a null date leaves
	 * its key absent.
	 */
	private HashMap<String, Object> obterHashDocSaida() throws SQLException
	{
		HashMap<String, Object> hashDocSaida = new HashMap<String, Object>();
		hashDocSaida.put("strReg", _resDocumentosSaida.getString(2));
		hashDocSaida.put("strId", _resDocumentosSaida.getString(3));
		if(_resDocumentosSaida.getDate(5) != null)
		hashDocSaida.put("dataSaida", Formatador.dateParaString(_resDocumentosSaida.getDate(5)));
		if(_resDocumentosSaida.getDate(6) != null)
		hashDocSaida.put("dataEmissao", Formatador.dateParaString(_resDocumentosSaida.getDate(6)));
		hashDocSaida.put("strNumeroInicial", _resDocumentosSaida.getString(7));
		hashDocSaida.put("strNumeroFinal",_resDocumentosSaida.getString(8));
		hashDocSaida.put("modelo", _resDocumentosSaida.getString(9));
		hashDocSaida.put("strNumeroCaixa", _resDocumentosSaida.getString(10));
		hashDocSaida.put("strNumeroSerieFab", _resDocumentosSaida.getString(11));
		hashDocSaida.put("serie", _resDocumentosSaida.getString(12));
		hashDocSaida.put("subSerie", _resDocumentosSaida.getString(13));
		hashDocSaida.put("situacao",_resDocumentosSaida.getString(14));					
		
		// Columns 17 and 18 both write cnpfCpf, formatted as CNPJ and CPF respectively. If both
		// are non-blank, the CPF value wins because it is put second.
		if(_resDocumentosSaida.getString(17) != null && !_resDocumentosSaida.getString(17).trim().equals(""))
			hashDocSaida.put("cnpfCpf",Formatador.getCNPJFormatado(_resDocumentosSaida.getString(17).toString()));	
		if(_resDocumentosSaida.getString(18) != null && !_resDocumentosSaida.getString(18).trim().equals(""))
			hashDocSaida.put("cnpfCpf", Formatador.getCPFFormatado(_resDocumentosSaida.getString(18).toString()));

		hashDocSaida.put("ie",_resDocumentosSaida.getString(19));
		// Key uf is read from column 21 and municipio from column 20, so the put order does not
		// follow column order.
		hashDocSaida.put("uf", _resDocumentosSaida.getString(21));
		hashDocSaida.put("municipio", _resDocumentosSaida.getString(20));
		hashDocSaida.put("razaoSocial",_resDocumentosSaida.getString(22));
		
		return hashDocSaida;
	}
	
	
	/**
	 * Lists the analytic records of one document, identified by strId and strReg. The DAO query is
	 * deferred until the first next().
	 */
	public class _DataSourceSubReportSaidaAnalitico extends DataSourceRelatorioObservable{
		
		private HashMap<String, Object> regAnalitico;   
		private Iterator<RegAnaliticoSaida> itRegAnaliticoSaida = null;
		private RegAnaliticoSaida regAnaliticoSaida = null;
		private RegAnaliticoSaida reg = null;
		private String strId;
		private String strReg;
		
		/**
		 * @throws ExcecaoBanco 
		 */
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
			 // A null iterator means the records are not loaded yet. A null list leaves it unset,
			 // so each call queries again and returns false.
			 if(itRegAnaliticoSaida == null){
				 try {
					 
					 List<RegAnaliticoSaida> list =  CustomResultSet.getListDomainEnt(new RegAnaliticoSaida(), daoDocumentosFiscaisSaida.getRegistroAnaliticoSaida(strId, strReg));

					 if(list != null){
						 itRegAnaliticoSaida = list.iterator();
				     }
				} catch (SQLException e) {
					e.printStackTrace();
					throw new JRException(e);
				} catch (ExcecaoBanco e) {
					e.printStackTrace();
					throw new JRException(e);
				}
			 }
			    
			 	if(itRegAnaliticoSaida != null){
					    hasNext = itRegAnaliticoSaida.hasNext();
					   if(hasNext){
						   regAnaliticoSaida = itRegAnaliticoSaida.next();
						   regAnalitico = new HashMap<String, Object>();

						   regAnalitico.put("cstIcms", regAnaliticoSaida.getStrCST_ICMS());
						   regAnalitico.put("cfop", regAnaliticoSaida.getStrCFOP());
						   // Numeric fields arrive as strings on the entity and are converted to
						   // BigDecimal through Formatador.
						   regAnalitico.put("aliquotaIcms", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrAliquotaICMS()));
						   regAnalitico.put("valorOperacao", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorOperacao()));
						   regAnalitico.put("baseCalculoIcms", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrBaseDeCalculoICMS()));
						   regAnalitico.put("valorIcms", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorICMS()));
						   regAnalitico.put("baseCalculoIcmsST", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrBaseDeCalculoICMSST()));
						   regAnalitico.put("valorIcmsST", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorICMSST()));
						   regAnalitico.put("valorIpi", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorIPI()));
						   regAnalitico.put("reducaoBaseCalculo", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrReducaoDaBaseDeCalculo()));
						   
						   // A record whose parent is not C100 or D100 gets its own observations
						   // source, looked up by observation code, because the outer next()
						   // attaches observations only to C100 and D100 documents.
						   if( !( regAnaliticoSaida.getStrRegPai().equals("C100") ||  regAnaliticoSaida.getStrRegPai().equals("D100")) )
						   {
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
	
	
	/**
	 * Iterates a prepared collection of observations, and the only field it answers is
	 * obsLancamentoFiscal.
	 */
	public class _DataSourceSubReportSaidaObservacaoOutrosRegs extends
		DataSourceRelatorioObservable {
	
		private Collection data = null;
		private Iterator<ObservacoesSaida> itObservacaoOutrosRegs = null;
		private ObservacoesSaida observacoesSaida = null;
	
		public _DataSourceSubReportSaidaObservacaoOutrosRegs(Collection beanCollection) {
			this(beanCollection, true);
		}
	
		private _DataSourceSubReportSaidaObservacaoOutrosRegs(Collection beanCollection, boolean isUseFieldDescription) {
			data = beanCollection;
			// With a null collection the iterator stays null and next() always returns false.
			if(data != null){
				itObservacaoOutrosRegs = data.iterator();
			}
		}

		public boolean next() { 
			boolean hasNext = false;		
			if(itObservacaoOutrosRegs != null){
				hasNext = itObservacaoOutrosRegs.hasNext();		
				if(hasNext){
					observacoesSaida = itObservacaoOutrosRegs.next();						
				}
			}		  		
		    return hasNext;
	 	}
	

	    /**
	     * Any other field name yields null. Calling this before a successful next() reaches a null
	     * observacoesSaida.
	     */
	    public Object getFieldValue(JRField field) throws JRException {
	    	
	    	if(field.getName().equals("obsLancamentoFiscal"))
	    		return observacoesSaida.getObsLancamentoFiscal();	    	 	
	    		
	    	return null; 	    	
	    }

		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}
	
/**
 * Observations of C100 or D100 documents. The private constructor is still reachable from the
 * outer class under Java's nested-class access rules.
 */
public class _DataSourceSubReportSaidaObservacaoC100_D100 extends DataSourceRelatorioObservable {
	
		private Collection data = null;
		private Iterator<ObservacoesSaida_C100D100> itObservacoesSaida_C100D100 = null;
		private ObservacoesSaida_C100D100 observacoesSaida = null;
		
		private _DataSourceSubReportSaidaObservacaoC100_D100(Collection beanCollection) {
			data = beanCollection;
			if(data != null){
				itObservacoesSaida_C100D100 = data.iterator();
			}
		}

		public boolean next() { 
			boolean hasNext = false;		
			if(itObservacoesSaida_C100D100 != null){
				hasNext = itObservacoesSaida_C100D100.hasNext();		
				if(hasNext){
					observacoesSaida = itObservacoesSaida_C100D100.next();						
				}
			}		  		
		    return hasNext;
	 	}
	

	    /**
	     * The adjustments sub-source is built anew by a DAO query each time the engine asks for
	     * the field DataSourceSubReportSaidaAjustes.
	     */
	    public Object getFieldValue(JRField field) throws JRException {
	    	
	    	String campo = field.getName();
	   
	    		if(campo.equals("obsLancamentoFiscal"))
	    		   return observacoesSaida.getObsLancamentoFiscal();	 
	    		
	    		if(campo.equals("DataSourceSubReportSaidaAjustes"))
		        {   
	    			 try {
	    				 
	    				 // A non-null C195 id selects the C100 adjustment query; otherwise the
	    				 // D195 id is passed to the D100 query.
	    				 if(observacoesSaida.getIdRegC195() != null){						
						   return new _DataSourceSubReportSaidaAjustes(CustomResultSet.getListDomainEnt(new AjustesSaida(), daoDocumentosFiscaisSaida.getAjusteDFC100(observacoesSaida.getIdRegC195())));							   
	    				 }else{
	    				   return new _DataSourceSubReportSaidaAjustes(CustomResultSet.getListDomainEnt(new AjustesSaida(), daoDocumentosFiscaisSaida.getAjusteDFD100(observacoesSaida.getIdRegD195())));
	    			 }
	    		
				} catch (ExcecaoBanco e) {
					e.printStackTrace();
					throw (new JRException(e));
				} catch (SQLException e) {
					e.printStackTrace();
					throw (new JRException(e));
				}
		   }    		
		    		
		 return  null; 	    	
	 }

		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
 }

	
	/**
	 * Exposes one prepared header map as a single-row source.
	 */
	public class _DataSourceDocSaida extends  DataSourceRelatorioObservable {
		private HashMap<String, Object> docSaida;
		private int indexDataSourceDocSaida = -1;
	
		public _DataSourceDocSaida(HashMap<String, Object> docSaida) {
			this.docSaida = docSaida;
			
		}
	
	    public Object getFieldValue(JRField field) throws JRException {
	    	return docSaida.get(field.getName());
	    }
		
		@Override
		public boolean next() throws JRException {
			
			// The index starts at -1, so the first call gives 0 < 1 (true) and the second gives 1
			// (false). The index is never reset.
			indexDataSourceDocSaida++;                
		    return indexDataSourceDocSaida < 1;
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}
	
	/**
	 * Lists adjustments, reusing one map across rows; each row overwrites all seven keys, so no
	 * value from an earlier row survives.
	 */
	public class _DataSourceSubReportSaidaAjustes extends DataSourceRelatorioObservable {

		private HashMap<String, Object> hashMapAjuste = new HashMap<String, Object>();
		private AjustesSaida ajustesSaida;
		private Collection<AjustesSaida> dataSaidaAjustes;
		private Iterator<AjustesSaida> itAjusteSaida = null;

		public _DataSourceSubReportSaidaAjustes(Collection<AjustesSaida> beanCollection) {
			this.dataSaidaAjustes = beanCollection;
			if (dataSaidaAjustes != null) {
				itAjusteSaida = dataSaidaAjustes.iterator();
			}
		}

		public Object getFieldValue(JRField field) throws JRException {
			return hashMapAjuste.get(field.getName());
		}

		public boolean next() throws JRException {

			boolean hasNext = false;
			if (itAjusteSaida != null) {
				hasNext = itAjusteSaida.hasNext();
				if (hasNext) {
					ajustesSaida = itAjusteSaida.next();

					hashMapAjuste.put("situacao", ajustesSaida.getCOD_SIT());
					hashMapAjuste.put("codigoAjuste", ajustesSaida.getStrCodigo());
					hashMapAjuste.put("item", ajustesSaida.getStrItem());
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
	 * Paging is a no-op here, so the main source always streams the whole result set.
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {
		
	}


	/**
	 * The page request is ignored because the cursor is read sequentially from start to end.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}
	
}
