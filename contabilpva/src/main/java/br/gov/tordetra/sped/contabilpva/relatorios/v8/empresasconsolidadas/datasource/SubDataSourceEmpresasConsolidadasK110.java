/*
 * Walks the K110 rows that belong to one K100 row and hands out the next nesting level. The
 * constructor runs the query at once with the given K100 ID, converts the result to
 * SubEmpresasConsolidadasK110 beans and sets up the iterator. next() advances through the beans
 * with progress updates. For each K110 row, getFieldValue returns either the K115 subreport
 * template or a new K115 source keyed by the row's getIdK110, so the same DAO is passed down from
 * K100 to K115.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoEmpresasConsolidadas;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.entidades.SubEmpresasConsolidadasK110;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class SubDataSourceEmpresasConsolidadasK110 extends DataSourceRelatorioObservable {

	private IDaoEmpresasConsolidadas daoEmpresasConsolidadas;
	private Collection<SubEmpresasConsolidadasK110> dataK110 = null;
	private Iterator<SubEmpresasConsolidadasK110> iteratorDataRegK110 = null;
	private Object currentBeanRegK110 = null;
	private int progressok110 = 0;

	public SubDataSourceEmpresasConsolidadasK110(IDaoEmpresasConsolidadas daoEmpresasConsolidadas, String parametroIDK100)
			throws JRException {
		atualizaProgressoK110("Consultando registro K110 no banco de dados...");
		// Kept so that the K115 sources built later in getFieldValue can query with the same DAO.
		this.daoEmpresasConsolidadas = daoEmpresasConsolidadas;
		try {
			dataK110 = CustomResultSet.getListDomainEnt(new SubEmpresasConsolidadasK110(), daoEmpresasConsolidadas.getEmpConsolidadasEventoSocietarioK110(parametroIDK100));
		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			// tratarExcecao always throws, so a failed query aborts construction and the K100
			// field lookup that created this source fails with a JRException.
			tratarExcecao(e, "Erro ao obter registros do banco");
		}
		
		// A null result leaves the iterator null, so next() returns false at once and the
		// subreport is empty rather than failing.
		if (dataK110 != null) {
			atualizaProgressoK110("Total de registros encontrado(s): " + dataK110.size());
			iteratorDataRegK110 = dataK110.iterator();
		}
	}

	@Override
	public boolean next() throws JRException {
		boolean hasNext = false;
		if (iteratorDataRegK110 != null) {
			hasNext = iteratorDataRegK110.hasNext();
			if (hasNext) {
				currentBeanRegK110 = iteratorDataRegK110.next();
				progressok110++;
				// Example: with 5 K110 rows, the second call reports progress 2 of 5. The counter
				// belongs to each instance, so every K100 row starts again at 0.
				atualizaProgressoK110(progressok110, dataK110.size(), "Buscando registros...");
			}
		}
		return hasNext;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
	    if(field.getName().equals("fieldSubReportK115")){
	        return EnumRelatorios.SUB_EMP_CONSOLIDADAS_K115.getRelatorio();
        }else if(field.getName().equals("DataSourceDetalheEmpresaK115")){
            // Uses the bean from the latest next(), so this field must be read only after a
            // successful next().
            return new SubDataSourceEmpresasConsolidadasK115(daoEmpresasConsolidadas, ((SubEmpresasConsolidadasK110)currentBeanRegK110).getIdK110());
        }        
		// Any other field is read from the current K110 bean by the superclass helper.
		return getFieldValue(currentBeanRegK110, field);
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}
	
	
	/**
	 * Logs at SEVERE and always throws a JRException wrapping the cause's message.
	 */
	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);
	}

    protected void atualizaProgressoK110(Integer progresso, Integer totalRegs, String msg) {
        atualizaProgresso(progresso, totalRegs, msg);        
    }

    protected void atualizaProgressoK110(String msg) {
        atualizaTituloProgresso(msg);
    }

}
