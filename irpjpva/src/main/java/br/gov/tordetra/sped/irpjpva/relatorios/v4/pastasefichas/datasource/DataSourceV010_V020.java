package br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.datamodule.IDMPastasEFichas_V4;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * <p>A internal utility implementation of the JRDataSource interface. 
 * 
 */
public class DataSourceV010_V020 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource{
	/**
	 * Starts at -1 so the first next() moves to row 0; rewinding means putting it back to -1.
	 */
	private int index = -1;	
	private Entidade10Colunas entidade10 = null;
	/**
	 * Set only after getRegistroV010 succeeds; it stays null if that call throws, so the subreport
	 * branch would then fail.
	 */
	private IDMPastasEFichas_V4 dm = null;
	
	/**
	 * <p>The constructor for this bean datasource
	 * @param dm 
	 * @param idPai 
	 */	
	public DataSourceV010_V020(IDMPastasEFichas_V4 dm, String idPai)  {		
		// Its meaning lives in the parent class; all three V4 sources pass true.
		super(true);
		
		// If the load throws, entidade10 stays null and the first next() returns false,
		// ending with an empty report.
		try {
			entidade10 = dm.getRegistroV010();
			this.dm = dm; 
		} catch (IndexOutOfBoundsException e) {
			// ignorar exceções
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}		
	}
		
	/**
	 * <p>Called iteratively from inside the given JRFILL page bands in order to change the current 
	 * record pointer in the contained collection object and get a new field value, by using the
	 * {@link #getFieldValue(JRField) getFieldValue()} method.
	 * 
	 * <p>This method must be implemented properly because it also decides what 
	 * data will the report get.
	 * 
	 * @throws JRException if some error occurs while trying to move to the next record
	 * @see #getFieldValue(JRField)
	 */
	@Override
	public boolean next() throws JRException {
		// With an empty list the first call raises index to 0 and returns false, so no detail band
		// is filled.
		index++;
		if (entidade10 == null) {
			return false;
		}
		return (index < entidade10.getListaPojos().size());
	}
	
	/**
	 * <p>Used by the filling process for retrieving the field values
	 * from the current position.  The JRField object carries some 
	 * properties that can be used to know what information we want from the JavaBeans. 
	 * 
	 * <p>The JRField contains info only about the last field that is needed to be calculated.
	 * So other implementations of this method could only ignore the field info and extrapolate this 
	 * info from other sources like the field's name.
	 * 
	 * @param jrField an object encapsulating information about the report field
	 * that needs to be valuated
	 * @return the value for this field, from the current position
	 * @throws JRException an exception that will cause the report filling to fail
	 */
	@Override
	public Object getFieldValue(JRField jrField) throws JRException {
		Object value = null;
		String fieldName = jrField.getName();
		
		// Title fields read the entity header and do not depend on index, so they resolve even
		// before next() is first called.
		if ("titulo".equals(fieldName)){
			value = entidade10.getTituloRelatorio();
			
		}  else if ("tituloColuna1".equals(fieldName)){
			value = entidade10.getTituloColuna1();
			
		} else if ("tituloColuna2".equals(fieldName)){
			value = entidade10.getTituloColuna2();
			
		} else if ("tituloColuna3".equals(fieldName)){
			value = entidade10.getTituloColuna3();
			
		} else if ("tituloColuna4".equals(fieldName)){
			value = entidade10.getTituloColuna4();
			
		} else if ("tituloColuna5".equals(fieldName)){
			value = entidade10.getTituloColuna5();
			
		} else if ("tituloColuna6".equals(fieldName)){
			value = entidade10.getTituloColuna6();
			
		} else if ("tituloColuna7".equals(fieldName)){
			value = entidade10.getTituloColuna7();
			
		} else if ("tituloColuna8".equals(fieldName)){
			value = entidade10.getTituloColuna8();
			
		} else if ("tituloColuna9".equals(fieldName)){
			value = entidade10.getTituloColuna9();
			
		} else if ("tituloColuna10".equals(fieldName)){
			value = entidade10.getTituloColuna10();

			
			
			
		} else if ("conteudoColuna1".equals(fieldName)){
			// Content fields need index to point at a valid row; asked for before next() (index
			// -1) or after it returns false, get() throws IndexOutOfBoundsException.
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();
			
		} else if ("conteudoColuna2".equals(fieldName)){
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
			
		} else if ("conteudoColuna3".equals(fieldName)){
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();
			
		} else if ("conteudoColuna4".equals(fieldName)){
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();
			
		} else if ("conteudoColuna5".equals(fieldName)){
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();
			
		} else if ("conteudoColuna6".equals(fieldName)){
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();
			
		} else if ("conteudoColuna7".equals(fieldName)){
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7();
			
		} else if ("conteudoColuna8".equals(fieldName)){
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();
			
		} else if ("conteudoColuna9".equals(fieldName)){
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();
			
		} else if ("conteudoColuna10".equals(fieldName)){
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();		

			
			
			
		//DataSource do Subreport 10 Colunas	 
		} else if ("DS_subSub10Colunas".equals(fieldName)) {					
			try {
				// Each V010 row opens a new child source holding the V020 rows keyed by that row's
				// idPai; on failure the handler is called and the field returns null.
				value = new DataSource10Colunas(dm.getRegistroV020( ((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai() ));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}		
			
		} else if ("subSub10Colunas".equals(fieldName)) {
			// Gives the compiled subreport that lays out the child source returned under
			// "DS_subSub10Colunas".
			value = getSub10Colunas1SubReport();
		}

		
		// Field names that match no branch return null rather than an error.
		return value;
	}
	
	/**
	 * Does nothing: index is not reset, so a second pass after the end yields no rows.
	 */
	public void moveFirst() throws JRException {
	}

	public void habilitarPaginacao(boolean paginar) {
		
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}
}
