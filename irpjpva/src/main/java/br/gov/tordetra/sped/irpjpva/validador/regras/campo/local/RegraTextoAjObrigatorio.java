package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Regra que verifica o valor do Tipo de Ajuste informado no registro.
 * 
 * Com TIP_AJUST igual a 99, o campo TXT_OUT_AJ é obrigatório; com TIP_AJUST
 * vazio, a regra não se aplica.
 * 
 */
public class RegraTextoAjObrigatorio extends ValidadorAbstrato implements
		IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// The rule reads TIP_AJUST from the record, while the field being validated is the free
		// text.
		String tipAjust = registro.getCampo("TIP_AJUST").getValor();
		String descOutAj = campo.getValor();

		// With TIP_AJUST empty the rule does not apply, so nothing below can fail on a blank type.
		if (Campo.verificaVazio(tipAjust))
			return new Sucesso();

		// Only the exact string "99" demands the text; "099" or " 99" do not match.
		if (tipAjust.equals("99") && Campo.verificaVazio(descOutAj)) {
			return FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_TEXTO_AJ_OBRIGATORIO.name(),
					registro, campo, null);
		}
		
		return new Sucesso();
	}

}
