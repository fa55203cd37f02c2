package br.gov.tordetra.sped.contabilpva.relatorios.v3.termodeabertuencer.datasource;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoTermoAbertuEncer;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.datasource.DataSourceTermoAbertuEncer;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.entidades.DetailsTermoAbertuEncer;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.entidades.TermoAbertuEncerV3;

import java.util.List;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Contém a implementação customizada para a construção dos datasources  
 * do relatório Termo de Abertura e Encerramento. (Utilizando dados do REG-J900)
 *
 */
public class DataSourceTermoAbertuEncerV3 extends DataSourceTermoAbertuEncer {

	public DataSourceTermoAbertuEncerV3(IDaoTermoAbertuEncer iDaoTermoAbertuEncer) {
		super(iDaoTermoAbertuEncer);
	}
	
	/**
	 * Retorna o valor do field.
	 * 
	 * Nesta implementação deve-se criar a fonte de dados específica para os detalhes do relatório
	 * (a partir dos registros I030 e J900).
	 * 
	 */
	@Override
	@SuppressWarnings({ "unchecked" })
	public Object getFieldValue(JRField field) throws JRException {
		
		// Only this field gets a data source built from the I030 and J900 records; every other
		// field is answered from fieldsValues.
		if (field.getName().equals("DataSourceMainReport")) {			
			// Any failure while reading or mapping is logged at SEVERE and then rethrown as
			// JRException, so the report fill stops instead of going on with partial data.
			try{
				List<TermoAbertuEncerV3> lTermos = 
				(List<TermoAbertuEncerV3>) 
				CustomResultSet.getListDomainEnt(new TermoAbertuEncerV3(), dao.getRegI030_RegJ900());	
				
				// Only the first record's detail list feeds the report; an empty list fails on
				// get(0) and ends up in the catch below.
				if (lTermos != null){
					
					/**
					 * Recupera a lista de detalhes contida no primeiro registro.
					 */					
					List<DetailsTermoAbertuEncer> beanCollection = lTermos.get(0).obterListDetailsTermoAbertuEncer();
										
					return new JRBeanCollectionDataSource(beanCollection);
				}
			}catch (Exception e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				throw new JRException(e);
			}
			// Reached only when the mapped list is null; the report then uses the inherited inner
			// data source.
			return new InnerCazzDSTermoAbertuEncerRegI300J900();
		}

		// Fields other than DataSourceMainReport come from the values the parent class already
		// loaded.
		return fieldsValues.get(field.getName());
	} 	
}
