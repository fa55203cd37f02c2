/*
 * Validates a qualification code against a fixed list chosen by two record fields. PAIS selects
 * Brazil (code "105") or any other country, and IND_QUALIF_SOCIO selects "PF" or any other value.
 * String.matches must cover the whole value, so "1", "011" or an empty code fail in every branch.
 * Every failure reports the same message.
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

public class RegraY600Qualif implements IValidadorCampoConteudo {

	private static final String BRASIL = "105";
	
	public Resultado validar(Campo campo, Registro registro) {
		String qualif = campo.getValor();
		String pais = registro.getCampo("PAIS").getValor();
		String indQualifSocio = registro.getCampo("IND_QUALIF_SOCIO").getValor();		
		
		// Any PAIS value other than "105", including an empty one, takes the foreign branch.
		if (pais.equals(BRASIL)) {
			if (indQualifSocio.equals("PF")) {
				// Example: PAIS 105, PF, qualification "09" passes, while "03" fails.
				if (!qualif.matches("01|02|09|10|11|12|13|14|15|16|17")) {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_Y600_QUALIF.name(), registro, campo, null);
				}
			} else {
				if (!qualif.matches("03|04")) {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_Y600_QUALIF.name(), registro, campo, null);
				}
			}
		} else {
			if (indQualifSocio.equals("PF")) {
				// Example: a foreign PF with "05" passes, while "07" fails.
				if (!qualif.matches("05|06")) {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_Y600_QUALIF.name(), registro, campo, null);
				}
			} else {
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
