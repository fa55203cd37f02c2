/*
 * Builds the application's exception objects from static methods without throwing them, so the
 * caller decides where to throw. Four methods use a fixed message: configuration, unsupported
 * escrituração, system error and database access. The system error and database access messages
 * come from MensagensSistema, and the configuration and unsupported-period texts are written here.
 * All the other methods pass the caller's message through unchanged. Many come in pairs, one
 * taking a cause and one without it.
 */
package br.gov.tordetra.sped.irpjpva.infra.excecao.tratador;

import br.gov.tordetra.comum.excecao.infra.ExcecaoAcessoBanco;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoConfiguracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoConsultaSituacao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoCopiaSeguranca;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioUnchecked;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroSistema;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.comum.excecao.infra.ExcecaoExportacao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoInconsistencia;
import br.gov.tordetra.comum.excecao.infra.ExcecaoLinhaRecibo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoRecibo;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;

public class FabricaExcecao {

	/**
	 * The message is fixed, and the original exception is kept as the cause so its stack trace
	 * stays available.
	 */
	public static ExcecaoConfiguracao getExcecaoConfiguracao(Exception e) {
		return new ExcecaoConfiguracao(
				"Houve um erro ao ler a configuração do sistema.", e);
	}

	/**
	 * There is no cause parameter, because this condition is detected by the application itself
	 * rather than raised by another exception.
	 */
	public static ExcecaoEscrituracaoNaoSuportada getExcecaoEscrituracaoNaoSuportada() {
		return new ExcecaoEscrituracaoNaoSuportada(
				"A escrituração informada não está no período suportado pela aplicação.(A partir de 2011).");
	}

	/**
	 * Accepts any Throwable, including Errors, and attaches it as the cause under the generic
	 * system error message.
	 */
	public static ExcecaoErroSistema getExcecaoErroSistema(Throwable e) {
		return new ExcecaoErroSistema(
				MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
	}

	/**
	 * The caller's message is used as is, and e becomes the cause of the new exception.
	 */
	public static ExcecaoArquivo getExcecaoArquivo(String msg, Throwable e) {
		return new ExcecaoArquivo(msg, e);
	}

	public static ExcecaoArquivo getExcecaoArquivo(String msg) {
		return new ExcecaoArquivo(msg);
	}

	public static ExcecaoEscrituracaoInvalida getExcecaoEscrituracaoInvalida(
			String msg) {
		return new ExcecaoEscrituracaoInvalida(msg);
	}

	/**
	 * Only the cause varies, so every database failure shows the same MSG_ERRO_ACESSO_BANCO text.
	 */
	public static ExcecaoAcessoBanco getExcecaoAcessoBanco(Throwable e) {
		return new ExcecaoAcessoBanco(
				MensagensSistema.MSG_ERRO_ACESSO_BANCO.getMensagem(), e);
	}

	/**
	 * The cause form is for wrapping a lower-level failure, and the one-argument overload below is
	 * for failures detected directly.
	 */
	public static ExcecaoCopiaSeguranca getExcecaoCopiaSeguranca(String msg,
			Throwable e) {
		return new ExcecaoCopiaSeguranca(msg, e);
	}

	public static ExcecaoCopiaSeguranca getExcecaoCopiaSeguranca(String msg) {
		return new ExcecaoCopiaSeguranca(msg);
	}

	public static ExcecaoInconsistencia getExcecaoInconsistencia(String msg,
			Throwable e) {
		return new ExcecaoInconsistencia(msg, e);
	}

	public static ExcecaoInconsistencia getExcecaoInconsistencia(String msg) {
		return new ExcecaoInconsistencia(msg);
	}

	/**
	 * There is only a message form, so no underlying exception can be attached.
	 */
	public static ExcecaoLinhaRecibo getExcecaoLinhaRecibo(String msg) {
		return new ExcecaoLinhaRecibo(msg);
	}

	public static ExcecaoRecibo getExcecaoRecibo(String msg) {
		return new ExcecaoRecibo(msg);
	}

	public static ExcecaoAssinatura getExcecaoAssinatura(String msg) {
		return new ExcecaoAssinatura(msg);
	}

	public static ExcecaoAssinatura getExcecaoAssinatura(String msg, Throwable e) {
		return new ExcecaoAssinatura(msg, e);
	}

	/**
	 * The cause form keeps the underlying error while showing the caller's message.
	 */
	public static ExcecaoConsultaSituacao getExcecaoConsultaSituacao(String msg,
			Throwable e) {
		return new ExcecaoConsultaSituacao(msg, e);
	}

	public static ExcecaoConsultaSituacao getExcecaoConsultaSituacao(String msg) {
		return new ExcecaoConsultaSituacao(msg);
	}

	/**
	 * Cria uma exceção controlada da área de negócio da exportação.
	 * @param msg A mensagem de erro.
	 * @return Uma exceção controlada da área de negócio da exportação
	 */
	
	public static ExcecaoExportacao getExcecaoExportacao(String msg) {
		return new ExcecaoExportacao(msg);
	}
	
	/**
     * Cria uma exceção controlada da área de negócio.
     * @param msg A mensagem de erro.
     * @return Uma exceção controlada da área de negócio.
     */
    public static ExcecaoErroNegocioUnchecked getExcecaoErroNegocioUnchecked(String msg) {
        return new ExcecaoErroNegocioUnchecked(msg);
    }

    /**
     * Cria uma exceção controlada da área de negócio.
     * @param msg A mensagem de erro.
     * @param causa Outra exceção como causa.
     * @return Uma exceção controlada da área de negócio.
     */
    public static ExcecaoErroNegocioUnchecked getExcecaoErroNegocioUnchecked(String msg, Throwable causa) {
        // The cause is passed to the exception's constructor, which keeps the original error in
        // the chain.
        return new ExcecaoErroNegocioUnchecked(msg, causa);
    }
}
