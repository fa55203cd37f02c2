/*
 * Keeps a field empty when the record's FORMA_TRIB is "8" or "9", and reports
 * MSG_NAO_PREENCHER_IMUNE otherwise. validar reads the field's value and hands it to valida, which
 * holds the whole decision. valida is public, so a raw string can also be checked against a record
 * without going through validar.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraNaoPreencherImune implements IValidadorCampoEstrutura {

	/**
	 * On a false from valida, the error comes from the FabricaInconsistencia singleton with this
	 * record and field.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();
		
		if (valida(valorString, registro)) {
			return new Sucesso();
		}
		
		Resultado erro = FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_NAO_PREENCHER_IMUNE.name(),
				registro, campo, null);
		
		return erro;
	}

	/**
	 * The rule takes no configuration, so any parameters passed here are ignored.
	 */
	public void parametrizar(Map<String, Object> parametros) {
		// nenhum parâmetro extra
	}
	
	/**
	 * Returns true when the given value is allowed. The parameter is the field's text, not a
	 * Campo, despite its name.
	 */
	public boolean valida(String campo, Registro registro) {
		String formaTrib = registro.getCampo("FORMA_TRIB").getValor();
		// A blank FORMA_TRIB leaves nothing to compare, so any value is accepted.
		if (Campo.verificaVazio(formaTrib)) {
			return true;
		}		

		// String.matches must fit the whole string, so "8" and "9" match while "89" or " 8" do
		// not. Example: FORMA_TRIB "9" with value "X" returns false.
		if (formaTrib.matches("8|9") && !Campo.verificaVazio(campo)) {
			return false;
		}
			
		return true;
	}
}
