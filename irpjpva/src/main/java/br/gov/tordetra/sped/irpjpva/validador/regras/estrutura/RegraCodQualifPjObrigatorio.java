/*
 * Requires the validated field, the PJ qualification code, when the same record's FORMA_TRIB holds
 * one of a fixed set of codes. An empty FORMA_TRIB returns success before any code is compared.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraCodQualifPjObrigatorio implements IValidadorCampoEstrutura {

	/**
	 * Accepts no configuration, and any parameters passed are ignored.
	 */
	public void parametrizar(Map<String, Object> parametros) {
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String codQualifPj = campo.getValor();
		String formaTrib = registro.getCampo("FORMA_TRIB").getValor();
				
		if (Campo.verificaVazio(formaTrib)) {
			return new Sucesso();
		} else if (Campo.verificaVazio(codQualifPj)) {
			// The match is on exact text: "1" to "7" and "10". FORMA_TRIB "10" with an empty field
			// gives an error, while "8", "9" or a padded "01" leave the field optional.
			if(formaTrib.equals("1")
					|| formaTrib.equals("2") 
					|| formaTrib.equals("3")
					|| formaTrib.equals("4")
					|| formaTrib.equals("5")
					|| formaTrib.equals("6")
					|| formaTrib.equals("7")
					|| formaTrib.equals("10")) {
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_QUALIF_PJ_OBRIGATORIO.name(), registro, campo, null);
			}	
		} 
		return new Sucesso();
	}
}
