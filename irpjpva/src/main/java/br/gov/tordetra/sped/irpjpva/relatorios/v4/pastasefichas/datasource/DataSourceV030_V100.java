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
public class DataSourceV030_V100 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource{
	/**
	 * Row cursor over the V030 list; -1 means before the first row.
	 */
	private int index = -1;	
	private Entidade10Colunas entidade10 = null;
	private IDMPastasEFichas_V4 dm = null;
	
	/**
	 * <p>The constructor for this bean datasource
	 * @param dm 
	 * @param idPai 
	 */	
	public DataSourceV030_V100(IDMPastasEFichas_V4 dm, String idPai)  {		
		// Same parent setup as the V010 sources.
		super(true);
		
		try {
			// Loads only the V030 registers under the idPai given by the parent row; if this
			// throws, entidade10 stays null and next() fails.
			entidade10 = dm.getRegistroV030(idPai);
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
		// With an empty V030 list the first call returns false and the nested band prints nothing
		// for that parent.
		index++;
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
			// Valid only while next() last returned true; otherwise index is outside the list.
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
				// The leaf level: V100 rows for this V030 row, built as a plain ten-column source
				// with no deeper subreport.
				value = new DataSource10Colunas(dm.getRegistroV100(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}		
			
		} else if ("subSub10Colunas".equals(fieldName)) {
			// The V100 level uses a layout of five columns with a description in the third, even
			// though the source offers ten content fields.
			value = getSub5ColunasCDVDescricaoTerceiraColuna();
		}

		
		return value;
	}
	
	/**
	 * Does nothing, so the source cannot be replayed; build a new instance for each parent row
	 * instead.
	 */
	public void moveFirst() throws JRException {
	}

	public void habilitarPaginacao(boolean paginar) {
		
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}	
}
