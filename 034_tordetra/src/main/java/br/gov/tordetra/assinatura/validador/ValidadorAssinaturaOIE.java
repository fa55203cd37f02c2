package br.gov.tordetra.assinatura.validador;

import java.util.List;

import javax.swing.JFrame;

import br.gov.tordetra.assinatura.entidade.ValidacaoAssinatura;

/** Valida as assinaturas de um arquivo de OIE. */
public class ValidadorAssinaturaOIE {

	private final boolean validarCertificado;

	private final boolean validarHash;

	public ValidadorAssinaturaOIE(boolean validarCertificado, boolean validarHash) {
		this.validarCertificado = validarCertificado;
		this.validarHash = validarHash;
	}

	public boolean isValidarCertificado() {
		return validarCertificado;
	}

	public boolean isValidarHash() {
		return validarHash;
	}

	/** As validações das assinaturas do arquivo do caminho dado. */
	public List<ValidacaoAssinatura> validarAssinaturasOIE(String caminhoArquivo, JFrame janela) {
		throw new UnsupportedOperationException("TODO");
	}
}
