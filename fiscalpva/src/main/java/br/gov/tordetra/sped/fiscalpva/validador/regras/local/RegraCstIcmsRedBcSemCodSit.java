/*
 * Reports an error when the second and third characters of CST_ICMS are 20 or 70 and VL_RED_BC is
 * empty or not above zero. At the start of each call, parse copies both field values into instance
 * fields. This also resets cstIcms, which validarRegistro later overwrites with its two-character
 * slice. The error is built by getInconsistencia and anchored on the VL_RED_BC field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraCstIcmsRedBcSemCodSit extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String msgErro = MensagensValidador.MSG_CST_ICMS_RED_BC.name();
	private String nomeCampoCorrespondente = "VL_RED_BC";
	private String vlRedBc;
	private String cstIcms;

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = msgErro;
		Campo campo = registro.getCampo(nomeCampoCorrespondente);

		return FabricaInconsistencia.getSingleton()
				.getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<>();
		parse(registro);
		
		if (Campo.verificaVazio(cstIcms)) {
			return inconsistencias;
		}

		// Considera apenas o segundo e o terceiro dígitos do CST
		cstIcms = cstIcms.substring(1, 3);

		if (cstIcms.equals("20") || cstIcms.equals("70")) {
			if (Campo.verificaVazio(vlRedBc)) {
				inconsistencias.add(getInconsistencia(registro));
				return inconsistencias;
			} else {
				// The value uses a comma as decimal separator, so "12,50" is turned into "12.50"
				// before BigDecimal parses it.
				BigDecimal valor = new BigDecimal(vlRedBc.replace(",", "."));
				// Zero counts as missing: "0,00" compares equal to zero and is flagged, while
				// "0,01" passes.
				if (valor.compareTo(BigDecimal.ZERO) <= 0) {
					inconsistencias.add(getInconsistencia(registro));
					return inconsistencias;
				}
			}
		}
		return inconsistencias;
	}


	private void parse(Registro registro) {
		cstIcms = registro.getCampo("CST_ICMS").getValor();
		vlRedBc = registro.getCampo(nomeCampoCorrespondente).getValor();
	}

}
