/*
 * Holds a descriptor's editing settings: one tree display rules container, created with the object
 * and never replaced, so callers add rules straight into the instance the getter returns.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

import java.io.Serializable;

/** Configurações da edição declaradas no descritor. */
public class ConfiguracoesEdicao implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ConfiguracoesEdicaoRegrasExibicaoArvore configuracoesRegrasExibicaoArvore = new ConfiguracoesEdicaoRegrasExibicaoArvore();

	public ConfiguracoesEdicaoRegrasExibicaoArvore getConfiguracoesRegrasExibicaoArvore() {
		return configuracoesRegrasExibicaoArvore;
	}
}
