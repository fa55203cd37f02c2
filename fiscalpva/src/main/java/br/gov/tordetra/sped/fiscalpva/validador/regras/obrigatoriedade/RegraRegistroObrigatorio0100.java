/*
 * Makes record 0100 required or optional from the profile held in the session alone, ignoring the
 * record read, its metadata and the parameters.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Verifica se o registro <i>0100</i> deve ser ou não obrigatório para o
 * período.
 */
public class RegraRegistroObrigatorio0100 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);
		// When the session holds no profile, or the profile is C, the record is optional
		// (FACULTATIVO).
		if (perfil == null)
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		// Para o perfil C
		if (perfil == Perfil.C)
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		// Every other profile makes 0100 required.
		return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
	}
}
