/*
 * Warns when an analytic account (IND_CTA "A") whose COD_NAT is 01 to 04 declares a level, the
 * validated field, below 2.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Map;

public class RegraAnaliticaNivel2 extends RegraCampo{

	/**
	 * Takes no parameters.
	 */
	public void parametrizar(Map<String, Object> parametros) {

	}

	public Resultado validar(Campo campo, Registro registro) {
		String nivel = campo.getValor();
		String indCta = registro.getCampo("IND_CTA").getValor();
		String codNat = registro.getCampo("COD_NAT").getValor();
		// If any of the three values is empty, the check is skipped and the result is success.
		if (!nivel.equals("") && !indCta.equals("") && !codNat.equals("")){

			// matches needs the whole string to match, so "1" or "010" do not count as one of the
			// listed natures.
			if (indCta.equals("A") && codNat.matches("01|02|03|04")){
				try {
					// Level "1" warns and level "2" passes. A non-numeric level is caught below
					// and ends in success.
					if (Integer.parseInt(nivel) < 2){
						return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_ANALITICA_NIVEL_2.name(), registro, campo, null);
					}
				} catch (NumberFormatException e) {}
			}
		}
		return new Sucesso();
	}

}
