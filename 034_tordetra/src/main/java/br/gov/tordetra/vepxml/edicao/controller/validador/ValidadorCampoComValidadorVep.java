package br.gov.tordetra.vepxml.edicao.controller.validador;

import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

/**
 * Validador de campo da tela que aplica um validador de conteúdo do VEP ao valor do campo, com as
 * mensagens do provedor informado.
 */
public class ValidadorCampoComValidadorVep extends ValidadorDefault {

	private static final long serialVersionUID = 1L;

	private final IValidadorCampoConteudo validadorConteudo;
	private final IProvedorMensagensVep provedorMensagens;

	public ValidadorCampoComValidadorVep(IValidadorCampoConteudo validadorConteudo, IProvedorMensagensVep provedorMensagens) {
		super((byte) 0);
		this.validadorConteudo = validadorConteudo;
		this.provedorMensagens = provedorMensagens;
	}

	@Override
	public RetornoValidacao validarImplementado() {
		throw new UnsupportedOperationException("TODO");
	}
}
