/*
 * Reports MSG_NAO_PREENCHER_IND_PROC_CART when the checked field has a value and the same record's
 * IND_PROC_CART equals "N". Every other combination yields Sucesso.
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

/**
 * Caso IND_PROC_CART = N, o campo não deve ser preenchido.
 */

public class RegraNaoPreencherIndProcCart implements IValidadorCampoConteudo{

	/**
	 * Uses the value of the field under validation and the IND_PROC_CART value of the record that
	 * contains it.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String indProcCart = registro.getCampo("IND_PROC_CART").getValor();
		
		// Because && short-circuits, the indicator is compared only when the field is filled, and
		// the comparison is case-sensitive. Example: field "123" with IND_PROC_CART "N" fails, and
		// with "S" it passes.
		if (!Campo.verificaVazio(valorCampo) && indProcCart.equals("N")) {
			
			Resultado erro = FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_NAO_PREENCHER_IND_PROC_CART.name(),
					registro, campo, null);
			
			return erro;
		}
		return new Sucesso();
	}
	
	/**
	 * There is nothing to configure, so any parameters given are discarded.
	 */
	public void parametrizar(Map<String, Object> parametros) {
		// nenhum parâmetro extra
	}
}
