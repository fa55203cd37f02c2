/*
 * Feeds a JasperReports report of incoming fiscal documents for the period identified by a
 * ParametroPesquisa, one document per row of a result set from the DAO. For each row, next()
 * builds a map of nested data sources. These are a one-record header source that reads the current
 * row, a source of analytical lines, and, for C100 rows, an observations source whose records each
 * open an adjustments source. On the row where the shared progress counter reaches the document
 * count read in the constructor, the map also gets bean collections for the totals and adjustments
 * summaries. The inner classes share the outer DAO, result set and progress counter, so the header
 * source has to be built while the outer cursor is still on its row. Connections behind each
 * result set are closed through ConnectionDelegator once that set has been read or has failed.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.AjustesEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.ObservacoesEntrada_C100;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.RegAnaliticoEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.ResumoAjustesEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.ResumoTotaisEntrada;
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
 * Main data source handed to the Jasper engine: the engine calls next() to advance one document
 * and getFieldValue() to read the nested sources placed in the row map.
 */
public class _DataSourceMainDocumentosFiscaisEntrada extends DataSourceRelatorioObservable {

	/**
	 * Supplies every query used here and by the inner classes: count, documents, analytical lines,
	 * observations, adjustments and summaries.
	 */
	private IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada;
	private ResultSet rsDocumentosEntrada = null; //é populado pela carregarRegistrosSeExistir() quando ainda é null
	private ParametroPesquisa parametroPesquisa;
	/**
	 * Row map whose keys match the report field names; it is replaced on each successful next(),
	 * and before the first next() it is empty, so every field reads as null.
	 */
	private HashMap<String, Object> hashDocEntrada = new HashMap<String, Object>();
	/**
	 * Read once in the constructor; it is the denominator of the progress messages and the value
	 * that marks the last document, where the summaries are attached.
	 */
	private Integer quantidadeDeDocumentosDeEntradaPorPeriodo;
	/**
	 * Shared counter, incremented by the outer next() and also by
	 * _DataSourceSubRelatorioObservacoesC100 and _DataSourceSubRelatorioResumoAjustes.
	 */
	private Integer progresso = 0;


	public _DataSourceMainDocumentosFiscaisEntrada(ParametroPesquisa parametroPesquisa, IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada) throws ExcecaoBanco {
		this.parametroPesquisa = parametroPesquisa;
		this.daoDocumentosFiscaisEntrada = daoDocumentosFiscaisEntrada;
		// The count query runs eagerly, so a database failure here aborts construction with
		// ExcecaoBanco; the document query itself is deferred to the first next().
		quantidadeDeDocumentosDeEntradaPorPeriodo = daoDocumentosFiscaisEntrada.getQuantidadeDeDocumentosDeEntradaPorPeriodo(parametroPesquisa.getID());
	}

	/**
	 * Carrega o resultset com os dados do período caso "rsDocumentosEntrada" esteja null.
	 * Caso exista o resultset "rsDocumentosEntrada", este não é recarregado nesta operação.
	 */
	private void carregarRegistrosSeExistir () throws ExcecaoBanco {
		// Lazy load, so only the first next() runs the query and later calls keep advancing the
		// same cursor.
		if(rsDocumentosEntrada == null) {
			try {
					atualizaProgresso(null,null,"Execution query...");
					// Any failure from the DAO is printed and rewrapped as ExcecaoBanco, which
					// next() in turn turns into a JRException.
					rsDocumentosEntrada = daoDocumentosFiscaisEntrada.getDocumentosFiscaisEntradaDoPeriodoDeApuracao(parametroPesquisa.getID());
			} catch (Exception e) {
				e.printStackTrace();
				throw new ExcecaoBanco(e);
			}
		}
	}

	/**
	 * Lets callers learn the expected document total without reading any rows.
	 */
	public Integer getQuantidadeDeDocumentosDeEntradaPorPeriodo() {
		return quantidadeDeDocumentosDeEntradaPorPeriodo;
	}

	/**
	 * Returns null for any field name not placed in the current row map.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		return hashDocEntrada.get(field.getName());
	}

	/**
	 * Advances to the next document and rebuilds the row map, closing the document connection when
	 * the cursor runs out or anything fails.
	 */
	public boolean next() throws JRException {
		boolean hasNext = false;

		try {
			this.carregarRegistrosSeExistir();

			// Moving this shared cursor also changes what _DataSourceDocEntrada reads, so the
			// header source must be created after this call and before the next one.
			hasNext = rsDocumentosEntrada.next();

			if (hasNext) {
				// Column 2 holds the record type and column 3 the document id; both key the
				// analytical query, and the id also keys the C100 observations query.
				final String strReg        = rsDocumentosEntrada.getString(2);
				final String strId         = rsDocumentosEntrada.getString(3);
				progresso++;

				// atualizaProgresso returns true when the user cancels; e.g. the third of ten
				// documents reports 3 of 10. The thrown cancel exception is caught below, the
				// connection is closed and it surfaces as a JRException.
				if (atualizaProgresso(progresso, new Integer(quantidadeDeDocumentosDeEntradaPorPeriodo.intValue()),"Buscando registros ")){
					throw new ExcecaoAcaoProgressiva("Operação cancelada");
				}

				// A fresh map per row keeps the nested sources already handed to the engine for
				// earlier rows from being overwritten.
				hashDocEntrada = new HashMap<String, Object>();
				// Built here because its constructor copies the fields of the row the cursor now
				// points at.
				hashDocEntrada.put("DataSourceDocEntrada", new _DataSourceDocEntrada());
				hashDocEntrada.put("DataSourceSubReportEntradaAnalitico",
						new _DataSourceSubReportEntradaAnalitico(strId,strReg));

				// Subrelatório de Observações
				if (strReg.equals("C100")) {
					// Only C100 documents get observations at document level; for other record
					// types the analytical source attaches observations to each analytical line
					// instead.
					hashDocEntrada.put("DataSourceSubReportEntradasObservacoes",
							new _DataSourceSubRelatorioObservacoesC100(strId));
				}

				// Last-row test: with a count of 10, the summaries are fetched only on the call
				// where progresso equals 10. The other classes also increment progresso, which
				// shifts the call on which equality is reached.
				if ( progresso.intValue() == quantidadeDeDocumentosDeEntradaPorPeriodo.intValue()) {
					// Resumo Totais de Entrada
					ResultSet rsResumoTotaisEntrada = daoDocumentosFiscaisEntrada.getResumoTotaisEntrada(parametroPesquisa.getID());
					// The result set is turned into a bean list before its connection is closed,
					// so the report later reads the list rather than the closed cursor.
					hashDocEntrada.put("DataSourceResumoTotais",
							new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoTotaisEntrada(),rsResumoTotaisEntrada)));

					//fecha a conexão desse rsResumoTotaisEntrada
					new ConnectionDelegator(rsResumoTotaisEntrada.getStatement().getConnection()).close();


					// Resumo Ajuste de Entrada
					ResultSet rsResumoAjusteEntrada = daoDocumentosFiscaisEntrada.getResumoAjustesEntrada(parametroPesquisa.getID());
					// Same sequence as the totals: query, convert into beans, then close that
					// connection.
					hashDocEntrada.put("DataSourceResumoAjustes",
							new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoAjustesEntrada(),rsResumoAjusteEntrada)));

					//fecha a conexão desse rsResumoAjusteEntrada
					new ConnectionDelegator(rsResumoAjusteEntrada.getStatement().getConnection()).close();
				}

			}
			//fecha a conexão do resultSet rsDocumentosEntrada e ele esta vazio
			if(!hasNext && !rsDocumentosEntrada.isClosed()){
				// Closes the document connection once next() has returned false; the isClosed
				// check skips the close when the result set already reports closed.
				new ConnectionDelegator(rsDocumentosEntrada.getStatement().getConnection()).close();
			}

	       return hasNext;

	    } catch (Exception e) {
	    	e.printStackTrace();
	    	try {
	    		if (rsDocumentosEntrada != null && !rsDocumentosEntrada.isClosed()) {
	    			new ConnectionDelegator(rsDocumentosEntrada.getStatement().getConnection()).close();
	    		}
	    	} catch (SQLException eFechamento) {
	    		eFechamento.printStackTrace();
	    	}
	    	throw new JRException(e);
	    }
	}

	/**
	 * Does nothing; this source ignores paging.
	 */
	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}


	    // CLASSES ANINHADAS
	    // =============================================

	    public class _DataSourceDocEntrada extends DataSourceRelatorioObservable {

	    	/**
	    	 * Snapshot of one document row taken at construction, so later moves of the shared
	    	 * cursor do not alter it.
	    	 */
	    	private HashMap<String, Object> docEntrada;
	    	/**
	    	 * Starts at -1 so the first next() sees 0 < 1 and returns true, and the second sees 1
	    	 * and returns false: exactly one record.
	    	 */
	    	private int indexDataSourceDocEntrada = -1;

	    	public _DataSourceDocEntrada() throws SQLException {
	    		docEntrada = obterHashDocEntrada();
	    	}

	    	public Object getFieldValue(JRField field) throws JRException {
		    	// Field names without a key, such as an absent date, read as null.
		    	return docEntrada.get(field.getName());
		    }

		    public boolean next() throws JRException {
		    	indexDataSourceDocEntrada++;
		    	return (indexDataSourceDocEntrada < 1); // aqui sempre terá um só item..
		    }

		    public void habilitarPaginacao(boolean habilitar) {

		    }

			@Override
			public void setPaginaDaProximaRequisicao(long pagina) {

			}

		    /**
		     * Reads the outer cursor by column index: 4 emission date, 5 entry date, 7 to 11
		     * document data, 14 CNPJ, 15 CPF, 16 to 19 registration, municipality, state and name.
		     */
		    private HashMap<String, Object> obterHashDocEntrada() throws SQLException  {
		    	HashMap<String, Object> hashDocEntrada = new HashMap<String, Object>();

		    	hashDocEntrada.put("strReg", rsDocumentosEntrada.getString(2));
				hashDocEntrada.put("strId", rsDocumentosEntrada.getString(3));

				// Dates are added only when present and are stored as formatted strings rather
				// than Date objects.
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

				// CPF and CNPJ share the key cnpfCpf; when both are non-blank, the CNPJ put second
				// replaces the CPF.
				if (rsDocumentosEntrada.getString(15) != null
						&& !rsDocumentosEntrada.getString(15).trim().equals("")) {
					hashDocEntrada.put("cnpfCpf",Formatador.getCPFFormatado(rsDocumentosEntrada.getString(15)));
				}

				if (rsDocumentosEntrada.getString(14) != null
						&& !rsDocumentosEntrada.getString(14).trim().equals("")) {
					hashDocEntrada.put("cnpfCpf",Formatador.getCNPJFormatado(rsDocumentosEntrada.getString(14)));
				}

				hashDocEntrada.put("ie", rsDocumentosEntrada.getString(16));
				hashDocEntrada.put("uf", rsDocumentosEntrada.getString(18));
				// Column 17 holds a municipality code that the ControleRelatorioTabExternas
				// singleton turns into a description.
				hashDocEntrada.put("municipio", ControleRelatorioTabExternas.getsingleton().obterDescricaoCodMun(rsDocumentosEntrada.getString(17)));
				hashDocEntrada.put("razaoSocial", rsDocumentosEntrada.getString(19));

		    	return hashDocEntrada;
		    }
	    }

	    /**
	     * Yields the analytical lines of one document, identified by its id and record type,
	     * loading them on the first next().
	     */
	    class _DataSourceSubReportEntradaAnalitico extends DataSourceRelatorioObservable {

	    	private HashMap<String, Object> regAnalitico;
			private Iterator<RegAnaliticoEntrada> itRegAnalitico = null;
			private RegAnaliticoEntrada regAnaliticoEntrada = null;
			private String strId;
			private String strReg;

			public _DataSourceSubReportEntradaAnalitico(String strId, String strReg) {
				this.strId  = strId;
				this.strReg = strReg;
			}

	    	public Object getFieldValue(JRField field) throws JRException {
	    		return regAnalitico.get(field.getName());
	        }

	        public boolean next() throws JRException {
	        	boolean hasNext = false;

	        	// The lines are fetched and turned into RegAnaliticoEntrada beans once; later
	        	// calls only walk the iterator.
	        	if (itRegAnalitico == null) {
	        		try {
						itRegAnalitico = CustomResultSet.getListDomainEnt(new RegAnaliticoEntrada(), daoDocumentosFiscaisEntrada.getRegistroAnaliticoEntrada(strId, strReg)).iterator();
					} catch (SQLException e) {
						e.printStackTrace();
						throw new JRException(e);
					} catch (ExcecaoBanco e) {
						e.printStackTrace();
						throw new JRException(e);
					}
	        	}

	        	// A failure while loading above throws a JRException, which stops the report.
	        	if (itRegAnalitico != null) {
	        		hasNext = itRegAnalitico.hasNext();

	        		if (hasNext) {

	        			regAnaliticoEntrada = itRegAnalitico.next();

	        			// A new map per line, so a nested observations source placed in an earlier
	        			// map is not replaced.
	        			regAnalitico = new HashMap<String, Object>();
	        			regAnalitico.put("cstIcms", regAnaliticoEntrada.getStrCST_ICMS());
	        			regAnalitico.put("cfop", regAnaliticoEntrada.getStrCFOP());
	        			// Numeric fields arrive as strings and are converted to BigDecimal for the
	        			// report's number formatting.
	        			regAnalitico.put("aliquotaIcms", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrAliquotaICMS()));
	        			regAnalitico.put("valorOperacao", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrValorOperacao()));
	        			regAnalitico.put("baseCalculoIcms", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrBaseDeCalculoICMS()));
	        			regAnalitico.put("valorIcms", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrValorICMS()));
	        			regAnalitico.put("baseCalculoIcmsST", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrBaseDeCalculoICMSST()));
	        			regAnalitico.put("valorIcmsST", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrValorICMSST()));
	        			regAnalitico.put("valorIpi", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrValorIPI()));
	        			regAnalitico.put("reducaoBaseCalculo", Formatador.stringParaBigDecimal(regAnaliticoEntrada.getStrReducaoDaBaseDeCalculo()));

	        			// Ver se vai colocar o subRelatorio de Obervações
	        			if (!regAnaliticoEntrada.getStrRegPai().equals("C100")) {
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
			 * Observations for one analytical line, read straight from a CustomResultSet rather
			 * than from a bean list.
			 */
			class _DataSourceSubRelatorioObservacoes extends DataSourceRelatorioObservable {

				private ResultSet observacoesLancamentos;
				private String campoObsLancamentoFiscal;
				private String strChaveRegAnalitico;
				/**
				 * Set to false at the end of the data so that a later next() does not run the
				 * query again.
				 */
				private boolean temProximo = true;

			    public _DataSourceSubRelatorioObservacoes(
						String strChaveRegAnalitico) {
			    	this.strChaveRegAnalitico = strChaveRegAnalitico;
				}

				public Object getFieldValue(JRField field) throws JRException {
			        String campo = field.getName();

			        // Only obsLancamentoFiscal is served; every other field name returns null.
			        if (campo.equals("obsLancamentoFiscal")){
			        	return campoObsLancamentoFiscal;
			        }

			        return null;
			    }

			    public boolean next() throws JRException {
			    	try {
				    	if (observacoesLancamentos == null && temProximo) {
				    		// Runs on the first call only; the raw result set from the DAO is
				    		// wrapped in a CustomResultSet.
				    		observacoesLancamentos = new CustomResultSet(daoDocumentosFiscaisEntrada.getObservacoesLancamentoOutrosRegistros(strChaveRegAnalitico));
				    	}

				    	if (observacoesLancamentos == null) {
				    		return false;
				    	}

				    	boolean retorno = observacoesLancamentos.next();
				    	if (retorno) {
				        	// Column 2 carries the observation text.
				        	campoObsLancamentoFiscal  = observacoesLancamentos.getString(2);
				    	} else {
				    		//fecha a conexão de observacoesLancamentos ao fim dos dados
				    		temProximo=false;
				    		// At the end of the data the connection is closed first and the result
				    		// set afterwards.
				    		new ConnectionDelegator(observacoesLancamentos.getStatement().getConnection()).close();
				    		//fecha o resultset ao fim dos dados
				    		fecharResultSet(observacoesLancamentos);
				    	}
				        return retorno;
				    } catch (ExcecaoBanco e) {
						throw new JRException(e);
					} catch (SQLException e) {
						throw new JRException(e);
					}
			    }

			    public void habilitarPaginacao(boolean habilitar) {}

				@Override
				public void setPaginaDaProximaRequisicao(long pagina) {

				}
			}
	    }

	    // SUB REL DE OBSERVAÇÃO C100
	    public class _DataSourceSubRelatorioObservacoesC100 extends DataSourceRelatorioObservable {

	    	private Collection data = null;
			private Iterator<ObservacoesEntrada_C100> itObservacaoEntrada = null;
			private ObservacoesEntrada_C100 currentBean = null;
			private String strId;

			public _DataSourceSubRelatorioObservacoesC100(String strId) {
				this.strId  = strId;
			}

	    	public boolean next() throws JRException {
	    		boolean hasNext = false;

	    		// Loads the observations of one C100 document once and walks them as
	    		// ObservacoesEntrada_C100 beans.
	    		if (itObservacaoEntrada == null) {
	    			try {
	    				ResultSet rs = daoDocumentosFiscaisEntrada.getObservacoesLancamentoC100(strId);
	    				itObservacaoEntrada = CustomResultSet.getListDomainEnt(new ObservacoesEntrada_C100(), rs ).iterator();
	    	        	//fecha a conexão desse resultset que esta vazio
	    	        	if (!rs.isClosed() && rs.isAfterLast()) {
	    					progresso++;
	    					new ConnectionDelegator(rs.getStatement().getConnection()).close();
	    				}
					} catch (SQLException e) {
						e.printStackTrace();
						throw new JRException(e);
					} catch (ExcecaoBanco e) {
						e.printStackTrace();
						throw new JRException(e);
					}
	    		}

	    		if (itObservacaoEntrada != null) {
	    			hasNext = itObservacaoEntrada.hasNext();
	    			if (hasNext) {
	    				currentBean = itObservacaoEntrada.next();
	    			}
	    		}

	    		return hasNext;
	    	}

	    	/**
	    	 * Reads from currentBean, which next() sets, so this must only be called after next()
	    	 * has returned true.
	    	 */
	    	public Object getFieldValue(JRField field) throws JRException {
	    		Object value = null;

	    		if (field.getName().equals("obsLancamentoFiscal")) {
	    			value = currentBean.getObsLancamentoFiscal();
	    		} else if (field.getName().equals("DataSourceSubReportEntradasAjustes")) {
	    			// Each read of this field builds a new adjustments source for the C195 id of
	    			// the current observation.
	    			value = new _DataSourceSubReportEntradasAjustes(currentBean.getIdRegC195());
	    		}

	    		return value;
	    	}

	    	public Collection getData() {
	    		return data;
	    	}

	    	public int getRecordCount() {
	    		return (data == null ? 0 : data.size());
	    	}

	    	public void moveFirst() throws JRException {
	    		if (data != null) {
	    			itObservacaoEntrada = data.iterator();
	    		}
	    	}

	    	public void habilitarPaginacao(boolean habilitar) {

	    	}

			@Override
			public void setPaginaDaProximaRequisicao(long pagina) {

			}



	    }

		// SUB REL DE AJUSTE DE ENTRADA
	    public class _DataSourceSubReportEntradasAjustes extends DataSourceRelatorioObservable {
	    	private ResultSet ajusteDF;
	    	/**
	    	 * One map reused across rows; all six keys are overwritten on each row, so no value
	    	 * carries over from the previous adjustment.
	    	 */
	    	private HashMap<String, Object> hashMapAjuste = new HashMap<String, Object>();
			private Iterator<AjustesEntrada> itAjusteEntrada = null;
			private AjustesEntrada ajusteEntrada = null;
			private String idRegC195;

			public _DataSourceSubReportEntradasAjustes(String idRegC195) {
				this.idRegC195  = idRegC195;
			}

	    	public Object getFieldValue(JRField field) throws JRException {
	    		return hashMapAjuste.get(field.getName());
	        }

	        public boolean next() throws JRException {
	        	boolean hasNext = false;

	        	if (itAjusteEntrada == null) {
	        		try {
						// Adjustments for one C195 id are queried once on the first next() and
						// turned into AjustesEntrada beans.
						ajusteDF = daoDocumentosFiscaisEntrada.getAjusteDFC100(idRegC195);
						itAjusteEntrada = CustomResultSet.getListDomainEnt(new AjustesEntrada(),ajusteDF).iterator();
					} catch (SQLException e) {
						e.printStackTrace();
						throw new JRException(e);
					} catch (ExcecaoBanco e) {
						e.printStackTrace();
						throw new JRException(e);
					}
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

	        public void habilitarPaginacao(boolean habilitar) {}

			@Override
			public void setPaginaDaProximaRequisicao(long pagina) {

			}
	    }


	   // SubReport RESUMO AJUSTES
	    public class _DataSourceSubRelatorioResumoAjustes extends DataSourceRelatorioObservable{

			/**
			 * Result set supplied by the caller; this source reads it to the end and then closes
			 * its connection.
			 */
			private ResultSet rsAjustes;
			private HashMap<String, Object> ajustes;

			public _DataSourceSubRelatorioResumoAjustes(ResultSet rsAjustes) {
				this.rsAjustes = rsAjustes;
			}

			public Object getFieldValue(JRField field) throws JRException {
				return ajustes.get(field.getName());
			}


		   public boolean next() throws JRException {

			   // A null result set yields no rows.
			   if (rsAjustes != null) {
				   // The map is replaced on every call, so after the last row all fields read as
				   // null.
				   ajustes = new HashMap<String, Object>();

				   try {
					    boolean retorno = rsAjustes.next();

					    if (retorno) {
					    	ajustes.put("strCodigo",rsAjustes.getString(1));
							// The adjustment code in column 1 is shown together with its
							// description from the ControleRelatorioTabExternas lookup; column 2
							// holds the total.
							ajustes.put("descricaoAjuste",ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAj(rsAjustes.getString(1)));
							ajustes.put("totalAjuste",Formatador.stringParaBigDecimal(rsAjustes.getString(2)));
					    }
					    	//fecha a conexão dele
							if(!retorno && !rsAjustes.isClosed()){
								// On exhaustion the connection is closed and the shared progresso
								// counter is incremented; the isClosed check skips this if the set
								// already reports closed.
								new ConnectionDelegator(rsAjustes.getStatement().getConnection()).close();
								progresso++;
							}
						return retorno;

					} catch (SQLException e) {
						throw new JRException(e);
					}
			   }

			   return false;
			}

			public void habilitarPaginacao(boolean habilitar) {}

			@Override
			public void setPaginaDaProximaRequisicao(long pagina) {

			}
		}


} // End _DataSourceMainDocumentosFiscaisEntrada
