package br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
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
public class DataSourceV010_V030_V100 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {
	private int index = -1;	
	private Entidade10Colunas entidade10 = null;
	private IDMPastasEFichas_V4 dm = null;
	
	/**
	 * <p>The constructor for this bean datasource
	 * @param dm 
	 * @param idPai 
	 */	
	public DataSourceV010_V030_V100(IDMPastasEFichas_V4 dm, String idPai)  {		
		super(true);
		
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
		// Same cursor rule as the other sources: index -1 becomes 0 on the first call, and false
		// means the V010 register is missing or its list is exhausted.
		index++;
		return (entidade10 != null && index < entidade10.getListaPojos().size());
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

			
			
			
		//DataSource do Subreport V030/V100	 
		} else if ("DS_subSub10Colunas".equals(fieldName)) {					
			try {
				// Passes this row's idPai so the child source loads only the V030 registers of
				// that V010 row; that source then chains on to V100.
				value = new DataSourceV030_V100(dm, ((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai());
				
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}		
			
		} else if ("subSub10Colunas".equals(fieldName)) {
			// Gives the V030 subreport layout, which must match the fields served by
			// DataSourceV030_V100.
			value = getSub10Colunas1SubReport_V030();
		}

		
		return value;
	}
	
	/**
	 * Empty body, so rewinding has no effect; the report engine must not count on replaying this
	 * source.
	 */
	public void moveFirst() throws JRException {
	}

	public void habilitarPaginacao(boolean paginar) {
		
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}
	
	/**
	 * Implementa o método da interface IDatasourceCampoDescritivo.
	 * Retorna o conteúdo seguido da descrição do período correspondente, ou vazio se não houver conteúdo.
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		String descricao = "";
		// The lookup is skipped for null, but an empty string still goes to
		// getDescricaoPeloCodigo; its result is then thrown away by the check below.
		if (conteudo != null) {			
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		}
		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
	}
}
