/*
 * Implements both the structure and content validator interfaces. It reports MSG_VALIDA_NAT_LIVRO
 * when Campo.verificaVazio does not count the value as empty but the value holds only whitespace.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraValidaNatLivro implements IValidadorCampoEstrutura, IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valor = campo.getValor();
		
		// trim strips every character up to U+0020, so a value of only spaces or tabs fails. A
		// value with one visible character, such as " A ", passes.
		if (!Campo.verificaVazio(valor) && valor.trim().isEmpty()) {

			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_NAT_LIVRO.name(), registro, campo, null);

		}

		return new Sucesso();
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

}
