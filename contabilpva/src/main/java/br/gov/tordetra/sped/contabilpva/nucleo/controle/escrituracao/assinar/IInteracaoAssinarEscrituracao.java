/*
 * Defines the callbacks a signing routine uses to reach the user: choosing a certificate,
 * optionally narrowed by an IFiltro, supplying its password, showing MensagemAssinatura messages,
 * confirming whether to continue when the file's structure was altered, and naming the signer for
 * a given escrituração.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar;

import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.infra.IFiltro;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de interacao do usuario com a selecao de cerificados para assinatura")
public interface IInteracaoAssinarEscrituracao {
	
	/**
	 * The IFiltro overload lets the caller restrict which certificates are offered; the
	 * no-argument form below takes no caller-given filter.
	 */
	public X509CertificadoWrapper getCertificado(IFiltro filtro) throws ExcecaoAssinatura;

	public X509CertificadoWrapper getCertificado() throws ExcecaoAssinatura;	
	
	public char[] getSenha();	

	public void exibirMensagem(MensagemAssinatura mensagem);

	public boolean continuarAssinaturaComArquivoCujaEstruturaFoiAlterada();

	public IAssinante getAssinante(Escrituracao escrituracao);
}
