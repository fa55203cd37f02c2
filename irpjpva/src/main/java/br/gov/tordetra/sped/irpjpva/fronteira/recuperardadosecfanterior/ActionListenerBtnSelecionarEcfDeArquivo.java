/*
 * Lets the user pick a prior-year ECF .txt file and add it to the recovery table. The file is
 * read, then must pass the signature check and the controller's basic conditions. If an equal
 * entry is already listed in a recoverable state, that row is selected and the user is warned. If
 * it is listed in any other state, the user may confirm deleting it and import again. A new or
 * replaced entry is marked view-only, imported, added to the tree and appended to the table as the
 * selected row.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.recuperardadosecfanterior;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.tabela.TableSorter;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.ControleRecuperarDadosEcfAnterior;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoExcluirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JTable;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Trata o evento de um clique no botão de "selecionar ECF" e "importar ECF"
 *
 */
public class ActionListenerBtnSelecionarEcfDeArquivo implements
	ActionListener {

    /**
     * Supplies the basic-conditions check and the deletion of a replaced entry.
     */
    private ControleRecuperarDadosEcfAnterior controle;
    protected TableModelEcfAnterior tableModelEcfs;
    private JTable tabela;
    private String titulo;

    public ActionListenerBtnSelecionarEcfDeArquivo(
	    ControleRecuperarDadosEcfAnterior controle,
	    TableModelEcfAnterior tableModelEcfs, JTable tabela, String titulo) {
	super();
	this.controle = controle;
	this.tableModelEcfs = tableModelEcfs;
	this.tabela = tabela;
	this.titulo = titulo;
    }

    public void actionPerformed(ActionEvent evt) {
    FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(titulo);
    FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".txt",	"Escrituração Contábil Fiscal (*.txt)");
    janelaSelecionarArquivo.setFileFilter(filtro);
    int opcao = janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
	if (opcao == FileChooserSelecionarArquivo.CANCEL_OPTION) {
	    return;
	}
	File arquivo = janelaSelecionarArquivo.getSelectedFile();
	try {
	    ArquivoDeEscrituracao arquivoDeEscrituracao = new ArquivoDeEscrituracao(arquivo.getAbsolutePath());
	    Escrituracao ecfAnteriorDeArquivo = ControleEscrituracao.getSingleton().getEscrituracao(arquivoDeEscrituracao);
	    
	    if (!ControleRecuperarDadosEcfAnterior.assinaturaOk(ecfAnteriorDeArquivo)) {
	    	ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
	    	return;
	    } 
	    // Checked only after the signature passes; either failure warns and leaves the table
	    // unchanged.
	    if (!controle.okCondicoesBasicas(ecfAnteriorDeArquivo)) {
	    	ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_ECF_CONDICOES_BASICAS_NAO_OK.getMensagem());
	    	return;
	    }
	    //Verifica se a ECF ja consta na tabela
	    for (int i = 0; i < tableModelEcfs.getListaEcfs().size(); i++) {
	    	// Only the first equal entry is handled, because both branches leave the loop.
	    	Escrituracao escrituracao = tableModelEcfs.getListaEcfs().get(i);
	    	if (escrituracao.equals(ecfAnteriorDeArquivo)) {
	    		if (ControleRecuperarDadosEcfAnterior.estadoPassivelDeRecuperacao(escrituracao.getEstado())) {
	    			// Requires the JTable's model to be a TableSorter, which maps model row i to
	    			// its sorted view row.
	    			int linha = ((TableSorter) tabela.getModel()).viewIndex(i);
	    			tabela.getSelectionModel().setSelectionInterval(linha, linha);
	    			//ja existe
	    			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_ECF_JA_EXISTE.getMensagem());
	    			return;
	    		} else {
	    			// An answer of 1 cancels and keeps the existing entry; any other answer goes
	    			// on to delete and re-import.
	    			if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacaoComGlassPane(MensagensSistema.MSG_ECF_JA_EXISTE_EXCLUIR_E_IMPORTAR.getMensagem()) 
	    					== 1) {
	    				return;
	    			}
	    			// The entry is deleted through the controller, then its row is removed from
	    			// the list at the same index and the deletion event is fired, so the table and
	    			// the list stay aligned.
	    			controle.excluir(escrituracao, InteracaoExcluirEscrituracao.getSingleton());
	    			tableModelEcfs.getListaEcfs().remove(i);
	    			tableModelEcfs.fireTableRowsDeleted(i, i);
	    		}	    		
	    		break;
	    	}
	    }
	    
	    // Reached for a new entry or after a replaced one is deleted; the state is set before
	    // importing so the stored copy is view-only.
	    ecfAnteriorDeArquivo.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);    
	    ControleRecuperarDadosEcfAnterior.importar(ecfAnteriorDeArquivo);    	
    	ControleFronteira.getSingleton().getArvoreEscrituracoesModel().incluirEntidadeDeArquivoImportado(ecfAnteriorDeArquivo);
    	// The list now ends with the new entry, so the inserted range is just its last index.
    	tableModelEcfs.getListaEcfs().add(ecfAnteriorDeArquivo);
    	tableModelEcfs.fireTableRowsInserted(tableModelEcfs.getListaEcfs().size() - 1,
     			tableModelEcfs.getListaEcfs().size() - 1);
    	
    	// The message is shown before the selection change below.
    	ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_ECF_IMPORTADA.getMensagem());
 	    
 	    // The new row is last in the model, so its view row is found before selecting it.
 	    int linha = ((TableSorter) tabela.getModel()).viewIndex(tableModelEcfs.getListaEcfs().size() - 1);
 	    tabela.getSelectionModel().setSelectionInterval(linha, linha);
	    
	} catch (FileNotFoundException | ExcecaoLeitorEscrituracao | ExcecaoBanco | ExcecaoArquivo | ExcecaoEscrituracaoInvalida | ExcecaoAssinatura e) {
	    // The listed read, database and signature failures go to the front-end handler; a
	    // cancelled or closed progress dialog is ignored silently.
	    TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
	} catch (ExcecaoProcessoCanceladoOuFechado e) {
	}

    }

}
