/*
 * Rejects a filled checked field when the record's IND_OPER is 1, returning
 * MSG_CAMPO_NAO_DEVE_EXISTIR_PARA_SAIDA for that field. Any other IND_OPER, or an empty field,
 * passes.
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
 * Valida a informacao do campo preenchido quando IND_OPER = 1
 */
public class RegraNaoInformarCodPartSaida extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	String idMsg = MensagensValidador.MSG_CAMPO_NAO_DEVE_EXISTIR_PARA_SAIDA.name();
	

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// An empty IND_OPER becomes "" and a non-empty one is kept, so the value reaches the
		// comparison below unchanged.
		String indOper = registro.getCampo("IND_OPER").getValor().isEmpty() ? "" : registro.getCampo("IND_OPER").getValor();
		String codPart = campo.getValor();
		
		// Exact string match: "1" fails with a filled field, while "0" or an empty IND_OPER passes
		// whatever the field holds.
		if (indOper.equals("1") && !Campo.verificaVazio(codPart)){
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return new Sucesso();
	}

}
