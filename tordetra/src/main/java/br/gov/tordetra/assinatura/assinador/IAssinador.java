package br.gov.tordetra.assinatura.assinador;

import java.util.Hashtable;
import java.util.List;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.assinatura.validador.IValidadorAssinatura;
import jsignnet.crypto.X509CertificadoWrapper;

/** Assina o hash de um arquivo com um certificado. */
public interface IAssinador {

	/**
	 * Same as the overload below with no suffix; Assinador passes complementoTag null, so the mark
	 * is just the TAG.
	 */
	Assinatura assinar(byte[] hash, X509CertificadoWrapper certificado, char[] senha, List<IValidadorAssinatura> validadores,
			Hashtable<Object, Object> atributosAssinante) throws ExcecaoAssinatura;

	/** @param complementoTag o sufixo da marca do bloco (p.ex. o código de qualificação do assinante) */
	Assinatura assinar(byte[] hash, X509CertificadoWrapper certificado, char[] senha, List<IValidadorAssinatura> validadores,
			Hashtable<Object, Object> atributosAssinante, String complementoTag) throws ExcecaoAssinatura;
}
