package br.gov.tordetra.vepxml.edicao.controller.validador;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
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
		super(RetornoValidacao.VALIDACAO_OK);
		this.validadorConteudo = validadorConteudo;
		this.provedorMensagens = provedorMensagens;
	}

	/** Metadados do campo validado. */
	private MetadadosCampo metadadosCampo;

	/** Registro exibido, passado ao validador de conteúdo. */
	private Registro registro;

	public void setMetadadosCampo(MetadadosCampo metadadosCampo) {
		this.metadadosCampo = metadadosCampo;
	}

	public void setRegistro(Registro registro) {
		this.registro = registro;
	}

	/**
	 * Aplica o validador de conteúdo a um campo com o valor da tela; uma inconsistência vira erro
	 * (ou aviso, se advertência) com a mensagem do provedor.
	 */
	@Override
	public RetornoValidacao validarImplementado() {
		// Without information, the field is validated with an empty string, never null.
		String valor = getInformacao() == null ? "" : getInformacao().asString();
		// With metadata, the field carries them. Otherwise it carries only the name from the
		// information, and null when there is none.
		Campo campo = metadadosCampo != null ? new Campo(metadadosCampo, valor)
				: new Campo(getInformacao() == null ? null : getInformacao().getNomeCampo(), valor);
		Resultado resultado = validadorConteudo.validar(campo, registro);
		// Any result that is not an Inconsistencia counts as valid, null included.
		if (!(resultado instanceof Inconsistencia)) {
			return new RetornoValidacao(RetornoValidacao.VALIDACAO_OK);
		}
		Inconsistencia inconsistencia = (Inconsistencia) resultado;
		// Without a provider or an identifier, the raw identifier is the message; it may be null.
		String mensagem = inconsistencia.getIdentificador();
		if (provedorMensagens != null && inconsistencia.getIdentificador() != null) {
			// Message parameters are used only when present.
			mensagem = inconsistencia.getParametrosMensagem() == null ? provedorMensagens.getMensagem(inconsistencia.getIdentificador())
					: provedorMensagens.getMensagem(inconsistencia.getIdentificador(), inconsistencia.getParametrosMensagem());
		}
		// Every inconsistency that is not an error becomes a warning.
		return new RetornoValidacao(inconsistencia.isErro() ? RetornoValidacao.ERRO : RetornoValidacao.AVISO, mensagem);
	}
}
