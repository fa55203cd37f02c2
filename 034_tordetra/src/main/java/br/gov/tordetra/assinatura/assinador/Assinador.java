package br.gov.tordetra.assinatura.assinador;

import java.util.Hashtable;
import java.util.List;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.assinatura.validador.IValidadorAssinatura;
import jsignnet.crypto.X509CertificadoWrapper;

/** Gera a assinatura PKCS#7 do hash de um arquivo. */
public class Assinador implements IAssinador {

	@Override
	public Assinatura assinar(byte[] hash, X509CertificadoWrapper certificado, char[] senha,
			List<IValidadorAssinatura> validadores, Hashtable<Object, Object> atributosAssinante) throws ExcecaoAssinatura {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public Assinatura assinar(byte[] hash, X509CertificadoWrapper certificado, char[] senha,
			List<IValidadorAssinatura> validadores, Hashtable<Object, Object> atributosAssinante, String complementoTag)
			throws ExcecaoAssinatura {
		throw new UnsupportedOperationException("TODO");
	}

	/** Assina o hash e anexa a assinatura ao arquivo do caminho dado; devolve "OK" ou a mensagem de erro. */
	public String assinar(byte[] hash, String caminhoArquivo, X509CertificadoWrapper certificado, char[] senha,
			Hashtable<Object, Object> atributosAssinante) throws ExcecaoAssinatura {
		throw new UnsupportedOperationException("TODO");
	}
}
