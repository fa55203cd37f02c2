/*
 * Rejects any value in the checked field: a filled value yields the
 * MSG_CAMPO_NAO_DEVE_EXISTIR_PARA_SAIDA error for that field, and an empty one passes. No other
 * field of the record is read, so no condition on when the rule applies is checked here.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Valida que o campo não seja informado.
 */
public class RegraNaoInformarCnpjCpf extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	String idMsg = MensagensValidador.MSG_CAMPO_NAO_DEVE_EXISTIR_PARA_SAIDA.name();
	

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String cnpjCpf = campo.getValor();
		
		// Emptiness is decided by Campo.verificaVazio, the same test the other rules here use.
		if (!Campo.verificaVazio(cnpjCpf)){
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return new Sucesso();
	}

}
