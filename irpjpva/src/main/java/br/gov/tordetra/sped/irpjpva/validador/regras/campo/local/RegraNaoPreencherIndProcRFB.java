/*
 * Reports MSG_NAO_PREENCHER_IND_PROC_RFB when the checked field is filled and the same record's
 * IND_PROC_RFB equals "N". The rule takes no parameters and keeps no state between calls.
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
 * Caso IND_PROC_RFB = N, o campo não deve ser preenchido.
 */

public class RegraNaoPreencherIndProcRFB implements IValidadorCampoConteudo{

	/**
	 * Compares the field's own value with the IND_PROC_RFB value of its record.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String indProcRFB = registro.getCampo("IND_PROC_RFB").getValor();
		
		// The field's emptiness is tested first, so an empty field returns Sucesso before the
		// indicator is compared. Only an exact "N" counts, so "n" does not trigger the error.
		if (!Campo.verificaVazio(valorCampo) && indProcRFB.equals("N")) {
			
			Resultado erro = FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_NAO_PREENCHER_IND_PROC_RFB.name(),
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
