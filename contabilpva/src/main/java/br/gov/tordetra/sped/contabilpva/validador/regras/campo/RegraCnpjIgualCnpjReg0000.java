/*
 * Reports an error when a 14-character CNPJ in the field has the same first eight characters as
 * the CNPJ of the session's Registro0000.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraCnpjIgualCnpjReg0000 extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro){
		String cnpjBasico;
		
		// Empty values and values other than 14 characters long pass without comparison.
		if (!Campo.verificaVazio(campo.getValor()) && campo.getValor().length()==14){
			cnpjBasico = campo.getValor().substring(0, 8);
		}
		else{
			return new Sucesso();
		}
		
		Registro registro0000 =	(Registro) sessao.getObjetoNaSessao("Registro0000");
		// The Registro0000 CNPJ must have at least eight characters for this substring.
		String cnpjBasicoReg000 = registro0000.getCampo("CNPJ").getValor().substring(0, 8);

		// For example, "12345678000199" against a 0000 CNPJ "12345678000270" shares the base
		// "12345678" and is an error.
		if (cnpjBasico.equals(cnpjBasicoReg000)){
			return FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_CNPJ_IGUAL_CNPJ_REG_0000.name(), registro, campo, null);
		}else{
			return new Sucesso();
		}
	}

}
