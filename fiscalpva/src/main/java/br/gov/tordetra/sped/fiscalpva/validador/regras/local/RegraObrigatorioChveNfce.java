/*
 * Reports an error on CHV_NFE when the model is "65" and the key is empty, and skips records whose
 * model is empty.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioChveNfce extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Both fields are read without checks, so the record must contain CHV_NFE and COD_MOD.
		String chvNfe = registro.getCampo("CHV_NFE").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();

		if (Campo.verificaVazio(codMod)) {
			return inconsistencias;
		}
		
		// Only model "65" is checked, and no situation code is consulted.
		if (codMod.equals("65") && Campo.verificaVazio(chvNfe)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_CHVE_NFCE.name();
		Campo campo = registro.getCampo("CHV_NFE");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null because the message names no extra field.
		return null;
	}
}
