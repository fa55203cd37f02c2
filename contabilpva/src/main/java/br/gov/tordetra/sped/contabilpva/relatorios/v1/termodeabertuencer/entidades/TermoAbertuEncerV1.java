/*
 * Holds the values of an opening term (I030) and a closing term (J900) as plain strings, along
 * with fixed report labels for most of them, and turns them into the ordered rows of a report.
 * Callers fill the object through its setters and then call obterListDetailsTermoAbertuEncer. That
 * method emits a subtitle row for each term, followed by label/value rows, and sends the CNPJ and
 * the date values through Formatador on the way. The labels are static, so every instance shares
 * them. The one exception is the label for the exercício social closing date, which each instance
 * owns and may replace.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.entidades;

import br.gov.tordetra.comum.util.Formatador;

import java.util.ArrayList;
import java.util.List;

public class TermoAbertuEncerV1 {
	
	// I030
	private String i030_DNRC_ABERT;
	/**
	 * Each *_LabelReport is private and static and pairs with the value field below it. Code
	 * outside this class, including subclasses, reads these labels only through the static getters
	 * further down.
	 */
	private static String i030_NUM_ORD_LabelReport = "Número de Ordem"; 
	private String i030_NUM_ORD;
	private static String i030_NAT_LIVR_LabelReport = "Natureza do Livro"; 
	private String i030_NAT_LIVR;
	private static String i030_QTD_LIN_LabelReport = "Quantidade total de linhas do arquivo digital"; 
	private String i030_QTD_LIN;
	private static String i030_NOME_LabelReport = "Nome Empresarial"; 
	private String i030_NOME;
	private static String i030_NIRE_LabelReport = "NIRE"; 
	private String i030_NIRE;
	private static String i030_CNPJ_LabelReport = "CNPJ"; 
	private String i030_CNPJ;
	private static String i030_DT_ARQ_LabelReport = "Data do arquivamento dos atos constitutivos"; 
	private String i030_DT_ARQ;
	private static String i030_DT_ARQ_CONV_LabelReport = "Data de arquivamento do ato de conversão de sociedade simples em sociedade empresária"; 
	private String i030_DT_ARQ_CONV;
	private static String i030_DESC_MUN_LabelReport = "Município"; 
	private String i030_DESC_MUN;
	/**
	 * Unlike its neighbours, this label is an instance field with a setter, so one object can show
	 * different text for this row without affecting the others. This is also why its getter is not
	 * static.
	 */
	private String i030_DT_EX_SOCIAL_LabelReport = "Data de encerramento do exercício social"; 
	private String i030_DT_EX_SOCIAL;
	private static String i030_NOME_AUDITOR_LabelReport =  "Nome do Auditor independente"; 
	private String i030_NOME_AUDITOR;
	private static String i030_COD_CVM_AUDITOR_LabelReport =  "Registro do auditor independente na CVM"; 
	private String i030_COD_CVM_AUDITOR;
	
	// J900
	private String j900_DNRC_ENCER; 
	private static String j900_NUM_ORD_LabelReport = "Número de ordem"; 
	private String j900_NUM_ORD;
	private static String j900_NAT_LIVRO_LabelReport =  "Natureza do Livro"; 
	private String j900_NAT_LIVRO;
	private static String j900_NOME_LabelReport =  "Nome Empresarial"; 
	private String j900_NOME;
	private static String j900_QTD_LIN_LabelReport = "Quantidade total de linhas do arquivo digital";
	private String j900_QTD_LIN;
	private static String j900_DT_INI_ESCR_LabelReport = "Data de inicio";
	private String j900_DT_INI_ESCR;
	private static String j900_DT_FIN_ESCR_LabelReport = "Data de término";
	private String j900_DT_FIN_ESCR;
	
	// I030
	
	public String getI030_DNRC_ABERT() {
		// This value has no label of its own: obterListDetailsTermoAbertuEncer shows it as the
		// text of the opening section's subtitle row.
		return i030_DNRC_ABERT;
	}
	public void setI030_DNRC_ABERT(String i030_DNRC_ABERT) {
		this.i030_DNRC_ABERT = i030_DNRC_ABERT;
	}
	public String getI030_NUM_ORD() {
		return i030_NUM_ORD;
	}
	public void setI030_NUM_ORD(String i030_NUM_ORD) {
		this.i030_NUM_ORD = i030_NUM_ORD;
	}
	public String getI030_NAT_LIVR() {
		return i030_NAT_LIVR;
	}
	public void setI030_NAT_LIVR(String i030_NAT_LIVR) {
		this.i030_NAT_LIVR = i030_NAT_LIVR;
	}
	public String getI030_QTD_LIN() {
		return i030_QTD_LIN;
	}
	public void setI030_QTD_LIN(String i030_QTD_LIN) {
		this.i030_QTD_LIN = i030_QTD_LIN;
	}
	public String getI030_NOME() {
		return i030_NOME;
	}
	public void setI030_NOME(String i030_NOME) {
		this.i030_NOME = i030_NOME;
	}
	public String getI030_NIRE() {
		return i030_NIRE;
	}
	public void setI030_NIRE(String i030_NIRE) {
		this.i030_NIRE = i030_NIRE;
	}
	public String getI030_CNPJ() {
		return i030_CNPJ;
	}
	public void setI030_CNPJ(String i030_CNPJ) {
		this.i030_CNPJ = i030_CNPJ;
	}
	public String getI030_DT_ARQ() {
		return i030_DT_ARQ;
	}
	public void setI030_DT_ARQ(String i030_DT_ARQ) {
		this.i030_DT_ARQ = i030_DT_ARQ;
	}
	public String getI030_DT_ARQ_CONV() {
		return i030_DT_ARQ_CONV;
	}
	public void setI030_DT_ARQ_CONV(String i030_DT_ARQ_CONV) {
		this.i030_DT_ARQ_CONV = i030_DT_ARQ_CONV;
	}
	public String getI030_DESC_MUN() {
		return i030_DESC_MUN;
	}
	public void setI030_DESC_MUN(String i030_DESC_MUN) {
		this.i030_DESC_MUN = i030_DESC_MUN;
	}
	
	
	// J900
	public String getJ900_DNRC_ENCER() {
		// Used only as the text of the closing section's subtitle row, so it has no label.
		return j900_DNRC_ENCER;
	}
	public void setJ900_DNRC_ENCER(String j900_DNRC_ENCER) {
		this.j900_DNRC_ENCER = j900_DNRC_ENCER;
	}
	public String getJ900_NUM_ORD() {
		return j900_NUM_ORD;
	}
	public void setJ900_NUM_ORD(String j900_NUM_ORD) {
		this.j900_NUM_ORD = j900_NUM_ORD;
	}
	public String getJ900_NAT_LIVRO() {
		return j900_NAT_LIVRO;
	}
	public void setJ900_NAT_LIVRO(String j900_NAT_LIVRO) {
		this.j900_NAT_LIVRO = j900_NAT_LIVRO;
	}
	public String getJ900_NOME() {
		return j900_NOME;
	}
	public void setJ900_NOME(String j900_NOME) {
		this.j900_NOME = j900_NOME;
	}
	public String getJ900_QTD_LIN() {
		return j900_QTD_LIN;
	}
	public void setJ900_QTD_LIN(String j900_QTD_LIN) {
		this.j900_QTD_LIN = j900_QTD_LIN;
	}
	public String getJ900_DT_INI_ESCR() {
		return j900_DT_INI_ESCR;
	}
	public void setJ900_DT_INI_ESCR(String j900_DT_INI_ESCR) {
		this.j900_DT_INI_ESCR = j900_DT_INI_ESCR;
	}
	public String getJ900_DT_FIN_ESCR() {
		return j900_DT_FIN_ESCR;
	}
	public void setJ900_DT_FIN_ESCR(String j900_DT_FIN_ESCR) {
		this.j900_DT_FIN_ESCR = j900_DT_FIN_ESCR;
	}
	/**
	 * @return the i030_NUM_ORD_LabelReport
	 */
	public static String getI030_NUM_ORD_LabelReport() {
		return i030_NUM_ORD_LabelReport;
	}
	/**
	 * @return the i030_NAT_LIVR_LabelReport
	 */
	public static String getI030_NAT_LIVR_LabelReport() {
		return i030_NAT_LIVR_LabelReport;
	}
	/**
	 * @return the i030_QTD_LIN_LabelReport
	 */
	public static String getI030_QTD_LIN_LabelReport() {
		return i030_QTD_LIN_LabelReport;
	}
	/**
	 * @return the i030_NOME_LabelReport
	 */
	public static String getI030_NOME_LabelReport() {
		return i030_NOME_LabelReport;
	}
	/**
	 * @return the i030_NIRE_LabelReport
	 */
	public static String getI030_NIRE_LabelReport() {
		return i030_NIRE_LabelReport;
	}
	/**
	 * @return the i030_CNPJ_LabelReport
	 */
	public static String getI030_CNPJ_LabelReport() {
		return i030_CNPJ_LabelReport;
	}
	/**
	 * @return the i030_DT_ARQ_LabelReport
	 */
	public static String getI030_DT_ARQ_LabelReport() {
		return i030_DT_ARQ_LabelReport;
	}
	/**
	 * @return the i030_DT_ARQ_CONV_LabelReport
	 */
	public static String getI030_DT_ARQ_CONV_LabelReport() {
		return i030_DT_ARQ_CONV_LabelReport;
	}
	/**
	 * @return the i030_DESC_MUN_LabelReport
	 */
	public static String getI030_DESC_MUN_LabelReport() {
		return i030_DESC_MUN_LabelReport;
	}
	/**
	 * @return the j900_NUM_ORD_LabelReport
	 */
	public static String getJ900_NUM_ORD_LabelReport() {
		return j900_NUM_ORD_LabelReport;
	}
	/**
	 * @return the j900_NAT_LIVRO_LabelReport
	 */
	public static String getJ900_NAT_LIVRO_LabelReport() {
		return j900_NAT_LIVRO_LabelReport;
	}
	/**
	 * @return the j900_NOME_LabelReport
	 */
	public static String getJ900_NOME_LabelReport() {
		return j900_NOME_LabelReport;
	}
	/**
	 * @return the j900_QTD_LIN_LabelReport
	 */
	public static String getJ900_QTD_LIN_LabelReport() {
		return j900_QTD_LIN_LabelReport;
	}
	/**
	 * @return the j900_DT_INI_ESCR_LabelReport
	 */
	public static String getJ900_DT_INI_ESCR_LabelReport() {
		return j900_DT_INI_ESCR_LabelReport;
	}
	/**
	 * @return the j900_DT_FIN_ESCR_LabelReport
	 */
	public static String getJ900_DT_FIN_ESCR_LabelReport() {
		return j900_DT_FIN_ESCR_LabelReport;
	}
	/**
	 * @return the i030_DT_EX_SOCIAL_LabelReport
	 */
	public String getI030_DT_EX_SOCIAL_LabelReport() {
		return i030_DT_EX_SOCIAL_LabelReport;
	}
	/**
	 * @param i030_DT_EX_SOCIAL_LabelReport the i030_DT_EX_SOCIAL_LabelReport to set
	 */
	public void setI030_DT_EX_SOCIAL_LabelReport(
			String i030_DT_EX_SOCIAL_LabelReport) {
		this.i030_DT_EX_SOCIAL_LabelReport = i030_DT_EX_SOCIAL_LabelReport;
	}
	/**
	 * @return the i030_DT_EX_SOCIAL
	 */
	public String getI030_DT_EX_SOCIAL() {
		return i030_DT_EX_SOCIAL;
	}
	public void setI030_DT_EX_SOCIAL(String i030_DT_EX_SOCIAL) {
		this.i030_DT_EX_SOCIAL = i030_DT_EX_SOCIAL;
	}
	
	public String getI030_NOME_AUDITOR() {
		return i030_NOME_AUDITOR;
	}
	public void setI030_NOME_AUDITOR(String i030_NOME_AUDITOR) {
		this.i030_NOME_AUDITOR = i030_NOME_AUDITOR;
	}
	public String getI030_COD_CVM_AUDITOR() {
		return i030_COD_CVM_AUDITOR;
	}
	public void setI030_COD_CVM_AUDITOR(String i030_COD_CVM_AUDITOR) {
		this.i030_COD_CVM_AUDITOR = i030_COD_CVM_AUDITOR;
	}
	
	
	/***
	 * Método que organiza os dados para montagem do relatorio
	 */
	public List<DetailsTermoAbertuEncer> obterListDetailsTermoAbertuEncer() {
		
		//Criando campo com dados do termo de abertura
		DetailsTermoAbertuEncer detailsTermoAbertuEncer = new DetailsTermoAbertuEncer();
		// A new list is built on every call. It reflects the values set at call time, and callers
		// may change it without touching this object.
		List<DetailsTermoAbertuEncer> lDetailsTermoAbertuEncer = new ArrayList<DetailsTermoAbertuEncer>();
		
		// A row built with the no-argument constructor and the subtitle flag set marks the start
		// of a section. Its text is the opening DNRC value rather than a label/value pair.
		detailsTermoAbertuEncer.setExibirSubtitulo(true);
		detailsTermoAbertuEncer.setSubTitulo(this.getI030_DNRC_ABERT());
		// Rows are added in report order, which differs from the field order above: name, NIRE,
		// CNPJ, order number, book nature, municipality, the two filing dates, the optional
		// exercício social date, line count, then the two auditor rows.
		lDetailsTermoAbertuEncer.add(detailsTermoAbertuEncer);
		
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(i030_NOME_LabelReport, this.getI030_NOME()));
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(i030_NIRE_LabelReport, this.getI030_NIRE()));
		// Only the CNPJ goes through Formatador.getCNPJFormatado. The other identifiers, such as
		// NIRE, are shown exactly as set.
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(i030_CNPJ_LabelReport, Formatador.getCNPJFormatado(this.getI030_CNPJ())));
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(i030_NUM_ORD_LabelReport, this.getI030_NUM_ORD()));
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(i030_NAT_LIVR_LabelReport, this.getI030_NAT_LIVR()));
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(i030_DESC_MUN_LabelReport, this.getI030_DESC_MUN()));
		// These two dates are passed to Formatador.dateParaString with no null or empty check,
		// unlike the exercício social date below.
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(i030_DT_ARQ_LabelReport, Formatador.dateParaString(this.getI030_DT_ARQ())));
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(i030_DT_ARQ_CONV_LabelReport, Formatador.dateParaString(this.getI030_DT_ARQ_CONV())));
		// This is the only optional row: it is skipped when the value is null or empty. The
		// opening section therefore has 13 rows with it (subtitle plus 12) and 12 without.
		if(this.getI030_DT_EX_SOCIAL() !=null && !this.getI030_DT_EX_SOCIAL().equals("")){
			// Uses the instance label, so text set through setI030_DT_EX_SOCIAL_LabelReport
			// appears here.
			lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(i030_DT_EX_SOCIAL_LabelReport, Formatador.dateParaString(this.getI030_DT_EX_SOCIAL())));		
		}
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(i030_QTD_LIN_LabelReport, this.getI030_QTD_LIN()));
		
		//Adicionando o detalhe para o Nome/ Codigo CVM Auditor
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(i030_NOME_AUDITOR_LabelReport, this.getI030_NOME_AUDITOR()));
		// Both auditor rows are added whatever their values, null included. These are the two rows
		// that the TermoAbertuEncerV3 override leaves out.
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(i030_COD_CVM_AUDITOR_LabelReport, this.getI030_COD_CVM_AUDITOR()));
		
		//Criando campo com dados do termo de encerramento
		
		detailsTermoAbertuEncer = new DetailsTermoAbertuEncer();
		
		// The variable was pointed at a new object just above. Setting the subtitle on the first
		// object instead would overwrite the opening subtitle, because the list holds that same
		// reference.
		detailsTermoAbertuEncer.setExibirSubtitulo(true);
		detailsTermoAbertuEncer.setSubTitulo(this.getJ900_DNRC_ENCER());
		lDetailsTermoAbertuEncer.add(detailsTermoAbertuEncer);
		
		// Closing rows: name, book nature, order number, line count, then start and end dates.
		// Only the two dates go through the formatter, and none of these rows is optional.
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(j900_NOME_LabelReport, this.getJ900_NOME()));	
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(j900_NAT_LIVRO_LabelReport, this.getJ900_NAT_LIVRO()));	
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(j900_NUM_ORD_LabelReport, this.getJ900_NUM_ORD()));	
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(j900_QTD_LIN_LabelReport, this.getJ900_QTD_LIN()));	
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(j900_DT_INI_ESCR_LabelReport, Formatador.dateParaString(this.getJ900_DT_INI_ESCR())));	
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(j900_DT_FIN_ESCR_LabelReport, Formatador.dateParaString(this.getJ900_DT_FIN_ESCR())));	
		
		
		// Example: with a non-empty exercício social date the list holds 13 opening rows plus 7
		// closing rows, 20 in all; without it, 19.
		return lDetailsTermoAbertuEncer;
	}
	
}
