/*
 * Validates a qualification code against a fixed list chosen by PAIS (Brazil, code "105", or not)
 * and IND_QUALIF_SOCIO ("PF" or any other value). Code "18" is accepted in all four branches.
 * Because String.matches tests the whole string, codes such as "1", "180" or an empty value fail.
 * Each failure uses the MSG_Y600_QUALIF message.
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

public class RegraY600Qualif6001V2 implements IValidadorCampoConteudo {

	private static final String BRASIL = "105";
	
	public Resultado validar(Campo campo, Registro registro) {
		String qualif = campo.getValor();
		String pais = registro.getCampo("PAIS").getValor();
		String indQualifSocio = registro.getCampo("IND_QUALIF_SOCIO").getValor();		
		
		// An empty or unknown PAIS counts as a foreign country.
		if (pais.equals(BRASIL)) {
			if (indQualifSocio.equals("PF")) {
				if (!qualif.matches("01|02|09|10|11|12|13|14|15|16|17|18")) {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_Y600_QUALIF.name(), registro, campo, null);
				}
			} else {
				if (!qualif.matches("03|04|18")) {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_Y600_QUALIF.name(), registro, campo, null);
				}
			}
		} else {
			if (indQualifSocio.equals("PF")) {
				// Example: a foreign PF with "14" or "18" passes, while "07" fails.
				if (!qualif.matches("05|06|14|18")) {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_Y600_QUALIF.name(), registro, campo, null);
				}
			} else {
				if (!qualif.matches("07|08|18")) {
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
