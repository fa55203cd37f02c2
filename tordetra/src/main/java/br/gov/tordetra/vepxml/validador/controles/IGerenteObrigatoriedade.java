package br.gov.tordetra.vepxml.validador.controles;

import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Decide a obrigatoriedade atual de registros e campos: a do descritor, a da classe de obrigatoriedade,
 * ou a imposta pelo modificador do registro ascendente em vigor.
 */
public interface IGerenteObrigatoriedade {

	/**
	 * registroLido may be null, as the overload below passes. parametros come from the caller and
	 * may be null.
	 */
	EnumTipoObrigatoriedadeRegistro getObrigatoriedadeRegistro(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros);

	/** Obrigatoriedade sem registro lido (antes da leitura, no editor). */
	default EnumTipoObrigatoriedadeRegistro getObrigatoriedadeRegistro(MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		// Delegates with a null registro, so every implementation of the three-argument form must
		// accept null.
		return getObrigatoriedadeRegistro(null, metadadosRegistroEsperado, parametros);
	}

	/**
	 * The field's current obrigatoriedade, which a modifier of the origin registro in force may
	 * override.
	 */
	EnumTipoObrigatoriedadeCampo getObrigatoriedadeCampo(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo);

	/** Id da mensagem do modificador aplicado na última consulta; null se nenhum foi aplicado. */
	String getIdMsgModificadorObrigatoriedade();

	/** Registra o modificador (pode ser null) produzido pelo registro lido, descartando os que deixaram de valer. */
	void atualizarObrigatoriedadeRegistro(ModificadorObrigatoriedade modificador, Registro registro);
}
