/*
 * Rejects a filled checked field when the operation stored in the validation session is an entry.
 * The operation comes from the inherited sessao rather than from the record. The same record can
 * therefore pass or fail depending on what was put in the session beforehand.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.Operacao;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Valida que o campo não seja informado quando a operação na sessão for de entrada
 */
public class RegraNaoInformarDedEntrada extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	String idMsg = MensagensValidador.MSG_CAMPO_NAO_DEVE_EXISTIR_PARA_ENTRADA.name();
	

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// The Operacao object is looked up by its class and compared by identity with
		// Operacao.ENTRADA; any other value makes isEntrada false and allows the field.
		boolean isEntrada = sessao.getObjetoNaSessao(Operacao.class) == Operacao.ENTRADA;
		
		// Holds the value of whatever field this rule is bound to.
		String codPart = campo.getValor();
		
		if (isEntrada && !Campo.verificaVazio(codPart)){
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return new Sucesso();
	}

}
