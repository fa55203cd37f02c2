/*
 * Feeds the auxiliary-book validation report to JasperReports. The outer data source walks the
 * keys of the id-to-inconsistencies map, loads the matching RegI012 row for each key through the
 * DAO, and keeps it as the current row. Its DataSourceSubReport field returns an inner data source
 * over that id's inconsistencies. The inner source turns each Inconsistencia into display strings,
 * reads the outer current RegI012 for the book description, and reports its progress through the
 * outer source.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.resultadobatimentocontas.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoResultadoValidarContas;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.resultadobatimentocontas.entidades.RegI012;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceResultadovalidarContas extends DataSourceRelatorioObservableEcd {
	
    private IDaoResultadoValidarContas dao = null;
    private HashMap<Long, List<Inconsistencia>> mapInconsistencias;
    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
    private RegI012 regI012 = null;
    /**
     * The books come in the order of the map's keys, which a HashMap does not tie to insertion
     * order.
     */
    private Iterator<Long> iteratorIdRegI012 = null;
	private DescritorEscrituracao descritor;
	
	public DataSourceResultadovalidarContas(IDaoResultadoValidarContas dao, HashMap<Long, List<Inconsistencia>> mapInconsistencias, DescritorEscrituracao descritor) {
		this.descritor = descritor;
		this.dao =  dao;
		this.mapInconsistencias = mapInconsistencias;
		iteratorIdRegI012 = this.mapInconsistencias.keySet().iterator();
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean next() throws JRException {
		// Each call consumes one key. The DAO is queried with the id as a string, and only the
		// first returned row is kept.
		boolean retorno = iteratorIdRegI012.hasNext();
        if (retorno) {
        	Long idRegI012 =  iteratorIdRegI012.next();
        	try {
        		List<RegI012> listaRegI012 = CustomResultSet.getListDomainEnt(new RegI012(), dao.getObterRegI012(idRegI012.toString()));
        		// An id with no matching RegI012 is skipped and the next key is tried, so later
        		// keys are still printed.
        		if (listaRegI012 == null || listaRegI012.isEmpty()) return next();
                regI012 = listaRegI012.get(0);
                return retorno;
            } catch (SQLException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                throw new JRException(e);
            } catch (ExcecaoBanco e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                throw new JRException(e);
            }
        }
        return retorno;
	}

	public Object getFieldValue(JRField field) throws JRException {
		// This is valid only after next() has returned true, since regI012 is set there. Each
		// request builds a fresh subreport source for that row's id, and other field names are
		// looked up in fieldsValues.
		if (field.getName().equals("DataSourceSubReport"))
			return new InnerCazzDSSubReport(mapInconsistencias.get(Long.valueOf(regI012.getID())));
		return fieldsValues.get(field.getName());
	}

	/**
	 * Paging requests are ignored, because the keys come from the in-memory map.
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {}

	/**
	 * This reports zero rather than counting the map's keys.
	 */
	@Override
	public int getQuantidadeRegistros() {
		return 0;
	}

	/**
	 * This always ends by throwing, after writing to standard error and to the log.
	 */
	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		System.err.println("Erro - "+getClass().getName()+" : "+msg);
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);
	}
	
	/**
	 * These wrappers let the inner class report progress through this outer instance.
	 */
	protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
		atualizaProgresso(progresso, totalRegs, msg);
	}
	
	protected void atualizaProgressoInnerCazz(String msg) {
		atualizaTituloProgresso(msg);
	}
	
	public class InnerCazzDSSubReport extends DataSourceRelatorioObservable {
		
	    private Collection<Inconsistencia> dataInconsistencia = null;
	    private Iterator<Inconsistencia> iteratorInconsistencia = null;
	    private Object currentBeanInconsistencia = null;
	    private int progresso = 0;
	    protected IProvedorMensagensVep provedorMensagem;
	    private String idMsg = null;
	    
		public InnerCazzDSSubReport(List<Inconsistencia> listaInconsistencia) throws JRException{
	        // The list is copied, so later changes to the caller's list do not affect this
	        // iteration.
	        dataInconsistencia = new ArrayList<Inconsistencia>(listaInconsistencia);
	        DataSourceResultadovalidarContas.this.atualizaProgressoInnerCazz("Consultando registro...");
	        if (dataInconsistencia != null) {
	        	DataSourceResultadovalidarContas.this.atualizaProgressoInnerCazz("Total de Inconsistências: " + dataInconsistencia.size());
		        iteratorInconsistencia = dataInconsistencia.iterator();
		        // The outer descriptor must be non-null here.
		        provedorMensagem = DataSourceResultadovalidarContas.this.descritor.getConfigurador().getProvedorDeMensagens();
	        }
		}

		public boolean next() throws JRException {
			boolean hasNext = false;
			if (iteratorInconsistencia != null) {
				hasNext = iteratorInconsistencia.hasNext();
				if (hasNext){
					currentBeanInconsistencia = iteratorInconsistencia.next();
					// progresso counts the rows consumed: with 3 inconsistencies the progress goes
					// 1/3, 2/3, 3/3.
					progresso++;
					// The identifier is cached at each step and returned as the _MENSAGEM field as
					// it is, not resolved to a text.
					idMsg = ((Inconsistencia)currentBeanInconsistencia).getIdentificador();
					DataSourceResultadovalidarContas.this.atualizaProgressoInnerCazz(progresso, dataInconsistencia.size(), "Buscando registros...");
				}
			}
			return hasNext;
		}

		public Object getFieldValue(JRField field) throws JRException {
			// Every field reads the row loaded by the last next(), and unknown names give null.
			if (field.getName().equals("_NUMERO_LINHA_REGISTRO")) 
				return ((Inconsistencia) currentBeanInconsistencia).getLinhaArquivo().toString();				
			else				 			
			if (field.getName().equals("livroAuxiliarDescr")) 
				return "Livro Auxiliar: " + 
						(regI012.getCOD_HASH_AUX() != null ? regI012.getCOD_HASH_AUX() : "") + " - " + 
						(regI012.getNUM_ORD() != null ? regI012.getNUM_ORD() : "") + " - " + 
						(regI012.getNAT_LIVRO() != null ? regI012.getNAT_LIVRO() : "");
			else				 			
			if (field.getName().equals("_CONTEUDO_REGISTRO")) {
				String _CONTEUDO_REGISTRO = ((Inconsistencia) currentBeanInconsistencia).getValorRegistro();
				// Null or whitespace-only content prints as "-".
				if (_CONTEUDO_REGISTRO == null)
					_CONTEUDO_REGISTRO = "-";
				else if (_CONTEUDO_REGISTRO.trim().equals(""))
					_CONTEUDO_REGISTRO = "-";
				return _CONTEUDO_REGISTRO;
			}
			else		 		
			if (field.getName().equals("_ID_REGISTRO")) {
				Long _ID_REGISTRO = ((Inconsistencia) currentBeanInconsistencia).getIdRegistro();
				if (_ID_REGISTRO == null)
					return "-";
				return _ID_REGISTRO.toString();
			}
			else		 		
			if (field.getName().equals("_CAMPO")) {
				String _CAMPO = ((Inconsistencia) currentBeanInconsistencia).getIdentificadorCampo(); 					
				// Only an empty name becomes "-". A null name stays null, and whitespace is not
				// trimmed, unlike _CONTEUDO_REGISTRO.
				if (_CAMPO != null && _CAMPO.equals(""))
					_CAMPO = "-";
				return _CAMPO;
			}
			else		 		
			if (field.getName().equals("_MENSAGEM")) {
				return idMsg;
			}
			return null;
		}

		/**
		 * The subreport ignores paging too.
		 */
		public void habilitarPaginacao(boolean habilitar) {}

		public void setPaginaDaProximaRequisicao(long pagina) {}
	}
}
