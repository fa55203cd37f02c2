/*
 * Builds help text, window title and tab title for header records. Help text and tab title follow
 * one rule: only level-2 records whose id starts with B, C or D can take them from the AJUDA and
 * TITULO_ABA properties. Every other record, and any call with null properties, falls back to the
 * metadata label. The window title applies to every record: the text from
 * GeradorTituloCabecalhoRotuloDescritor plus an operation suffix.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.geradortitulos;

import br.gov.tordetra.sped.fiscalpva.edicao.constantes.EnumCriadorAbasPropriedades;
import br.gov.tordetra.vepxml.edicao.geradortitulo.GeradorTituloCabecalhoRotuloDescritor;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.Map;

/**
 * Gerador de títulos para registros do tipo cabeçalho.
 * Registros de nível 2 dos blocos B, C e D podem ter o texto de ajuda e o título da aba
 * definidos pelas propriedades AJUDA e TITULO_ABA.
 */
public class GeradorTituloCabecalhoFiscal implements IGeradorTitulo{

	public GeradorTituloCabecalhoFiscal(){
		super();
	}

	@Override
	public String getTextoAjuda(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro) {
		// Custom help applies only to level-2 records of blocks B, C and D; any other record, or
		// null properties, gets the plain label.
		if(propriedadesRegistro == null ||
		   metadadosRegistro.getNivel() != 2 ||
		  (!metadadosRegistro.getId().startsWith("B") &&
		   !metadadosRegistro.getId().startsWith("C") &&
		   !metadadosRegistro.getId().startsWith("D"))){
			return metadadosRegistro.getRotulo();
	}
		// AJUDA wins when present; a missing key falls through to the label.
		String descricaoModelo = propriedadesRegistro.get("AJUDA");
		if(descricaoModelo != null) {
			return descricaoModelo;
	}
		return metadadosRegistro.getRotulo();
	}

	public String getTitulo(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro) {
		// The base title comes from the label/descriptor generator; the operation suffix is added
		// for every level, not only level 2.
		String titulo = new GeradorTituloCabecalhoRotuloDescritor().getTitulo(metadadosRegistro, propriedadesRegistro);
		if(propriedadesRegistro!=null){
			String operacao = propriedadesRegistro.get(EnumCriadorAbasPropriedades.PROP_OPERACAO.getIdPropriedade());
			// A missing operation property adds nothing; with operation "Inclusão" a title "X"
			// becomes "X - Inclusão".
			titulo += operacao==null ? "" : " - " + operacao;
		}
		return titulo;
	}
	
	@Override
	public String getTituloAba(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro) {
		if(propriedadesRegistro == null ||
		   metadadosRegistro.getNivel() != 2 ||
		  (!metadadosRegistro.getId().startsWith("B") &&
		   !metadadosRegistro.getId().startsWith("C") &&
		   !metadadosRegistro.getId().startsWith("D"))){
			// Default tab text is "label (id)", e.g. "Rótulo (C100)"; the same text is the
			// fallback below when TITULO_ABA is absent.
			return metadadosRegistro.getRotulo() + " (" + metadadosRegistro.getId() + ")";
}
		String tituloAba = propriedadesRegistro.get("TITULO_ABA");
		if(tituloAba == null) {
			tituloAba = metadadosRegistro.getRotulo() + " (" + metadadosRegistro.getId() + ")";
		}
		return tituloAba;
	}

}
