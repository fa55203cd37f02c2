package br.gov.tordetra.vepxml.edicao.geradortitulo;

import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/** Títulos tirados do rótulo do registro no descritor; a ajuda é a descrição do registro. */
public class GeradorTituloCabecalhoRotuloDescritor implements IGeradorTitulo {

	/**
	 * Stateless; this is the facade's default when the IoC configuration declares no title
	 * generator.
	 */
	public GeradorTituloCabecalhoRotuloDescritor() {
	}

	/** "Registro ID - rótulo". */
	@Override
	public String getTitulo(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro) {
		// Null metadata gives empty text instead of "Registro null - null".
		if (metadadosRegistro == null) {
			return "";
		}
		// E.g. id "C100" with label "Documento" gives "Registro C100 - Documento".
		// propriedadesRegistro is ignored by all three methods.
		return "Registro " + metadadosRegistro.getId() + " - " + metadadosRegistro.getRotulo();
	}

	/** O rótulo do registro. */
	@Override
	public String getTituloAba(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro) {
		return metadadosRegistro == null ? "" : metadadosRegistro.getRotulo();
	}

	/** A descrição do registro no descritor. */
	@Override
	public String getTextoAjuda(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro) {
		return metadadosRegistro == null ? "" : metadadosRegistro.getDescricao();
	}
}
