/*
 * Drives the user side of signing: it gets a certificate through a dialog owned by the platform
 * main window, checks it, reads the password, shows warnings and asks whether to go on with a file
 * whose structure changed. Only getCertificado has its own logic; the other methods hand off to
 * shared singletons.
 */
package br.gov.tordetra.sped.fiscalpva.assinatura;

import br.gov.tordetra.assinatura.certificado.util.ObterCertificado;
import br.gov.tordetra.assinatura.certificado.util.ValidarCertificado;
import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura.IInteracaoUsuarioAssinatura;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;

import javax.swing.JFrame;

import jsignnet.crypto.X509CertificadoWrapper;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class InteracaoUsuarioAssinatura implements IInteracaoUsuarioAssinatura {

	@Override
	public X509CertificadoWrapper getCertificado() throws ExcecaoAssinatura {
		char[] senha = null;
		X509CertificadoWrapper certificado = null;
		JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		try {
			
			// When no certificate comes back, null is returned at once and no validation runs, so
			// callers must treat null as "no certificate".
			certificado = ObterCertificado.recuperarCertificado(janelaPrincipal);
			if (certificado == null) {
				return certificado;
			}

			ValidarCertificado validarCertificado = new ValidarCertificado();
			// The ICP-Brasil check runs first, and only a certificate that passes it is checked as
			// e-CPF. Failing either check shows the matching warning and leaves certificado null,
			// so the caller gets null rather than an exception.
			if (validarCertificado.validarCertificadoICPBrasil(certificado)) {
				if (validarCertificado.validarCertificadoECPF(certificado)) {
					return certificado;
				} else {
					exibirMensagem(MensagemAssinatura.MSG_CERTIFICADO_ECPF);
					certificado = null;
				}
			} else {
				exibirMensagem(MensagemAssinatura.MSG_CERTIFICADO_ICPBRASIL);
				certificado = null;
			}

		} catch (Exception e) {
			// Any exception from retrieval, from either validator or from the warning dialog is
			// printed to stderr and rethrown wrapped in ExcecaoAssinatura.
			e.printStackTrace();
			throw new ExcecaoAssinatura(e);
		} 
		
		return certificado;
				
	}
	
	@Override
	public char[] getSenha() {
		JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		return ObterCertificado.lerSenha(janelaPrincipal);
		
	}

	@Override
	public void exibirMensagem(MensagemAssinatura mensagem) {
		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(mensagem.getMensagem());
	}

	@Override
	public boolean continuarAssinaturaComArquivoCujaEstruturaFoiAlterada() {
		return ControleEscrituracaoFiscal.getSingleton().usuarioDesejaProsseguirComDescritorInativo();
	}

}
