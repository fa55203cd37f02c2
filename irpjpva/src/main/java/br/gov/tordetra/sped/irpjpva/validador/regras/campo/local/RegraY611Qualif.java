/*
 * Validates a qualification code with the same two-way split used by the Y600 rules, but the
 * partner type is read from IND_PF_PJ. PAIS "105" selects the Brazilian lists, and any other value
 * selects the foreign ones. Matching covers the whole string, and failures use the MSG_Y600_QUALIF
 * message.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraY611Qualif implements IValidadorCampoConteudo {

	public Resultado validar(Campo campo, Registro registro) {
		
		String qualif = campo.getValor();
		String pais = registro.getCampo("PAIS").getValor();
		String indPfPj = registro.getCampo("IND_PF_PJ").getValor();	
		
		// The country code is written inline here, not as a constant.
		if (pais.equals("105")) {
			if (indPfPj.equals("PF")) {
				// Example: PAIS 105 with IND_PF_PJ "PF" and "17" passes, while "05" fails.
				if (!qualif.matches("01|02|09|10|11|12|13|14|15|16|17")) {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_Y600_QUALIF.name(), registro, campo, null);
				}
			} else {
				if (!qualif.matches("03|04")) {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_Y600_QUALIF.name(), registro, campo, null);
				}
			}
		} else {
			if (indPfPj.equals("PF")) {
				if (!qualif.matches("05|06")) {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_Y600_QUALIF.name(), registro, campo, null);
				}
			} else {
				// Example: a foreign non-PF with "08" passes, while "03" fails.
				if (!qualif.matches("07|08")) {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_Y600_QUALIF.name(), registro, campo, null);
				}
			}
		}
		
		return new Sucesso();
	}

	/**
	 * No parameters are used.
	 */
	public void parametrizar(Map<String, Object> parametros) {
	}
}
