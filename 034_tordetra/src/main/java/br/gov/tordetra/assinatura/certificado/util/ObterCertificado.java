package br.gov.tordetra.assinatura.certificado.util;

import java.io.File;

import javax.swing.JFrame;

import jsignnet.crypto.X509CertificadoWrapper;

/** Escolha do certificado e leitura da senha (PIN) pelo usuário. */
public final class ObterCertificado {

	/** Pasta, na pasta de trabalho, com a configuração dos repositórios de certificados (PKCS#11). */
	public static final String DIRETORIO_CONFIGURACAO = "configuracoes/certificados";

	private ObterCertificado() {
	}

	/** A pasta de configuração dos repositórios de certificados, ou null se não existir. */
	public static File getDiretorioConfiguracao() {
		File pasta = new File(DIRETORIO_CONFIGURACAO);
		return pasta.isDirectory() ? pasta : null;
	}

	/** Pede a senha (PIN) do certificado; null se o usuário cancelar. */
	public static char[] lerSenha(JFrame janela) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Mostra a lista de certificados e devolve o escolhido, ou null. */
	public static X509CertificadoWrapper recuperarCertificado(JFrame janela) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Como recuperarCertificado(janela); "somenteICPBrasil" restringe a lista aos da ICP-Brasil. */
	public static X509CertificadoWrapper recuperarCertificado(JFrame janela, boolean somenteICPBrasil) {
		throw new UnsupportedOperationException("TODO");
	}
}
