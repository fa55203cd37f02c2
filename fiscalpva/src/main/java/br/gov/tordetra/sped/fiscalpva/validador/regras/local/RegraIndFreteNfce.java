/*
 * Record rule that requires IND_FRT to be "9" when COD_MOD is "65" and COD_SIT is "00" or "01".
 * All three values are read directly from the record. A violation yields one error on IND_FRT with
 * "9" as the expected value, and an empty COD_MOD skips the check.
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
 * Se COD_MOD for 65 e COD_SIT for '00' ou '01',
 * entao IND_FRT deve ser igual a 9
 */
public class RegraIndFreteNfce extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String indFrete = registro.getCampo("IND_FRT").getValor();
		String codSit = registro.getCampo("COD_SIT").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();

		// Only COD_MOD is tested for emptiness; COD_SIT and IND_FRT are compared as exact strings,
		// and an empty value simply fails to match.
		if(Campo.verificaVazio(codMod)){
			return inconsistencias;
		} else if(codMod.equals("65") && (codSit.equals("00") || codSit.equals("01")) && !indFrete.equals("9")){
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_IND_FRETE_NFCE.name();
		Campo campo = registro.getCampo("IND_FRT");
		// The error points at IND_FRT and names "9" as the expected value.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "9");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
