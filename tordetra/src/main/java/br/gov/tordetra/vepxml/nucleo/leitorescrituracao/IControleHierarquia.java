package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/** Cursor sobre a hierarquia de registros do descritor: qual registro se espera a seguir. */
public interface IControleHierarquia {

	MetadadosRegistro getMetadadosAtualRegistroEsperado();

	/**
	 * Advances the current level by one and returns the new current record; null once the level is
	 * exhausted.
	 */
	MetadadosRegistro getMetadadosDoProximoRegistroEsperado();

	/** Desce para os filhos do registro esperado atual. */
	void empilhaParaProximaRecursao();

	/** Volta ao nível do pai. */
	void desempilhaParaRecursaoAnterior();

	/** Restringe o percurso aos blocos dos índices dados (null: todos) e recomeça do início. */
	void setBlocosPercorrer(List<Integer> indicesBlocos);
}
