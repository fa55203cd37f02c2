/*
 * Record rule that requires IND_EMIT to be "0" whenever COD_MOD is "65". A violation produces one
 * error on IND_EMIT with "0" as the expected value. An empty COD_MOD skips the check, and no
 * related fields are cited.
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

/**
 * Se COD_MOD for 65, entao IND_EMIT deve ser igual a 0
 */
public class RegraIndEmitNfce extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String indEmit = registro.getCampo("IND_EMIT").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();

		// Only COD_MOD is tested for emptiness; with model "65", an empty IND_EMIT fails the
		// equality test and is reported.
		if(Campo.verificaVazio(codMod)){
			return inconsistencias;
		} else if(codMod.equals("65") && !indEmit.equals("0")){
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_IND_EMIT_NFCE.name();
		Campo campo = registro.getCampo("IND_EMIT");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "0");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returning null means the message cites no fields besides IND_EMIT.
		return null;
	}
}
