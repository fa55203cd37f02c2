/*
 * Builds the same two-section report rows as TermoAbertuEncerV1 from the same inherited fields,
 * but without the two auditor rows, so the opening section ends with the line-count row. The
 * parent's labels are private static fields, so they are reached through its static getters. The
 * instance label for the exercício social date is read through super.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.entidades;

import br.gov.tordetra.comum.util.Formatador;

import java.util.ArrayList;
import java.util.List;

public class TermoAbertuEncerV3 extends TermoAbertuEncerV1 {
	
	/***
	 * Método que organiza os dados para montagem do relatorio
	 */
	@Override
	public List<DetailsTermoAbertuEncer> obterListDetailsTermoAbertuEncer() {
		
		//Criando campo com dados do termo de abertura
		DetailsTermoAbertuEncer detailsTermoAbertuEncer = new DetailsTermoAbertuEncer();
		// A new list is built per call, as in the parent. Row order matches the parent's up to the
		// line-count row.
		List<DetailsTermoAbertuEncer> lDetailsTermoAbertuEncer = new ArrayList<DetailsTermoAbertuEncer>();
		
		detailsTermoAbertuEncer.setExibirSubtitulo(true);
		// super.getI030_DNRC_ABERT() calls the parent's getter directly, bypassing any override in
		// a further subclass. The other values are read through this.
		detailsTermoAbertuEncer.setSubTitulo(super.getI030_DNRC_ABERT());
		lDetailsTermoAbertuEncer.add(detailsTermoAbertuEncer);
		
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getI030_NOME_LabelReport(), this.getI030_NOME()));
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getI030_NIRE_LabelReport(), this.getI030_NIRE()));
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getI030_CNPJ_LabelReport(), Formatador.getCNPJFormatado(this.getI030_CNPJ())));
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getI030_NUM_ORD_LabelReport(), this.getI030_NUM_ORD()));
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getI030_NAT_LIVR_LabelReport(), this.getI030_NAT_LIVR()));
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getI030_DESC_MUN_LabelReport(), this.getI030_DESC_MUN()));
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getI030_DT_ARQ_LabelReport(), Formatador.dateParaString(this.getI030_DT_ARQ())));
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getI030_DT_ARQ_CONV_LabelReport(), Formatador.dateParaString(this.getI030_DT_ARQ_CONV())));
		// Still optional: skipped when null or empty, which gives 11 opening rows with it and 10
		// without.
		if(this.getI030_DT_EX_SOCIAL() !=null && !this.getI030_DT_EX_SOCIAL().equals("")){
			lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(super.getI030_DT_EX_SOCIAL_LabelReport(), Formatador.dateParaString(this.getI030_DT_EX_SOCIAL())));		
		}		
		// No auditor rows follow; this is where the parent adds them.
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getI030_QTD_LIN_LabelReport(), this.getI030_QTD_LIN()));		
		
		//Criando campo com dados do termo de encerramento
		
		detailsTermoAbertuEncer = new DetailsTermoAbertuEncer();
		
		// Works on the new object created just above, so the opening subtitle already in the list
		// keeps its text.
		detailsTermoAbertuEncer.setExibirSubtitulo(true);
		detailsTermoAbertuEncer.setSubTitulo(this.getJ900_DNRC_ENCER());
		lDetailsTermoAbertuEncer.add(detailsTermoAbertuEncer);
		
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getJ900_NOME_LabelReport(), this.getJ900_NOME()));	
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getJ900_NAT_LIVRO_LabelReport(), this.getJ900_NAT_LIVRO()));	
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getJ900_NUM_ORD_LabelReport(), this.getJ900_NUM_ORD()));	
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getJ900_QTD_LIN_LabelReport(), this.getJ900_QTD_LIN()));	
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getJ900_DT_INI_ESCR_LabelReport(), Formatador.dateParaString(this.getJ900_DT_INI_ESCR())));	
		lDetailsTermoAbertuEncer.add(new DetailsTermoAbertuEncer(TermoAbertuEncerV1.getJ900_DT_FIN_ESCR_LabelReport(), Formatador.dateParaString(this.getJ900_DT_FIN_ESCR())));	
		
		
		// Example: 11 opening rows plus 7 closing rows gives 18 with an exercício social date, 17
		// without.
		return lDetailsTermoAbertuEncer;
	}	
	
}
