/*
 * Data source for the version 4 DRE report. It differs from its parent only in the main-report
 * field, which yields the parent's J150 inner data source typed to DreREGJ150V4 so that rows carry
 * the version 4 fields. Every other field is read from fieldsValues.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v4.demonscontabil.dre.datasource;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDre;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.dre.datasource.DataSourceDRE;
import br.gov.tordetra.sped.contabilpva.relatorios.v4.demonscontabil.dre.entidades.DreREGJ150V4;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDREV4 extends DataSourceDRE {
	
	public DataSourceDREV4(IDaoDre iDaoDRE ,IParametroPesquisa parametroPesquisa) {
		super(iDaoDRE,parametroPesquisa);
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		
		if (field.getName().equals("DataSourceMainReport")) {
			// A new inner data source is created each time this field is requested.
			return new DataSourceDRE.InnerCazzDSBalancoPatrimonialRegJ150<DreREGJ150V4>(DreREGJ150V4.class);
		}

		return fieldsValues.get(field.getName());
	} 		
}
