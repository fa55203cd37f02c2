/*
 * Swing side of the signing flow: it asks the user for a certificate and a password over the main
 * window, and shows warnings. A chosen certificate must pass three checks in order. The first
 * failure shows its warning and makes the result null.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.assinar;

import br.gov.tordetra.assinatura.certificado.util.ObterCertificado;
import br.gov.tordetra.assinatura.certificado.util.ValidarCertificado;
import br.gov.tordetra.assinatura.filtro.FiltroCertificadoAutenticacaoServidor;
import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoAssinarEscrituracao;

import javax.swing.JFrame;

import jsignnet.crypto.X509CertificadoWrapper;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class InteracaoUsuarioAssinatura implements IInteracaoAssinarEscrituracao {
    
    /**
     * Returns null if no certificate is chosen, with no message shown. Checks run in this order:
     * server-authentication filter, ICP-Brasil, then e-CPF. Only the message of the first failing
     * check is shown.
     */
    public X509CertificadoWrapper getCertificado() throws ExcecaoAssinaturaPis{
		X509CertificadoWrapper certificado = ObterCertificado.recuperarCertificado(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), false);
		if (certificado != null) {
			ValidarCertificado validarCertificado = new ValidarCertificado();
			if (!FiltroCertificadoAutenticacaoServidor.singleton().isCertificadoValido(certificado)) {
				exibirMensagem(MensagemAssinatura.MSG_CERTIFICADO_AUTENTICACAO_SERVIDOR);
				certificado = null;
			} else if (!validarCertificado.validarCertificadoICPBrasil(certificado)) {
				exibirMensagem(MensagemAssinatura.MSG_CERTIFICADO_ICPBRASIL);
				certificado = null;
			} else if (!validarCertificado.validarCertificadoECPF(certificado)) {
				exibirMensagem(MensagemAssinatura.MSG_CERTIFICADO_ECPF);
				certificado = null;
			}
		}
		return certificado;
    }
    
	/**
	 * The password is read from a dialog owned by the main window and returned as a char array.
	 */
	public char[] getSenha() {
		JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		return ObterCertificado.lerSenha(janelaPrincipal);
	}
	
    public void exibirMensagem(MensagemAssinatura mensagem) {
    	ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(mensagem.getMensagem());
	}

	/**
	 * Delegates the inactive-descriptor question to ControleEscrituracao and returns the user's
	 * answer.
	 */
	public boolean continuarAssinaturaComArquivoCujaEstruturaFoiAlterada() {
	    return ControleEscrituracao.getSingleton().usuarioDesejaProsseguirComDescritorInativo();
	}
}
