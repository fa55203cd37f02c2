/*
 * Variant of the signing interaction that offers two signer lists, one for the escrituração and
 * one for the termo, in a single selection dialog. Certificate, password and message handling are
 * inherited unchanged.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario;

import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.sped.contabil.pva.fronteira.dialog.assinatura.DialogSelecionarTermo;
import br.gov.tordetra.sped.contabil.pva.fronteira.tablemodel.TableModelAssinante;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;

import java.util.List;

import javax.swing.ListSelectionModel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class InteracaoUsuarioAssinaturaTermo extends InteracaoUsuarioAssinatura {
	
	/**
	 * Hides the inherited field of the same name. The superclass getCertificado never sees this
	 * dialog, so unless the superclass getAssinante ran on this instance, the certificate list is
	 * parented to the main window.
	 */
	protected DialogSelecionarTermo dialogoSelecaoAssinante;

	@Override
	public IAssinante getAssinante(Escrituracao escrituracao) {
		IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
		// Pending signers for the escrituração and for the termo come from two separate controller
		// queries, and each list gets its own table model.
		List<IAssinante> assinantes                              = controleAssinarEscrituracao.getAssinantesQueNaoAssinaramEscrituracao(escrituracao);
		List<IAssinante> assinantesTermo                         = controleAssinarEscrituracao.getAssinantesQueNaoAssinaramTermo(escrituracao);
		
		TableModelAssinante tabela = new TableModelAssinante(assinantes);
		TableModelAssinante tabelaTermo = new TableModelAssinante(assinantesTermo);
		
		// Built with an empty help description. The single IAssinante returned is whatever
		// DialogSelecionarTermo reports as selected, with nothing telling the caller which table
		// it came from.
		dialogoSelecaoAssinante = new DialogSelecionarTermo(tabela, tabelaTermo, PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, TitulosFronteira.SELECIONAR_ASSINANTE.getTitulo(),"");
		dialogoSelecaoAssinante.setModoSelecao(ListSelectionModel.SINGLE_SELECTION);
		dialogoSelecaoAssinante.setVisible(true);	
		return dialogoSelecaoAssinante.getObjetoSelecionado();
	}
}
