/*
 * Supplies a JasperReports report with its compiled sub-report designs and a one-row cursor, and
 * leaves field values to subclasses. Field initializers and the constructor together fetch every
 * sub-report from EnumRelatorios once per instance. The getters then hand those same objects out
 * so the report can bind each nested layout. next advances a private index that is never reset, so
 * an instance serves a single pass, and subclasses implement getFieldValue to answer for that one
 * row. The static semFilhos helper, fed through the ConsultaFilhos callback, lets subclasses test
 * a list of parent rows against a child query, and database errors reaching tratarExcecaoBanco are
 * logged and rethrown as JRException.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import java.util.List;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Declared abstract because getFieldValue has no body here, so a concrete subclass must supply it
 * and may call the protected semFilhos helper.
 */
public abstract class ProvedorReportsPastasEFichas extends DataSourceRelatorioObservable {
	
	/**
	 * Starts at -1 so that the first next() call moves it to 0, the only position at which next()
	 * answers true.
	 */
	private int index = -1;
	/**
	 * Sub-reports assigned here come from field initializers, which run right after super()
	 * returns and before the constructor body assigns the rest. Either way, every sub-report field
	 * below is filled once for each new instance.
	 */
	private JasperReport subReport5Colunas = EnumRelatorios.SUB_5_COLUNAS_FICHAS.getRelatorio();
	private JasperReport subReport10Colunas = EnumRelatorios.SUB_10_COLUNAS_FICHAS.getRelatorio();
	private JasperReport subReport10J051_3Colunas = EnumRelatorios.SUB_J051_3COLUNAS.getRelatorio();
	private JasperReport subReportL100P10010Colunas = EnumRelatorios.SUB_REPORT_L100_P100_10_COLUNAS.getRelatorio();
	private JasperReport subReportL100P10010ColunasP150 = EnumRelatorios.SUB_REPORT_L100_P100_10_COLUNAS_P150.getRelatorio();
	private JasperReport subReportDesignRegistro0930;
	private JasperReport subReport15Colunas;
	private JasperReport subReport20Colunas;
	private JasperReport subReport30Colunas;
	private JasperReport subReport45Colunas;
	private JasperReport subReport20ColunasHorizontal;
	private JasperReport subReportDesign14Colunas;
	private JasperReport subReportDesignRegistro0010;
	private JasperReport subReport0010;
	private JasperReport sub10Colunas1SubReport;
	private JasperReport sub10Colunas1SubReportM030;
	private JasperReport subM300_M350_3SubReport;
	private JasperReport sub10ColunasComGroupHeader;
	private JasperReport subReportRegistroX300X320;
	private JasperReport sub10Colunas1SubReportV030;
	private JasperReport subM300_M350_10Colunas1SubReport;
	private JasperReport subDesignJ05010Colunas1SubReport;
	private JasperReport sub10Colunas3SubReport;
	private JasperReport sub20Colunas1SubReport;
	private JasperReport sub10CDV2ou3Deslocamentos;
	private JasperReport sub5ColunasCDVDescricaoTerceiraColuna;
	private JasperReport sub5ColunasCDVDescricaoSegundaColuna;
	private JasperReport sub3ColunasComSub;
	private JasperReport sub2ColunasComSub;
	private JasperReport sub10ColunasDescricaoTerceiraColuna = EnumRelatorios.SUB_10_COLUNAS_DESCRICAO_TERCEIRA_COLUNA.getRelatorio();
	private JasperReport sub10Colunas7SubReport;
	private JasperReport subReportDesignRegistroW100;
	private JasperReport subReportDesignRegistroW200;
	private JasperReport subReportDesignRegistroW250;
	private JasperReport subReportDesignRegistroW200_W250;
	private JasperReport subReportDesignRegistroW300;
	private JasperReport subReportDesignRegistroM510;
	/**
	 * Set only by the constructor and read only by next().
	 */
	private boolean existeRegistroParaExibir;

	
	/**
	 * Fetches the remaining sub-report designs from EnumRelatorios, so building an instance costs
	 * one getRelatorio call per sub-report whether or not the report uses it.
	 */
	public ProvedorReportsPastasEFichas(boolean exiteRegistroParaExibir) {
		super();		
		subReport15Colunas = EnumRelatorios.SUB_15_COLUNAS_FICHAS.getRelatorio();
		subReport20Colunas = EnumRelatorios.SUB_20_COLUNAS_FICHAS.getRelatorio();
		subReport20ColunasHorizontal = EnumRelatorios.SUB_20_COLUNAS_HORIZONTAL_FICHAS.getRelatorio();
		subReportDesign14Colunas = EnumRelatorios.DESIGN_14_COLUNAS.getRelatorio();
		subReportDesignRegistro0010 = EnumRelatorios.DESIGN_REGISTRO_0010.getRelatorio();
		subReport30Colunas = EnumRelatorios.SUB_30_COLUNAS_FICHAS.getRelatorio();
		subReport45Colunas = EnumRelatorios.SUB_45_COLUNAS_FICHAS.getRelatorio();
		sub10Colunas1SubReport = EnumRelatorios.SUB_10_COLUNAS_1_SUBREPORT.getRelatorio();
		sub10Colunas1SubReportM030 = EnumRelatorios.SUB_10_COLUNAS_1_SUBREPORT_M030.getRelatorio();
		subM300_M350_3SubReport = EnumRelatorios.SUB_M300_M350_COM_3_SUBREPORT.getRelatorio();
		sub10ColunasComGroupHeader = EnumRelatorios.SUB_10_COLUNAS_COM_GROUP_HEADER.getRelatorio();
		sub10Colunas1SubReportV030 = EnumRelatorios.SUB_10_COLUNAS_1_SUBREPORT_V030.getRelatorio();
		subM300_M350_10Colunas1SubReport = EnumRelatorios.SUB_M300_M350_10_COLUNAS_1_SUBREPORT.getRelatorio();
		subDesignJ05010Colunas1SubReport = EnumRelatorios.DESIGN_REGISTRO_J050_10_COLUNAS_1_SUBREPORT.getRelatorio();
		sub10Colunas3SubReport = EnumRelatorios.SUB_10_COLUNAS_3_SUBREPORT.getRelatorio();
		sub20Colunas1SubReport = EnumRelatorios.SUB_20_COLUNAS_1_SUBREPORT.getRelatorio();
		sub10CDV2ou3Deslocamentos = EnumRelatorios.SUB_10_CDV_2_OU_3_DESLOCAMENTOS.getRelatorio();
		sub5ColunasCDVDescricaoTerceiraColuna = EnumRelatorios.SUB_5_COLUNAS_CDV_DESCRICAO_TERCEIRA_COLUNA.getRelatorio();
		sub5ColunasCDVDescricaoSegundaColuna= EnumRelatorios.SUB_5_COLUNAS_CDV_DESCRICAO_SEGUNDA_COLUNA.getRelatorio();
		sub10Colunas7SubReport = EnumRelatorios.SUB_10_COLUNAS_7_SUBREPORT.getRelatorio();
		sub3ColunasComSub = EnumRelatorios.SUB_3_COLUNAS_COM_SUB.getRelatorio();
		sub2ColunasComSub = EnumRelatorios.SUB_2_COLUNAS_COM_SUB.getRelatorio();
		subReportDesignRegistroW100 = EnumRelatorios.DESIGN_REGISTRO_W100.getRelatorio();
		subReportDesignRegistroW200 = EnumRelatorios.DESIGN_REGISTRO_W200.getRelatorio();
		subReportDesignRegistroW250 = EnumRelatorios.DESIGN_REGISTRO_W250.getRelatorio();
		subReportDesignRegistroW200_W250 = EnumRelatorios.DESIGN_REGISTRO_W200_W250.getRelatorio();
		subReportDesignRegistroW300 = EnumRelatorios.DESIGN_REGISTRO_W300.getRelatorio();
		subReportDesignRegistro0930 = EnumRelatorios.DESIGN_REGISTRO_0930.getRelatorio();
		subReportDesignRegistroM510 = EnumRelatorios.DESIGN_REGISTRO_M510.getRelatorio();
		subReport0010 = EnumRelatorios.SUB_0010.getRelatorio();
		subReportRegistroX300X320 = EnumRelatorios.SUB_X300_X320.getRelatorio();
		
		this.existeRegistroParaExibir = exiteRegistroParaExibir;
	}
	
	/**
	 * Supplies the value of one report field for the row that next() has just accepted, and
	 * subclasses decide what that value is.
	 */
	public abstract Object getFieldValue(JRField fld) throws JRException;	
	
	/**
	 * This getter and all the getters below return the JasperReport object fetched at
	 * construction, so every caller of one instance gets the same object on each call.
	 */
	public JasperReport getSubReport5Colunas() {
		return subReport5Colunas;
	}

	public JasperReport getSubReport10Colunas() {
		return subReport10Colunas;
	}
	
	public JasperReport getJ051SubReport3Colunas() {
		return subReport10J051_3Colunas;
	}

	public JasperReport getSubReportL100P10010Colunas() {	
		return subReportL100P10010Colunas;
	}	
	

	public JasperReport getSubReportL100P10010ColunasP150() {
		return subReportL100P10010ColunasP150;
	}

	public JasperReport getSubReportReg0010() {
		return subReport0010;
	}	
	
	
	public JasperReport getSubReportRegX300X320() {
		return subReportRegistroX300X320;
	}
	

	public JasperReport getSubReport15Colunas() {
		return subReport15Colunas;
	}

	public JasperReport getSubReport30Colunas() {
		return subReport30Colunas;
	}

	public JasperReport getSubReport45Colunas() {
		return subReport45Colunas;
	}

	public JasperReport getSubReport20Colunas() {
		return subReport20Colunas;
	}

	public JasperReport getSubReport20ColunasHorizontal() {
		return subReport20ColunasHorizontal;
	}

	public JasperReport getSubReportDesign14Colunas() {
		return subReportDesign14Colunas;
	}

	public JasperReport getSubReportDesignRegistro0010() {
		return subReportDesignRegistro0010;
	}

	public JasperReport getSub10Colunas1SubReport(){
		return sub10Colunas1SubReport;
	}

	public JasperReport getSub10Colunas1SubReportM030(){
		return sub10Colunas1SubReportM030;
	}

	public JasperReport getM300_M350_3SubReport(){
		return subM300_M350_3SubReport;
	}

	public JasperReport getSub10ColunasComGroupHeader(){
		return sub10ColunasComGroupHeader;
	}

	public JasperReport getSub10Colunas1SubReport_V030(){
		return sub10Colunas1SubReportV030;
	}

	public JasperReport getM300_M350_Sub10Colunas1SubReport(){
		return subM300_M350_10Colunas1SubReport;
	}

	public JasperReport getSubDesignJ05010Colunas1SubReport(){
		return subDesignJ05010Colunas1SubReport;
	}

	public JasperReport getSub10Colunas3SubReport(){
		return sub10Colunas3SubReport;
	}

	public JasperReport getSub20Colunas1SubReport(){
		return sub20Colunas1SubReport;
	}

	public JasperReport getSub10CDV2ou3Deslocamentos(){
		return sub10CDV2ou3Deslocamentos;
	}

	public JasperReport getSub5ColunasCDVDescricaoTerceiraColuna(){
		return sub5ColunasCDVDescricaoTerceiraColuna;
	}
	
	public JasperReport getSub5ColunasCDVDescricaoSegundaColuna(){
		return sub5ColunasCDVDescricaoSegundaColuna;
	}	
	
	public JasperReport getSub10ColunasDescricaoTerceiraColuna(){
		return sub10ColunasDescricaoTerceiraColuna;
	}

	public JasperReport getSub3ColunasComSub(){
		return sub3ColunasComSub;
	}

	public JasperReport getSub2ColunasComSub(){
		return sub2ColunasComSub;
	}

	public JasperReport getSubReportDesignRegistroW100() {
		return subReportDesignRegistroW100;
	}

	public JasperReport getSubReportDesignRegistroW200() {
		return subReportDesignRegistroW200;
	}

	public JasperReport getSubReportDesignRegistroW250() {
		return subReportDesignRegistroW250;
	}

	public JasperReport getSubReportDesignRegistroW200_W250() {
		return subReportDesignRegistroW200_W250;
	}

	public JasperReport getSubReportDesignRegistroW300() {
		return subReportDesignRegistroW300;
	}

	public JasperReport getSubReportDesignRegistro0930() {
		return subReportDesignRegistro0930;
	}
	
	public JasperReport getSub10Colunas7SubReport(){
		return sub10Colunas7SubReport;
	}
	public JasperReport getSubReportDesignRegistroM510() {
		return subReportDesignRegistroM510;
	}

	/**
	 * Logs the class name and the message to standard error with the stack trace, then wraps the
	 * cause in a JRException that carries the cause's own message. The failure therefore reaches
	 * the caller instead of being swallowed.
	 */
	@Override
	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
		System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}

	/**
	 * Returns true on the first call only. Over calls one to three, index goes from -1 to 0, 1 and
	 * 2, giving true, false and false. With either value of existeRegistroParaExibir the first
	 * call is the only true one, so each instance offers exactly one row.
	 */
	public boolean next() throws JRException {
		// The increment comes before both tests, so index counts calls even after false has been
		// returned.
		index++;

		//Sem registros para exibir, a pagina e exibida uma unica vez.
		if(!existeRegistroParaExibir && index == 0) {
			return true;
		}

		//Retornar true caso deva repetir o cabeçalho e o detalhe novamente.
		if(existeRegistroParaExibir && index < 1){
			return true;
		}else{
			return false;
		}
	}

	/** Consulta os filhos de um registro pai pelo seu idPai. */
	protected interface ConsultaFilhos {
		List<?> filhos(String idPai) throws Exception;
	}

	/**
	 * true quando há registros pais e nenhum deles tem filhos na consulta: o relatório fica então
	 * sem as linhas dos pais. Uma lista vazia de pais dá false e fica como está.
	 */
	protected static boolean semFilhos(List<pojo10Colunas> pais, ConsultaFilhos consulta) throws Exception {
		// Stops at the first parent whose query returns a non-empty list, so later parents are
		// never queried. For parents A and B where A has one child, the result is false after a
		// single query; when both are empty it costs two queries and returns true. Any exception
		// from the query propagates unchanged, and a null pais list fails in the for-each.
		for (pojo10Colunas pai : pais)
			if (!consulta.filhos(pai.getIdPai()).isEmpty())
				return false;
		// Reached only when no parent had children; the emptiness check makes an empty list give
		// false, since the loop never ran.
		return !pais.isEmpty();
	}
}
