/*
 * Compares the running PVA version with the one reported by a web service, behind a wait dialog.
 * verificarVersaoPVA opens the dialog, and the dialog runs processoVerificarVersaoPVA.
 */
package br.gov.tordetra.sped.fiscalpva.versao;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.versao.webservice.WsVerificarVersaoPVAClient;

import java.util.logging.Logger;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ControleVerificarVersaoPVA {
	private static Logger LOGGER = RelatorioLogger.getLogger(ControleVerificarVersaoPVA.class.getName());

	private static final String AGUARDE_VERIFICAR_VERSAO = "AGUARDE_VERIFICAR_VERSAO";

	private ControleVerificarVersaoPVA(){
		super();
	}

	/**
	 * Returns a new instance on each call, not a shared one.
	 */
	public static synchronized ControleVerificarVersaoPVA getSingleton(){
		return new ControleVerificarVersaoPVA();
	}

    public static String verificarVersaoPVA() {
		try{
			DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(
					PlataformaPPGD.getPlataforma().getJanelaPrincipal(), AGUARDE_VERIFICAR_VERSAO, getSingleton(), new Object[0]);
			return (String) janelaAguarde.iniciar();
		}catch(ExcecaoProcessoInterrompido e){
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
		return "";
	}

	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Verificando versão do PVA...", identificador = AGUARDE_VERIFICAR_VERSAO)
	public String processoVerificarVersaoPVA() {
		// The method returns the server version when both versions match and an empty string when
		// they differ. If the check fails, it returns the local version after a warning.
		String versaoAtual = VersaoAplicativo.getVersaoProduto();
	    try {
	        String versaoServer = WsVerificarVersaoPVAClient.obterUnicaInstancia().verificarVersaoPVA();
	        // For example, local "1.0" and a server version that isVersaoMaior rates higher shows
	        // the update warning and then returns "".
	        if (VersaoAplicativo.isVersaoMaior(versaoServer, versaoAtual)) { // existe nova versão do pva
	            ExibirMensagem.obterUnicaInstancia()
	                .exibirMensagemAviso(String.format(MensagensSistema.MSG_VERSAO_PVA_ATUALIZADA.getMensagem(), versaoServer));
	        } else  if (versaoAtual.equals(versaoServer)) {
	            return versaoServer;
	        }
            // Reached whenever the versions differ, whether or not the warning was shown.
            versaoAtual = "";
	    } catch (Exception e) {
	        LOGGER.fine("Erro ControleVerificarVersaoPVA"+e.getMessage());
	        // The warning quotes only the first 30 characters of the consultation URL.
	        ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(String.format(MensagensSistema.MSG_CONS_VER_PVA_ERRO.getMensagem(), VariaveisAmbiente.obterUrlConsultasPva().substring(0,30)));
	    }
	    return versaoAtual;
	}
}
