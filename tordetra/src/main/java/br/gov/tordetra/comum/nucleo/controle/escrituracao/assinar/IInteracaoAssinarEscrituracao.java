package br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar;

import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.infra.IFiltro;

/** O que a assinatura pergunta ao usuário: assinante, certificado e senha. */
public interface IInteracaoAssinarEscrituracao {

	/** O assinante escolhido, ou null se o usuário desiste. */
	IAssinante getAssinante(IEscrituracao escrituracao);

	/** O certificado escolhido entre os que passam no filtro. */
	X509CertificadoWrapper getCertificado(IFiltro filtro) throws ExcecaoAssinatura;

	/**
	 * The password comes back as a char[], so the caller can overwrite it after use; an immutable
	 * String would stay in memory.
	 */
	char[] getSenha();

	/**
	 * true lets signing go on over a file whose structure was changed.
	 */
	boolean continuarAssinaturaComArquivoCujaEstruturaFoiAlterada();
}
