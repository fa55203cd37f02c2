package br.gov.tordetra.assinatura.filtro;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.infra.IFiltro;

/** Aceita certificados de autenticação de servidor (uso avançado 1.3.6.1.5.5.7.3.1). */
public final class FiltroCertificadoAutenticacaoServidor implements IFiltro {

	private static final FiltroCertificadoAutenticacaoServidor SINGLETON = new FiltroCertificadoAutenticacaoServidor();

	private FiltroCertificadoAutenticacaoServidor() {
	}

	public static FiltroCertificadoAutenticacaoServidor singleton() {
		return SINGLETON;
	}

	@Override
	public boolean isCertificadoValido(X509CertificadoWrapper certificado) {
		throw new UnsupportedOperationException("TODO");
	}
}
