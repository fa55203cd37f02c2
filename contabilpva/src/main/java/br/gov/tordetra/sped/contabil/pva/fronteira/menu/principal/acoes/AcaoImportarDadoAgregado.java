/*
 * Imports a dado agregado from a text file the user picks. A file chooser filtered to .txt
 * supplies the path, and the import controller reads the file with a progress dialog. A non-null
 * result is added to the tree, passed to the control factory's setarVersao and opened. Any
 * Exception along the way goes to the front-end handler.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.dadoagregado.abrir.IControleAbrirDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoImportarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.importar.IControleImportarDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;

import java.awt.Frame;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

// Classe chamada no item de menu Importar Dado Agregado.
public class AcaoImportarDadoAgregado {

	private static AcaoImportarDadoAgregado singleton = null;

	private AcaoImportarDadoAgregado() {
		super();
	}

	public static AcaoImportarDadoAgregado getSingleton() {
		if (singleton == null) {
			singleton = new AcaoImportarDadoAgregado();
		}
		return singleton;
	}

	public void importarDadoAgregado() {

		FiltroExtensaoArquivo filtro;

		try {

			// The filter accepts the .txt extension and carries the label given for the chooser.
			filtro = new FiltroExtensaoArquivo(".txt", "Dados agregados (*.txt)");

			String caminhoArquivoEscrituracaoSelecionado = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(TitulosFronteira.IMPORTAR_DADOS_AGREGADO.getDescricaoAjuda(), filtro);
			// A null or empty path ends the method without importing.
			if (caminhoArquivoEscrituracaoSelecionado != null && !caminhoArquivoEscrituracaoSelecionado.isEmpty()) {
				Frame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
				DialogProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Importando o arquivo de dado agregado selecionado");
				// The interaction object comes from the escrituração import interaction singleton
				// and is passed to the controller with the path and the progress dialog.
				IInteracaoImportacaoEscrituracao interacaoUsuario = InteracaoImportarEscrituracao.getSingleton();
				IControleImportarDadoAgregado controle = (IControleImportarDadoAgregado) FabricaControle.getSingleton().getServico(IControleImportarDadoAgregado.class);
				DadoAgregado dadoAgregado = controle.importarDadoAgregado(interacaoUsuario, caminhoArquivoEscrituracaoSelecionado, mostrarProgresso);
				// A null result adds nothing to the tree and opens nothing.
				if (dadoAgregado != null) {
					ControleFronteira.getSingleton().getArvoreDadosAgregadoModel().incluirEntidadeDeArquivoImportado(dadoAgregado);
					// setarVersao runs before the open service is requested from the factory, so
					// that lookup happens only after the factory has been given this dado
					// agregado.
					FabricaControle.getSingleton().setarVersao(dadoAgregado);
					((IControleAbrirDadoAgregado) FabricaControle.getSingleton().getServico(IControleAbrirDadoAgregado.class)).abrirDadoAgregado(dadoAgregado);
				}
			}
		}
		catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
}
