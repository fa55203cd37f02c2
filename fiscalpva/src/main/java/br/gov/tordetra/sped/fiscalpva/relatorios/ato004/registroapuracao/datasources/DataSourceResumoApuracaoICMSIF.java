/*
 * Data source for the ICMS apuração summary. It takes the incentivos fiscais body rows from
 * DMRegFiscalApuracaoIF and exposes them, wrapped in a JRBeanCollectionDataSource, together with
 * the body subreport template.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.datasources;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.EnumRelatoriosAtoCotepe004;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.icms.incentivosfiscais.datamodule.DMRegFiscalApuracaoIF;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DataSourceResumoApuracaoICMSIF extends DataSourceRelatorioApuracao {

	private DMRegFiscalApuracaoIF dm;
	
	private JasperReport corpoDoRelatorio;
	
	/**
	 * Own copy of the flag, because the superclass field is private. While it is false, every
	 * field resolves to null.
	 */
	private boolean exiteRegistroParaExibir;
	
	public DataSourceResumoApuracaoICMSIF(DMRegFiscalApuracaoIF dm) {
		
		super(dm.existeApuracaoICMSIF());
		
		exiteRegistroParaExibir = dm.existeApuracaoICMSIF();
		
		this.dm = dm;
		
		corpoDoRelatorio  = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_CORPO_RELATORIO.getRelatorio();
		
	}
	
	@Override
	public Object getFieldValue(JRField jrField) throws JRException {

		Object value = null;

		if(exiteRegistroParaExibir){
			
			String fieldName = jrField.getName();
	
			if ("DataSourceCorpoDoRelatorio".equals(fieldName) ) {
	
				try {
					
					// A new bean collection data source is built each time this field is
					// requested, so every read starts at the first row. Any exception is rethrown
					// as JRException through tratarExcecaoBanco.
					value = new JRBeanCollectionDataSource(dm.getListaCorpoRelatorioIncentivosFiscais());
					
				} catch (Exception e) {
					e.printStackTrace();
					tratarExcecaoBanco(e, "");
				}
				
			} else if ("CorpoDoRelatorio".equals(fieldName)) {
	
				value = corpoDoRelatorio;
	
			} 
		}

		return value;
	}

	public void habilitarPaginacao(boolean valor) {
		
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pageIndex) {
		
		
	}

}
