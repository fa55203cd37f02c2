/*
 * Walks a Collection of ObservacoesEntrada_C100 beans for a Jasper report and, for each bean,
 * supplies its observation text and a fresh DataSourceSubReportEntradasAjustes built from the
 * DAO's C195 adjustment query. The public constructor stores the collection and iterator through
 * the private one and then keeps the DAO. next() advances the iterator, and getFieldValue casts
 * the current bean. moveFirst restarts iteration with a new iterator.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.ObservacoesEntrada_C100;

import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DsBeanCollection2 extends DataSourceRelatorioObservable {

	/**
	 * When this is null the iterator stays null, so next() always returns false and getRecordCount
	 * returns 0.
	 */
	private Collection data = null;
    
    private Iterator iterator = null;
    
    private Object currentBean = null;
    
    private IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada;
    
    public DsBeanCollection2(Collection beanCollection, IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada)
	{
    	this(beanCollection, true);
    	this.daoDocumentosFiscaisEntrada = daoDocumentosFiscaisEntrada;
	}
    
    
    /**
	 * Creates the data source over the given Collection of beans.
	 */
	private DsBeanCollection2(Collection beanCollection, boolean isUseFieldDescription)
	{
		data = beanCollection;
		
		if (data != null) {
			iterator = data.iterator();
		}
	}
	
    public boolean next()
	{
		boolean hasNext = false;
		
		if (iterator != null) {
			hasNext = iterator.hasNext();
        
			if (hasNext) currentBean = iterator.next();
		}
		
		return hasNext;
	}

    public Object getFieldValue(JRField field) throws JRException
	{
		Object value = null;

		if (field.getName().equals("obsLancamentoFiscal")) {
			
			value = ((ObservacoesEntrada_C100)currentBean).getObsLancamentoFiscal();
			
		} else if (field.getName().equals("DataSourceSubReportEntradasAjustes")) {
			
			try {
				// Each read of this field runs the DAO query again with the current bean's C195
				// id, giving the subreport its own ResultSet, which that data source closes when
				// its rows end.
				DataSourceSubReportEntradasAjustes ds = new DataSourceSubReportEntradasAjustes(daoDocumentosFiscaisEntrada.getAjusteDFC100(((ObservacoesEntrada_C100)currentBean).getIdRegC195()));
				
				
				value = ds;
			} catch (ExcecaoBanco e) {
				e.printStackTrace();
			}
			
		}

		
		// Any other field name yields null.
		return value;
	}


    public Collection getData()
	{
		return data;
	}
	
    /**
     * Gets the current number of records.
     * 
     * @return the number of records
     */
    public int getRecordCount()
	{
		return data == null ? 0 : data.size();
	}
	
    /**
     * Resets the cursor to before the first record.
     */
    public  void moveFirst() throws JRException
	{
    	if (data != null) {
			iterator = data.iterator();
    	}
	}

	public void habilitarPaginacao(boolean habilitar) {
		
		
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
		
	}
	


}
