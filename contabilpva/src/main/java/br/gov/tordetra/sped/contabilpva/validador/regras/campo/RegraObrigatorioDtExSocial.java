/*
 * Reports an error whenever the field is empty, according to Campo.verificaVazio, and passes any
 * filled value. It implements IValidadorCampoConteudo directly instead of extending RegraCampo.
 * Because of that it declares its own injected session field, and parametrizar ignores the
 * parameters it is given.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.util.Map;

public class RegraObrigatorioDtExSocial implements IValidadorCampoConteudo {
	@Inject
	private SessaoVep sessao;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (Campo.verificaVazio(campo.getValor())) {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name(),
					registro, campo, null);
		}
		return new Sucesso();
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}
