package br.gov.tordetra.vepxml.edicao.geradortitulo;

import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/** Gera o título do cabeçalho, o título da aba e o texto de ajuda de um registro exibido. */
public interface IGeradorTitulo {

	/**
	 * All three methods take the same arguments. The default implementation accepts null metadata
	 * and returns "".
	 */
	String getTitulo(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro);

	String getTituloAba(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro);

	String getTextoAjuda(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro);
}
