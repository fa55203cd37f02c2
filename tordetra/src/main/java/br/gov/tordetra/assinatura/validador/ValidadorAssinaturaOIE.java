package br.gov.tordetra.assinatura.validador;

import java.util.List;

import javax.swing.JFrame;

import br.gov.tordetra.assinatura.cms.AssinaturaCMS;
import br.gov.tordetra.assinatura.entidade.ValidacaoAssinatura;

/** Valida as assinaturas "SBRCAAEPDR-OIE" de um arquivo de OIE (que cobrem a EFD com a sua assinatura). */
public class ValidadorAssinaturaOIE {

	private final boolean mostrarProgresso;

	private final boolean calcularHash;

	/** @param calcularHash false: o hash do conteúdo não é conferido (o chamador o compara com getMensagemOriginal()) */
	public ValidadorAssinaturaOIE(boolean mostrarProgresso, boolean calcularHash) {
		this.mostrarProgresso = mostrarProgresso;
		// With false, the returned results carry no hash mismatch error.
		this.calcularHash = calcularHash;
	}

	public boolean isMostrarProgresso() {
		return mostrarProgresso;
	}

	public boolean isCalcularHash() {
		return calcularHash;
	}

	/**
	 * As validações das assinaturas do arquivo do caminho dado, na ordem do arquivo; vazia se não há.
	 * getMensagemOriginal() de cada uma é o hash que ela assina.
	 */
	public List<ValidacaoAssinatura> validarAssinaturasOIE(String caminhoArquivo, JFrame janela) {
		// The hash checked covers everything before the first OIE block, including the EFD and its
		// own signatures.
		return ValidacaoArquivo.validar(caminhoArquivo, AssinaturaCMS.TAG + "-OIE", null, calcularHash);
	}
}
