/*
 * Makes the field required when the record's ATIV_13 is exactly "S". A blank field then yields the
 * generic MSG_ERRO_CAMPO_OBRIGATORIO error, and every other combination passes. This mirrors the
 * "N" rule for the same field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Regra de obrigatoriedade condicional.
 * 
 * Descrição Outros é obrigatório caso Ativ_13 esteja
 * preenchida com S.
 */
public class RegraDescOutrosObrigatorio extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	public Resultado validar(Campo campo, Registro registro) {
		// Only a blank field needs checking, because any value satisfies the requirement and its
		// content is not examined here.
		if (Campo.verificaVazio(campo.getValor())) {
			String ativ13 = registro.getCampo("ATIV_13").getValor();
			
			// A lowercase "s" or any other ATIV_13 value leaves the field optional.
			if (ativ13.equals("S")) {
				String idMsg = "MSG_ERRO_CAMPO_OBRIGATORIO";
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
