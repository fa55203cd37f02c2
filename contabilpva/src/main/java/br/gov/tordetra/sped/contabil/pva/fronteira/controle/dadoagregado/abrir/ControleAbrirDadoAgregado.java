/*
 * Opens an aggregated-data entity in the main window's editor behind a wait dialog.
 * abrirDadoAgregado builds a DialogAguarde over the main window with the ABRIR_DADO_AGREGADO
 * identifier, this controller and the entity as its only argument. The same identifier marks
 * abrirDadoAgregadoComProgresso through its @Aguarde annotation. That method asks before replacing
 * another open entity, rejects one whose hash check fails and otherwise opens its editor.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.dadoagregado.abrir;

import javax.swing.JOptionPane;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorDadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Esta classe concentra os serviços de abertura de {@link DadoAgregado}.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 1, versaoFinal = 9)
@VersaoServico(interfaceServico = IControleAbrirDadoAgregado.class, versao = 1, singleton = true)
public class ControleAbrirDadoAgregado implements IControleAbrirDadoAgregado {
	public static final String ABRIR_DADO_AGREGADO="ABRIR_DADO_AGREGADO";
	
	@Override
	public void abrirDadoAgregado(final DadoAgregado dadoAgregado) {
		try {
			DialogAguarde dialogAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), ABRIR_DADO_AGREGADO, this, new Object[]{dadoAgregado});
			dialogAguarde.iniciar();
		} catch (ExcecaoProcessoInterrompido e) {
			// An interrupted wait process becomes the system error exception built by
			// FabricaExcecao, which is thrown unchecked because this method declares no
			// exceptions.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
	
	@Aguarde(tituloJanela = "Aguarde...",
			 tituloAcao = "Abrindo dado agregado...",
			 identificador = ABRIR_DADO_AGREGADO)
	public void abrirDadoAgregadoComProgresso(final DadoAgregado dadoAgregado) throws ExcecaoLeituraTabelaExterna {
		PainelEditorDadoAgregado paineEditorDadoAgregadoAberto = ControleFronteira.getSingleton().getEditorDadoAgregadoAberto();
		// With no aggregated-data editor open, the open entity is null, so any given entity counts
		// as different.
		DadoAgregado dadoAgregadoAberto = paineEditorDadoAgregadoAberto != null ? paineEditorDadoAgregadoAberto.getEntidadeDeArquivoImportado() : null;
		// Compared by reference: if this very instance is already open, nothing is done and its
		// editor stays as it is.
		if (dadoAgregadoAberto != dadoAgregado) {
			if (dadoAgregadoAberto != null) {
				// Any answer other than yes leaves the currently open entity and its editor
				// untouched.
				if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
						MensagensSistema.MSG_ABRIR_DADOAGREGADO_OUTRO_DADOAGREGADO_ABERTO.getMensagem()) != JOptionPane.YES_OPTION) {
					return;
				}
				// The old editor is closed before the hash check, so a corrupt new entity leaves
				// no aggregated-data editor open.
				ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(dadoAgregadoAberto);
			}
			if (!dadoAgregado.isHashOk()) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ABRIR_DADOAGREGADO_CORROMPIDO.getMensagem());
				return;
			}
			ControleFronteira.getSingleton().abrirEditorDeArquivoImportado(dadoAgregado);
		}
	}
}
