/*
 * Bundles the inputs for building a record's tabs: the record metadata, the tree node's properties
 * and whether editing is on; CriadorAbaPorRegistro reads the properties for filters, titles and
 * help text.
 */
package br.gov.tordetra.vepxml.edicao.controller.abas;

import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/** Parâmetros para criar as abas de um registro: metadados, propriedades do nó da árvore e modo. */
public class ConfiguracaoAba {

	private final MetadadosRegistro metadadosRegistro;
	/**
	 * May be null, in which case filtrarModelo adds no filter; the map reference is stored as
	 * given, not copied.
	 */
	private final Map<String, String> propriedadesRegistro;
	private final boolean modoEdicao;

	public ConfiguracaoAba(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro, boolean modoEdicao) {
		this.metadadosRegistro = metadadosRegistro;
		this.propriedadesRegistro = propriedadesRegistro;
		this.modoEdicao = modoEdicao;
	}

	public MetadadosRegistro getMetadadosRegistro() {
		return metadadosRegistro;
	}

	public Map<String, String> getPropriedadesRegistro() {
		return propriedadesRegistro;
	}

	public boolean isModoEdicao() {
		return modoEdicao;
	}
}
