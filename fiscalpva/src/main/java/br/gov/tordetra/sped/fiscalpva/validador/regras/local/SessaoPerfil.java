/*
 * Turns each received record's IND_PERFIL into a Perfil and stores it in the session under
 * Perfil.class for later rules, returning an empty list every time.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class SessaoPerfil extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		Perfil perfil = Perfil.getPerfil(registro.getCampo("IND_PERFIL").getValor());
		// Overwrites any profile stored by an earlier call.
		this.sessao.putObjetoNaSessao(Perfil.class, perfil);
		
		return new ArrayList<Inconsistencia>();
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
