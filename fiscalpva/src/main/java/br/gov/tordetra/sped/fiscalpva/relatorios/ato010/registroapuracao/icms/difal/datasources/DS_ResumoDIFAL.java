package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.icms.difal.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceRelatorioApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosAtoCotepe010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.icms.difal.datamodule.DMDIFAL;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Gera o relatório do ResumoDIFAL
 * 
 * setPaginaDaProximaRequisicao(long) não possui ação nesta classe
 * habilitarPaginacao(boolean) não possui ação nesta classe
 * 
 */

public class DS_ResumoDIFAL extends DataSourceRelatorioApuracao {
	/** Variável de acesso aos dados do bando de dados. */
	private DMDIFAL dm;
	private JasperReport corpoDoRelatorio;
	/** Variável para indicara que existe registro de apuração a ser exibido. */
	private boolean exiteRegistroParaExibir;

	/**
	 * Same gating as the DIFAL report: the superclass receives the flag for next(), and this copy
	 * decides whether fields are filled.
	 */
	public DS_ResumoDIFAL(DMDIFAL dm) {
		super(dm.existeApuracaoDIFAL());
		exiteRegistroParaExibir = dm.existeApuracaoDIFAL();
		this.dm = dm;
		corpoDoRelatorio = EnumRelatoriosAtoCotepe010.DIFALCORPORELATORIO.getRelatorio();
	}

	/**
	 * Método responsável por disponibilizar os dados da coleção informada da consulta efetuada para o preenchimento do relatório. A cada chamada do método next(), o JasperReport acessa um novo elemento e o
	 * fornece ao JasperReport, até atingir o tamanho da coleção.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();
		// Only the body subreport and its data source are provided; every other field name returns
		// null.
		if (exiteRegistroParaExibir) {
			if ("DataSourceDIFALCorpoDoRelatorio".equals(fieldName)) {
				try {
					// A new bean data source is built on each request, so each call reads the list
					// from the data module again.
					value = new JRBeanCollectionDataSource(dm.getListaCorpoRelatorioDifal());
				} catch (ExcecaoBanco e) {
					this.tratarExcecaoBanco(e, "DataSourceDIFALCorpoDoRelatorio");
				}
			} else if ("DIFALCorpoDoRelatorio".equals(fieldName)) {
				value = corpoDoRelatorio;
			}
		}
		return value;
	}

	@Override
	public void setPaginaDaProximaRequisicao(long novoValor) {
	}

	public void habilitarPaginacao(boolean pag) {

	}
}
