/*
 * Supplies the rows of a JasperReports sub-report from a collection of SubEmpresasConsolidadasK115
 * beans. The collection is loaded once, in the constructor, from the DAO query for a single K110
 * id. After that, the report engine calls next to advance an iterator over the collection and
 * getFieldValue to read fields of the bean that next selected. Each step reports progress through
 * the inherited progress methods. A failed load surfaces as a JRException from the constructor.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoEmpresasConsolidadas;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.entidades.SubEmpresasConsolidadasK115;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class SubDataSourceEmpresasConsolidadasK115 extends DataSourceRelatorioObservable {
	
	private Collection<SubEmpresasConsolidadasK115> dataK115 = null;
	
	private Iterator<SubEmpresasConsolidadasK115> iteratorDataRegK115 = null;
	
	private Object currentBeanRegK115 = null;
	
	/**
	 * Count of rows handed out so far. Together with the collection size it forms the progress
	 * fraction; for example, the third successful next over 10 rows reports 3 of 10.
	 */
	private int progressok110 = 0;
	
	public SubDataSourceEmpresasConsolidadasK115(IDaoEmpresasConsolidadas daoEmpresasConsolidadas, String idParametroK110) throws JRException{
		atualizaProgressoK110("Consultando registro K110 no banco de dados...");	
		try {
			dataK115 = CustomResultSet.getListDomainEnt(new SubEmpresasConsolidadasK115(), daoEmpresasConsolidadas.getEventoSocietarioDetalheEmpresasK115(idParametroK110));
		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(),e);
			// tratarExcecao rethrows as JRException, so a failed query aborts construction instead
			// of leaving a source with no rows.
			tratarExcecao(e, "Erro ao obter registros do banco");
		}
		// If the load returns null without throwing, the iterator stays null and next reports no
		// rows.
		if (dataK115!=null){
			atualizaProgressoK110("Total de registros encontrado(s): "+ dataK115.size());
			iteratorDataRegK115 = dataK115.iterator();
		}
	}
	
	@Override
	public boolean next() throws JRException {		
		boolean hasNext = false;
		if (iteratorDataRegK115!=null) {
			hasNext = iteratorDataRegK115.hasNext();
			if(hasNext) {
				currentBeanRegK115 = iteratorDataRegK115.next();
				progressok110 += 1;
				atualizaProgressoK110(progressok110, dataK115.size(), "Buscando registros...");
			}
		}
		return hasNext;
	}
	
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Reads from the bean last returned by next, which is still null before the first call to
		// next.
		return getFieldValue(currentBeanRegK115, field);
	}
	
	@Override
	public void habilitarPaginacao(boolean habilitar) {
		// Não implementado
	}
	
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		// Não implementado
	}
	
	@Override
	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(),e);
		throw new JRException(e.getMessage(), e);
	}
	
	protected void atualizaProgressoK110(Integer progresso, Integer totalRegs, String msg) {
		atualizaProgresso(progresso, totalRegs, msg);
	}
	
	protected void atualizaProgressoK110(String msg) {
		atualizaTituloProgresso(msg);
	}
}
